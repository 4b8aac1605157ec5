/*
 * Runs one payment request from start to result. init stores the caller's Handler and Context,
 * writes the SDK codes into the shared Env.phoneStatus map and builds an ActionFee wired to
 * actionFeeCallback. pay then checks for an "imsi" entry and for network, shows a progress dialog
 * and asks LoadData (cmdType "207") for fee data. The reply comes back on loadFeeNetDataHandler,
 * which either offers payment types through showPayList or reports a result. Results reach the
 * caller as CALLBACK_DATA_PAY messages whose obj is a String map. init must run before pay,
 * because pay and the handler use the context, callBackDataHandler and Env.phoneStatus that init
 * sets.
 */
package com.bx.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.bx.sdk.config.Config;
import com.bx.sdk.config.Env;
import com.bx.sdk.data.CMDParameter;
import com.bx.sdk.data.LoadData;
import com.bx.sdk.pay.RingSton;
import com.bx.sdk.receiver.ActionFee;
import com.bx.sdk.receiver.ActionFeeCallback;
import com.bx.ui.dialog.AlertDialog;
import com.bx.ui.dialog.PaymentListDialog;
import com.bx.ui.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One Pay object holds the state of the current request in fee, payTypeList, pd and payListDialog,
 * so a second pay call overwrites what the first one left.
 */
public class Pay {
	/***************************程序自带start的内容*********************************/
	private Map<String, String> devPrivate;
	/**
	 * Reset to null at the start of each fee-data reply, then rebuilt from the reply or replaced
	 * by an error Fee; case -9 reads it to fill the result map.
	 */
	public Fee fee;

	private static final String sdkAppCode="103";//sdk的编码
	private static final String sdkChannelCode="100000";//sdk的渠道编码
	
	private static final String paysdk="34";//sdk的类型
	
	/**
	 * None of these four codes is sent or handled in this class.
	 */
	public static final int SHOW_PD=-117;
	public static final int CLOSE_PD=-118;
	public static final int SHOW_ALT=-119;
	public static final int CLOSE_ALT=-120;
	
	/**
	 * Only CALLBACK_DATA_PAY is sent from this class; it is both the Message.what and, as a string
	 * ("703"), the "actionType" entry of every result map.
	 */
	public static final int CALLBACK_DATA_CHECK=701;
	public static final int CALLBACK_DATA_PAY_ITEM=702;
	public static final int CALLBACK_DATA_PAY=703;
	
	/**
	 * The caller's handler; every outcome produced in this class is posted to it as a message with
	 * what CALLBACK_DATA_PAY.
	 */
	private Handler callBackDataHandler; 
	
	/***************************程序自带end的内容*********************************/
	
	private Context context;
	
	/***************************程序自带start的内容*********************************/
	private ActionFee actionFee;

	/**
	 * Created only in pay's online branch; the fee-data reply in case -2 dismisses it without a
	 * null check, so that case relies on pay having created it.
	 */
	ProgressDialog pd; //等待数据同步的进度条对话框
	private PaymentListDialog payListDialog;
	
	/***************************程序自带end的内容*********************************/
	
	/***************************程序自带start的内容*********************************/
	
	public void init(Handler callBackDataHandler,Context context,String appId,String channelCode){
		this.callBackDataHandler=callBackDataHandler ; 
		this.context=context;
		// Config.globalContext and Env.phoneStatus are static, so the values set here are shared
		// by every Pay instance and by the TelPay and Alipay objects built later.
		Config.globalContext=this.context;
		Env.loadPhoneStatus(this.context);
		
		Env.phoneStatus.put("paysdk",paysdk);//sdk的类型
		Env.phoneStatus.put("sdkAppCode",sdkAppCode);//sdk的编码
		Env.phoneStatus.put("sdkChannelCode",sdkChannelCode);//sdk的渠道编码
		// The appId and channelCode that wpayPay and alipayPay later read back from
		// Env.phoneStatus are not put there by this class, so they depend on this Env call or on
		// loadPhoneStatus.
		Env.encryptAppCode(appId, channelCode);
		// actionFeeCallback is a field initializer, so it already exists when the init body runs
		// and is never null here.
		actionFee=new ActionFee(this.context,this.actionFeeCallback);
		
	}
	
	/***************************程序自带end的内容*********************************/
	
	/***************************程序自带start的内容*********************************/
	private String body;
	
	private String subject;
	
	private String price;
	
	private String bookNo;
	
	/**
	 * Holds the "name" of each entry in the reply's "pays" array. It stays null when the reply has
	 * no "parameter" or an empty "pays", and showPayList treats that as no payment type.
	 */
	private List<String> payTypeList = null;
	private Map<String, String> alipayConfig;
	
	/***************************程序自带end的内容*********************************/
	
	 private String payCode;
	/**
	 * 处理服务器返回的计费数据、支付结果提示和用户放弃支付的消息
	 */
	private Handler loadFeeNetDataHandler=new Handler(){
		// The anonymous Handler is bound to the looper of the thread that constructs Pay, so the
		// dialogs shown from these cases open on that thread.
		public void handleMessage(Message msg){
			switch(msg.what){
				/**
				 * 用户放弃支付
				 */
				case -11:
				{
					if(payListDialog!=null){
						payListDialog.dismiss();
					}
					
					// msg.obj must be a Fee; a null obj or one of another type throws here before
					// the cancel result is sent.
					Fee lfee = (Fee)msg.obj;
					
					Map<String, String> resultInfo = new HashMap<String, String>();
					resultInfo.put("mscCode", lfee.getMscCode()==null?"":lfee.getMscCode());
					resultInfo.put("mscName", lfee.getMscName()==null?"":lfee.getMscName());
					resultInfo.put("singer", lfee.getSinger()==null?"":lfee.getSinger());
					resultInfo.put("result", "cancel");
					resultInfo.put("showMsg", "\u7528\u6237\u653e\u5f03\u652f\u4ed8");
					resultInfo.put("bookNo", "");
					resultInfo.put("actionType", CALLBACK_DATA_PAY+"");
					
					// The "cancel" result carries the song fields from the Fee in the message,
					// with null values replaced by "", and an empty bookNo.
					callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
				}
				break;
				/**
				 * 服务器返回的计费数据
				 */
				case -2:
				{
					// Clearing fee and payTypeList first keeps a failed reply from leaving data
					// from an earlier request in place.
					fee=null;
					payTypeList=null;
					String pass = "";
					String serverErrorMsg="";
					boolean netError=false;
					JSONObject parameter=null;
					try{
						JSONObject feeJSON = (JSONObject)msg.obj;
						// Any "httpError" key marks a network failure. pass then stays "", so the
						// finally block takes the last branch with the network message.
						if(!feeJSON.isNull("httpError")){
							netError=true;
						}else{
							// The "ua" entry is removed from the shared status map only when a
							// reply actually arrived.
							Env.phoneStatus.remove("ua");
							pass=feeJSON.getJSONObject("fee").getString("state");
							JSONArray parameters=null;
							JSONArray pays=null;
							
							boolean flag=feeJSON.getJSONObject("fee").isNull("parameter");
							
							if(!flag){
								parameters = feeJSON.getJSONObject("fee").getJSONArray("parameter");
								// Only the first element of "parameter" is read; its "pays" array
								// supplies the list of payment-type names.
								parameter = parameters.getJSONObject(0);
								
								pays=parameter.getJSONArray("pays");
								if(pays.length()>0){
									payTypeList=new ArrayList<String>();
									for(int i=0;i<pays.length();i++){
										payTypeList.add(pays.getJSONObject(i).getString("name"));
									}
								}
							}
							
							if(!feeJSON.isNull("sdkServerErrorMsg")){
								serverErrorMsg=feeJSON.getString("sdkServerErrorMsg");
							}
							// Example: state "pay" with no "parameter" leaves parameter null, so
							// the getString call below throws. The catch then resets pass to "",
							// and the finally block reports the no-parameter message instead of
							// showing the payment list.
							if("pay".equals(pass) || "backBook".equals(pass)){
								fee=new Fee();
								fee.setType(feeJSON.getString("type"));
								fee.setOperateType(feeJSON.getString("type"));
								fee.setMscCode(parameter.getString("mscCode"));
								fee.setMscName(parameter.getString("mscName"));
								fee.setSinger(parameter.getString("singer"));
							}
						}
					}catch(Exception e){
						e.printStackTrace();
						// Only "pay" and "backBook" are reset, because only they need a complete
						// Fee. A "pass", "pause" or "error" state read before the exception is
						// still reported.
						if("pay".equals(pass) || "backBook".equals(pass)){
							pass="";
						}
					}finally{
					
					// Runs on every path, including exceptions, so the progress dialog from pay is
					// closed before any result or list is shown.
					pd.dismiss();

					// The state string picks the outcome: "pay" shows the payment types; "pass",
					// "pause" and "backBook" report at once; "error" and anything else, ""
					// included, go through case -9 as an error dialog.
					if(pass.equals("pay")){
						//--需要计费--
						
						showPayList();
					}else if(pass.equals("pass")){
						//--已支付--
						Map<String, String> resultInfo = new HashMap<String, String>();
						resultInfo.put("mscCode","");
						resultInfo.put("mscName", "");
						resultInfo.put("singer", "");
						resultInfo.put("result", "pass");
						resultInfo.put("bookNo", "");
						resultInfo.put("showMsg", "\u7528\u6237\u5df2\u7ecf\u4ed8\u8fc7\u8d39\u7528");
						resultInfo.put("actionType", CALLBACK_DATA_PAY+"");
						callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
					}else if(pass.equals("pause")){
						Map<String, String> resultInfo = new HashMap<String, String>();
						resultInfo.put("mscCode","");
						resultInfo.put("mscName", "");
						resultInfo.put("singer", "");
						resultInfo.put("result", "pause");
						resultInfo.put("bookNo", "");
						resultInfo.put("showMsg", "\u8ba1\u8d39\u70b9\u6682\u505c");
						resultInfo.put("actionType", CALLBACK_DATA_PAY+"");
						callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
					}else if(pass.equals("backBook")){
						Map<String, String> resultInfo = new HashMap<String, String>();
						resultInfo.put("mscCode",fee==null?"":fee.getMscCode());
						resultInfo.put("mscName", fee==null?"":fee.getMscName());
						resultInfo.put("singer", fee==null?"":fee.getSinger());
						resultInfo.put("result", "success");
						resultInfo.put("showMsg", "\u8ba2\u5355\u8fd4\u56de\u7ed9\u7528\u6237");
						resultInfo.put("bookNo", fee==null?"":fee.getLogCode());
						resultInfo.put("actionType", CALLBACK_DATA_PAY+"");
						callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
						Env.inPayLog(fee,"success","\u8fd4\u8fd8\u6210\u529f");
					}else if(pass.equals("error")){
						// The server's "sdkServerErrorMsg" text, or "" when the key is absent,
						// becomes the message shown by case -9.
						fee=new Fee();
						fee.setLocationResult("error");
						fee.setLocationShowMsg(serverErrorMsg);
						loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9,fee));
						
					}else{
						fee=new Fee();
						fee.setLocationResult("error");
						
						// The message differs for a network failure versus a reply that could not
						// be used.
						if(netError){
							fee.setLocationShowMsg("\u7f51\u8def\u4e0d\u901a\uff0c\u8bf7\u68c0\u67e5\u7f51\u8def");
						}else{
							fee.setLocationShowMsg("\u6ca1\u6709\u652f\u4ed8\u53c2\u6570\uff01\u8bf7\u8054\u7cfbWPay");
						}
						
						
						loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9,fee));
					}
				}
				}
				break;
				/**
				 * 显示支付结果提示
				 */
				case -9:
				{
					Fee lfee = (Fee)msg.obj;
					String result = lfee.getLocationResult();
					String showMsg = lfee.getLocationShowMsg();
					// The error paths of pay and showPayList reach this case without creating pd,
					// hence the null check.
					if(pd!=null && pd.isShowing()){
						pd.dismiss();
					}
					if(fee==null){
						fee=new Fee();
					}
					// Only result and message are copied onto the field fee. The song fields and
					// price in the map therefore come from the Fee built in case -2, and are
					// whatever an error Fee returns when the request failed.
					fee.setLocationShowMsg(showMsg);
					fee.setLocationResult(result);
					
					Map<String, String> resultInfo = new HashMap<String, String>();
					resultInfo.put("result", result);
					resultInfo.put("showMsg", showMsg);
					resultInfo.put("mscCode", fee.getMscCode());
					resultInfo.put("mscName", fee.getMscName());
					resultInfo.put("singer", fee.getSinger());
					resultInfo.put("price", fee.getCost());
					resultInfo.put("bookNo", fee.getLogCode()==null?"":fee.getLogCode());
					resultInfo.put("actionType", CALLBACK_DATA_PAY+"");
					
					if(fee!=null){
						// The map is sent either on the button click or when the timer fires. The
						// click cancels the timer first, so the usual path sends it once.
						final AlertDialog ed=new AlertDialog(context);
						final Timer t = new Timer(); 		
						View.OnClickListener buttonYesListener=new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								t.cancel();
								ed.dismiss();
								callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
							}
						};
						
						ed.setButtonYesListener(buttonYesListener);
						ed.setFee(fee);
						
						ed.requestWindowFeature(Window.FEATURE_NO_TITLE);
						ed.show();
						
						// The dialog stays 2000 ms for "success" and 3500 ms for every other
						// result before closing itself.
						int dialogWaitTime=3500;
						if("success".equals(result)){
							dialogWaitTime=2000;
						}
						// TimerTask.run executes on the Timer's own thread, not on this handler's
						// thread.
						t.schedule(new TimerTask() {
							public void run() {
								ed.dismiss();
								callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
								t.cancel();
							}
						}, dialogWaitTime);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * ActionFee 回调接口
	*/
	ActionFeeCallback actionFeeCallback=new ActionFeeCallback(){
		// These callbacks turn ActionFee events into messages on loadFeeNetDataHandler. The switch
		// above has cases for -9 but none for -8 or -10.
		@Override
		public void verify(Map<String, String> resultJSON) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -8,resultJSON));
		}

		@Override
		public void pay(Fee fee) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9,fee));
		}

		@Override
		public void closeProgressDialog() {
			// pd is null until pay has taken its online branch.
			if(pd!=null){
				pd.dismiss();
			}
		}

		@Override
		public void tel(Map<String, String> resultJSON) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -10,resultJSON));
		}
	};
	
	
	/**
	 * WPay支付
	 */
	private void wpayPay(){
		if(payListDialog!=null){
			payListDialog.dismiss();
		}
		// Each WPay attempt uses a new TelPay that receives the caller's handler and the payment
		// list dialog, so later results go straight to the caller.
		TelPay payClazz=new TelPay();
		payClazz.init(callBackDataHandler, context, Env.phoneStatus.get("appId"),Env.phoneStatus.get("channelCode"));
		payClazz.setPayListDialog(payListDialog);
		payClazz.setDevPrivate(devPrivate);
		payClazz.pay(payCode);
	}
	
	/**
	 * 支付宝支付
	 */
	private void alipayPay(){
		if(payListDialog!=null){
			payListDialog.dismiss();
		}
		
		// Like wpayPay, but it also passes alipayConfig and the fixed second argument "1" to pay.
		Alipay alipay=new Alipay(context);
		alipay.init(callBackDataHandler, context, Env.phoneStatus.get("appId"),Env.phoneStatus.get("channelCode"));
		alipay.setPayListDialog(payListDialog);
		alipay.setAlipayConfig(alipayConfig);
		alipay.setDevPrivate(devPrivate);
		alipay.pay(payCode,"1");
	}
	
	
	/**
	 * 显示支付方式列表，只有一种支付方式时直接支付
	 */
	public void showPayList(){
		// A null or empty list ends in the error dialog of case -9 rather than an empty chooser.
		if(payTypeList==null || payTypeList.size()<=0){
			fee=new Fee();
			fee.setLocationResult("error");
			fee.setLocationShowMsg("\u6ca1\u6709\u914d\u7f6e\u652f\u4ed8\u65b9\u5f0f\uff0c\u8bf7\u8054\u7cfb\u5fae\u6d3e\uff01");
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9,fee));
			return;
		}
		
		// With exactly one type the loop body runs once. "wpay" or "alipay" starts that payment
		// directly; any other non-empty name returns with no dialog and no message.
		if(payTypeList.size()==1){
			for(String paytype:payTypeList){
				if(paytype==null || "".equals(paytype)){
					fee=new Fee();
					fee.setLocationResult("error");
					fee.setLocationShowMsg("\u6ca1\u6709\u914d\u7f6e\u652f\u4ed8\u65b9\u5f0f\uff0c\u8bf7\u8054\u7cfb\u5fae\u6d3e\uff01");
					loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9,fee));
					return;
				}
				if(paytype!=null && "wpay".equals(paytype)){
				// WPay支付
					wpayPay();
				}if(paytype!=null && "alipay".equals(paytype)){
					// 支付宝支付
					alipayPay();
				}
				return;
			}
		}
		
		
		// With two or more types the user picks in a PaymentListDialog. That dialog gets
		// loadFeeNetDataHandler as well, the only handler case it can reach without this class
		// being "-11".
		payListDialog=new PaymentListDialog(context);
		payListDialog.setPayTypeList(payTypeList);
		payListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payListDialog.setFee(fee);
		payListDialog.paycallBackDataHandler=loadFeeNetDataHandler;
		
		View.OnClickListener aedbuttonYesListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payListDialog.dismiss();
			}
		};
		
		View.OnClickListener wpayOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wpayPay();
			}
		};
		
		View.OnClickListener alipayOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipayPay();
			}
		};
		
		payListDialog.setNotePayButtonListener(wpayOnClickListener);
		payListDialog.setAlipayButtonListener(alipayOnClickListener);
		payListDialog.setButtonYesListener(aedbuttonYesListener);
		
		payListDialog.show();
		
		
	}
		/**
		 * 网络不可用时提示用户进行设置
	 * @param context 
		 * @return 已显示提示时返回true
		 */
		private boolean setNetworkMethod(final Context context){
			// 提示对话框
			RingSton ph=new RingSton();
			boolean networkVisibility=false;
			// Returns true only when the network check fails and the device runs API 14 or later.
			// On older versions an offline device returns false, so pay goes on to the network
			// request.
			if(!ph.checkNetWork()){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				networkVisibility=true;
				android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(context).setTitle("\u7f51\u7edc\u8bbe\u7f6e\u63d0\u793a").setMessage("\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528,\u662f\u5426\u8fdb\u884c\u8bbe\u7f6e?").setPositiveButton("\u8bbe\u7f6e",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The Context must be able to start an Activity; the Settings
								// screen opens on top of the app, and this method still returns
								// true.
								Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
								context.startActivity(intent);
							}
						}).setNegativeButton("\u53d6\u6d88", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				b.show();
				}
			}
			return networkVisibility;
		}

	/**
	 * 认证判断用户是否已经付过费用
	 */
	public void pay(String payCode) {
		
		// payCode is kept in this object for wpayPay and alipayPay, and also put into the shared
		// status map for the fee request.
		this.payCode=payCode;
		
		Env.phoneStatus.put("payCode", this.payCode);
		// devPrivate is encoded at this moment, so setDevPrivate must be called before pay for its
		// values to be sent with the request.
		Env.phoneStatus.put("devPrivate", Config.MapToJsonBase64(devPrivate));
		// A missing or empty "imsi" stops the flow with the error dialog of case -9; no progress
		// dialog is shown and no request is made.
		if(!Env.phoneStatus.containsKey("imsi") || "".equals(Env.phoneStatus.get("imsi"))){
			Fee lfee=new Fee();
			lfee.setLocationResult("error");
			lfee.setLocationShowMsg("\u6ca1\u6709\u68c0\u67e5\u5230\u624b\u673a\u5361\uff0c\u8bf7\u60a8\u68c0\u67e5\u624b\u673a\u5361\u662f\u5426\u5b89\u88c5\u6b63\u786e\uff1f");
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9,lfee));
			return;
		}
		boolean isNetTrue=setNetworkMethod(this.context);
		// When offline, the caller gets an "error" result directly, with no dialog from this class
		// apart from the settings prompt.
		if(isNetTrue){
			Map<String, String> resultInfo = new HashMap<String, String>();
			resultInfo.put("mscCode", "");
			resultInfo.put("mscName", "");
			resultInfo.put("singer", "");
			resultInfo.put("result", "error");
			resultInfo.put("bookNo", "");
			resultInfo.put("showMsg", "\u7f51\u7edc\u4e0d\u53ef\u7528");
			resultInfo.put("actionType", CALLBACK_DATA_PAY+"");
			callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, CALLBACK_DATA_PAY,resultInfo));
		}else{
			pd=new ProgressDialog(context);
			pd.setMsg("\u6570\u636e\u540c\u6b65\u4e2d....");
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.show();
			CMDParameter cMDParameter=new CMDParameter();
			
			cMDParameter.getMap().put("cmdType", "207");
			LoadData loadData=new LoadData();
			// LoadData receives the handler; the reply is read in case -2, which expects msg.obj
			// to be a JSONObject.
			loadData.load(loadFeeNetDataHandler,cMDParameter);
		}
	}

	/**
	 * Must be set before pay, which encodes this map into Env.phoneStatus. The same reference is
	 * passed on to TelPay and Alipay.
	 */
	public void setDevPrivate(Map<String, String> devPrivate) {
		this.devPrivate = devPrivate;
	}
	
	/**
	 * Used only by alipayPay, which passes it to the Alipay object.
	 */
	public void setAlipayConfig(Map<String, String> alipayConfig) {
		this.alipayConfig = alipayConfig;
	}
}
