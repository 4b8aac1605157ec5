/*
 * Hosts the Unity player and gives it Java entry points: purchases, analytics events, device
 * queries, a quit prompt and SMS sending. A purchase runs through billingPointUp, which records
 * the item id in a static field and starts a separate payment activity. That activity reports back
 * through the static billingPointCB, which sends the recorded id plus a success or failure digit
 * to the Unity object "AndroidPlugins". The static context set in onCreate lets quitGame,
 * getSignature and billingPointUp work from static or Unity-side calls. The quit dialog is built
 * on the handler's thread through a message.
 */
package com.elmelia.zhansanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bx.Unity3dBXPay;
import com.tendcloud.tenddata.TCAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class ZhansanguoActivity extends UnityPlayerActivity {
	private ProgressDialog progressDialog;
	private Handler progressHandler;
	private static final int MAX_PROGRESS = 100;
	private int progress;
	
	/******************默认编号定义******************/
	//开通关卡
	public static String KaiTongGuangKaId = "2";
	//8000购买金币
	public static String BuyGold8000Id = "1";
	//20000购买金币 
	public static String BuyGold20000Id = "3";
	//40000购买金币
	public static String BuyGold40000Id = "4";
	//特价8000宝石
	public static String BuyGold8000Id_TeJia = "5";
	//特价20000宝石
	public static String BuyGold20000Id_TeJia = "6";		
	//特价40000宝石
	public static String BuyGold40000Id_TeJia = "7";
	
	
	/**
	 * Set to this activity in onCreate and never cleared; quitGame casts it back to Activity, so
	 * calls made before onCreate run find null.
	 */
	private static Context mMainContext;
	//Bill变量
	Unity3dBXPay         bxPay;
	
	/**
	 * Holds a single purchase at a time: billingPointUp overwrites it before launching a payment
	 * screen, and billingPointCB reads it when any result arrives.
	 */
	private static String CurrentMPayCode;
	
	//支付结果标识
	private static final String PayFail = "0";
	/**
	 * Appended to the item id rather than sent alone, so Unity receives one combined string.
	 */
	private static final String PaySuccess = "1";
	
	private String mPropId;
	private final int PAY_NONE = -1;
	private final int PAY_FAILED = 0;
	private final int PAY_SUCCESS = 2;
	private final int PAY_WAITING = 3;
	private Object mLockObj = new Object();
	private Object mPayLockObj = new Object();
	private int mPayFlag = PAY_NONE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mMainContext = this;
		
		bxPay = new Unity3dBXPay(mMainContext);
		
	}
	
	
	@Override
	protected void onPause() {
		// TalkingData pause and resume are paired with the activity's own lifecycle calls so its
		// session timing follows the visible activity.
		TCAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		TCAgent.onResume(this);
		super.onResume();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	//--------------Unity3d接口-------------------	
	
	public void startQQWeb(final int pageid) {
	}

	public void updateAchievement(final int achievementId) {
	}

	public void updateScore(final int scoreId, final int score) {
	}
	
	
	/**************IAP计费接口*****************/
	public void logTalkingData(final String eventId,final String label)
	{
		// A null or empty label sends the event without a label, through the two-argument
		// overload.
		if(label != null && label.length()>0)
			TCAgent.onEvent(this, eventId, label);
		else
			TCAgent.onEvent(this, eventId);
	}
	
	public String getSignature()
	{
		// The package name is fixed here rather than read from the context, so it must be changed
		// by hand if the application id changes.
		return ApkUtil.getSignature(mMainContext, "com.elmelia.zhansanguo");
	}
	
	
	//第一个参数为金额，用户调用APP计费；第二个参数为商品名称；第三个参数定义的计费代码内容
	public void billingPointUp(final int money,final String title,final String daojuId)
	{
		try{	
			
				// Recorded before routing, so an id that matches no branch below still replaces
				// the pending code but launches nothing, and no billingPointCB follows.
				CurrentMPayCode = daojuId;
				Log.e("Kestrel", "billingPointUp pay  daojuId: " + daojuId + "  money" + money);
				
				// Id "2" opens the level-unlock payment screen. Ids "1", "3" and "4" and the
				// special-offer ids "5", "6" and "7" all open ZhiFu_Gold and differ only in the
				// "name" extra.
				if(daojuId.equals(KaiTongGuangKaId))
				{
					Intent intent = new Intent( mMainContext, ZhiFu_KaiTongGuanKa.class);
					intent.putExtra("name", "开通关卡");
		            startActivity(intent);
				}
				else if(daojuId.equals(BuyGold8000Id)||daojuId.equalsIgnoreCase(BuyGold20000Id)||daojuId.equalsIgnoreCase(BuyGold40000Id))
				{
					Intent intent = new Intent( mMainContext, ZhiFu_Gold.class);
					intent.putExtra("name", "购买金币");
					Bundle bundle = new Bundle();
					// ZhiFu_Gold reads this "daojuId" extra to pick its pay code, so it must match
					// one of the id constants.
					bundle.putString("daojuId", daojuId);
					intent.putExtras(bundle); 
		            startActivity(intent);
					
				}else if(daojuId.equals(BuyGold8000Id_TeJia)||daojuId.equalsIgnoreCase(BuyGold20000Id_TeJia)||daojuId.equalsIgnoreCase(BuyGold40000Id_TeJia))
				{
					Intent intent = new Intent( mMainContext, ZhiFu_Gold.class);
					intent.putExtra("name", "购买特价金币");
					Bundle bundle = new Bundle();
					bundle.putString("daojuId", daojuId);
					intent.putExtras(bundle); 
		            startActivity(intent);
				}
				
				
				
		}
		catch(Exception e)
		{
			// A null daojuId ends up here: the field above has already been set to null, and
			// equals then throws NullPointerException, which is only printed.
			e.printStackTrace();
		}
	}
	
	
	public static void billingPointCB(boolean success)
	{
		Log.d("IAPListener","billingPointCB To AndroidPlugins");
		// Result string is the id followed by "1" or "0"; for example, a successful purchase of id
		// "3" sends "31".
		if(success) 
			UnityPlayer.UnitySendMessage("AndroidPlugins", "billingPointCB", CurrentMPayCode+PaySuccess);
		else
			UnityPlayer.UnitySendMessage("AndroidPlugins", "billingPointCB", CurrentMPayCode+PayFail);
	}
	
	public static void quitGame(){
		// Unity is told first with a null argument, then the activity held in mMainContext is
		// finished.
		UnityPlayer.UnitySendMessage("AndroidPlugins", "quit", null);
		((Activity)mMainContext).finish();
	}
	
    private void openWaitDialog() {
        Message msg = handler.obtainMessage();
        msg.what =0;
        handler.sendMessage(msg);
    }

    
    
	public String getAudioRingerMode() {

		//判断手机是否为静音模式
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		String audioRingerModeStr = "RINGER_MODE_NORMAL";
		
		switch (audioManager.getRingerMode())
		{
			// 静音模式同样按振动返回
			case AudioManager.RINGER_MODE_VIBRATE:
			// Silent falls through to the vibrate case, so both report "RINGER_MODE_VIBRATE"; an
			// unknown mode keeps the "RINGER_MODE_NORMAL" default.
			case AudioManager.RINGER_MODE_SILENT:
				audioRingerModeStr = "RINGER_MODE_VIBRATE";
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				audioRingerModeStr = "RINGER_MODE_NORMAL";
				break;
			default:
				break;
		}
		
		return audioRingerModeStr;
	}
	
	
	public String getMNO() {

		//判断当前的MNO
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator name is used first; the network operator name is read only when that
		// one is null or empty.
		String operator = tm.getSimOperatorName();

		if (operator == null || operator.length() == 0)
			operator = tm.getNetworkOperatorName();
			
			String operatorName = null;
			// Substring checks run in this order, so a name matching more than one set goes to the
			// first; for example, "China Unicom" matches no mobile marker and yields
			// "ChinaUnicom".
			if ((operator.contains("CM")) || (operator.contains("Mobile"))|| (operator.contains("移动"))) 
			{
				 operatorName = "ChinaMobile";
			} 
			else if ((operator.contains("CU")) || (operator.contains("Unicom"))|| (operator.contains("联通"))) 
			{
				operatorName = "ChinaUnicom";
			} 
			else if ((operator.contains("CT")) || (operator.contains("Telecom"))|| (operator.contains("电信"))) 
			{
				operatorName = "ChinaTelecom";
			} 
			
		// Null when no marker matches, so callers must handle a missing operator.
		return operatorName;
	}
	
	
	
	//退出游戏	
	private Handler handler = new Handler() {
        // Created in a field initializer with the no-argument Handler constructor, so it runs on
        // the thread that built the activity. Only message code 1, which opens the quit prompt, is
        // acted on.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
        		alertQuitGame();
                break;
            }
        }
    };	
	
    private void alertQuitGame() {
		
    	// The positive button calls quitGame. The negative handler is empty, so that button only
    	// closes the dialog and returns to the game.
    	AlertDialog dlg = new AlertDialog.Builder(ZhansanguoActivity.this)
    		.setTitle(R.string.quit_game_title)
    		.setPositiveButton(R.string.quit_game, new DialogInterface.OnClickListener() {
    		    public void onClick(DialogInterface dialog, int which) {
    		    	
    		    	quitGame();
    		       
    		    }
    		})
    		.setNegativeButton(R.string.back_game, new DialogInterface.OnClickListener(){  
    			
    				public void onClick(DialogInterface dialog, int which) {  
    					
    			}  
    		}).create();
        // Touching outside the dialog does not close it; a button has to be chosen.
        dlg.setCanceledOnTouchOutside(false);
		dlg.show();		
	}
	
    public void  queryQuitGame() {
    	// Posts code 1 to the handler instead of building the dialog here, so a call from any
    	// thread shows the dialog on the handler's thread.
    	Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }
    
    
	
	//-----------------------------短信发送--------------------
	
	public void sendSMS(String destNumber,String msg)
	{
		SmsManager smsSend = SmsManager.getDefault();
		
		// One broadcast PendingIntent with action "SEND_ACTION" serves as the sent-report for
		// every part; no delivery report is requested.
		PendingIntent i = PendingIntent.getBroadcast(mMainContext, 0, new Intent("SEND_ACTION"), 0);
		
		// 70 characters is the single-SMS limit for Unicode text, so shorter messages go out as
		// one SMS.
		if(msg.length()<=70)
		{
			smsSend.sendTextMessage(destNumber, null, msg, i, null);
		}
		else
		{
			// Longer text is split by SmsManager and each part is sent as its own sendTextMessage
			// call to the same number, in order.
			List<String> divideContents = smsSend.divideMessage(msg); 
			for (String text : divideContents) 
			{ 
				smsSend.sendTextMessage(destNumber, null, text, i, null); 
			}
				
		}
	}
}
