/*
 * Runs an SMS pay in three hops through a handler on the thread that built this TelPay. pay shows
 * a progress dialog and sends command 209 through LoadData along with the shared phone status. The
 * reply comes back as message -2, which either becomes an SMS sent by ActionFee or an error Fee.
 * ActionFee's outcome returns as message -9. Either way, showResult builds the result map, shows
 * it and hands it to the caller's handler as CALLBACK_DATA_PAY. init must run before pay, because
 * it sets the context, the handler and the ActionFee.
 */
package com.bx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.bx.sdk.config.Config;
import com.bx.sdk.config.Env;
import com.bx.sdk.data.CMDParameter;
import com.bx.sdk.data.LoadData;
import com.bx.sdk.receiver.ActionFee;
import com.bx.sdk.receiver.ActionFeeCallback;
import com.bx.ui.dialog.AlertDialog;
import com.bx.ui.dialog.PaymentListDialog;
import com.bx.ui.dialog.ProgressDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * SMS pay ("wpay"): asks the pay server for the SMS order, sends it, and reports the result.
 */
public class TelPay {
	/** The pay server's command for an SMS order. */
	public static final String SMS_ORDER = "209";

	/**
	 * Receives one CALLBACK_DATA_PAY message per pay; its obj is the result map.
	 */
	private Handler callBackDataHandler;
	private Context context;
	private PaymentListDialog payListDialog;
	/**
	 * Sent as Base64-encoded JSON in phoneStatus, or as "" when it was never set.
	 */
	private Map<String, String> devPrivate;
	private ProgressDialog pd;
	private ActionFee actionFee;

	public void init(Handler callBackDataHandler, Context context, String appId, String channelCode) {
		this.callBackDataHandler = callBackDataHandler;
		this.context = context;
		actionFee = new ActionFee(context, actionFeeCallback);
	}

	public void pay(String payCode) {
		// phoneStatus is static, so these values stay in every later request until they are
		// overwritten.
		Env.phoneStatus.put("payCode", payCode);
		Env.phoneStatus.put("devPrivate", Config.MapToJsonBase64(devPrivate));
		pd = new ProgressDialog(context);
		pd.setMsg("\u6570\u636e\u540c\u6b65\u4e2d....");
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pd.show();
		CMDParameter cMDParameter = new CMDParameter();
		cMDParameter.getMap().put("cmdType", SMS_ORDER);
		// The reply arrives on another thread and is posted back here as message -2.
		new LoadData().load(loadFeeNetDataHandler, cMDParameter);
	}

	/** -2: the pay server's SMS order, sent, or why there is none; -9: the result of sending it. */
	private Handler loadFeeNetDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// ActionFee has already closed the progress dialog before posting this, so the result
			// is only logged and shown. The code then fails the -2 check and returns.
			if (msg.what == -9) {
				Fee fee = (Fee) msg.obj;
				Env.inPayLog(fee, fee.getLocationResult(), fee.getLocationShowMsg());
				showResult(fee);
			}
			if (msg.what != -2) {
				return;
			}
			JSONObject feeJSON = (JSONObject) msg.obj;
			Fee fee = new Fee();
			// The default is an error carrying the message below. It stays when the reply lacks
			// fee, state or parameter, because the JSON getters then throw and the catch leaves
			// the default in place.
			fee.setLocationResult("error");
			fee.setLocationShowMsg("没有支付参数！请联系WPay");
			try {
				// LoadData.post puts httpError in place of any reply it could not get, so this
				// branch is the network failure.
				if (!feeJSON.isNull("httpError")) {
					fee.setLocationShowMsg("网路不通，请检查网路");
				} else if (!"pay".equals(feeJSON.getJSONObject("fee").getString("state"))) {
					fee.setLocationShowMsg(feeJSON.optString("sdkServerErrorMsg", fee.getLocationShowMsg()));
				} else {
					// Only the first parameter entry is used, and its port and sms text are what
					// gets sent.
					JSONObject parameter = feeJSON.getJSONObject("fee").getJSONArray("parameter").getJSONObject(0);
					fee.setType(feeJSON.getString("type"));
					fee.setOperateType(feeJSON.getString("type"));
					fee.setLogCode(feeJSON.getString("logCode"));
					fee.setMscCode(parameter.getString("mscCode"));
					fee.setMscName(parameter.getString("mscName"));
					fee.setSinger(parameter.getString("singer"));
					fee.setCost(parameter.getString("price"));
					// Returns with the progress dialog still showing. ActionFee closes it, and the
					// outcome comes back as message -9.
					actionFee.send(fee, parameter.getString("port"), parameter.getString("sms"));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every path that sends no SMS ends here: the progress dialog closes and the error
			// shows at once.
			pd.dismiss();
			showResult(fee);
		}
	};

	/** The result dialog; its 确定, or its time running out, hands the result to the game. */
	private void showResult(Fee fee) {
		String result = fee.getLocationResult();
		final Map<String, String> resultInfo = new HashMap<String, String>();
		resultInfo.put("result", result);
		resultInfo.put("showMsg", fee.getLocationShowMsg());
		resultInfo.put("mscCode", fee.getMscCode());
		resultInfo.put("mscName", fee.getMscName());
		resultInfo.put("singer", fee.getSinger());
		resultInfo.put("price", fee.getCost());
		// A failed order has no logCode, so the map carries "" rather than null.
		resultInfo.put("bookNo", fee.getLogCode() == null ? "" : fee.getLogCode());
		resultInfo.put("actionType", Pay.CALLBACK_DATA_PAY + "");

		final AlertDialog ed = new AlertDialog(context);
		// The Timer passes the result on by itself if 确定 is never pressed. Whichever of the two
		// runs first cancels the Timer.
		final Timer t = new Timer();
		ed.setButtonYesListener(new View.OnClickListener() {
			public void onClick(View v) {
				t.cancel();
				ed.dismiss();
				callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, Pay.CALLBACK_DATA_PAY, resultInfo));
			}
		});
		ed.setFee(fee);
		ed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ed.show();
		t.schedule(new TimerTask() {
			public void run() {
				ed.dismiss();
				callBackDataHandler.sendMessage(Message.obtain(callBackDataHandler, Pay.CALLBACK_DATA_PAY, resultInfo));
				t.cancel();
			}
		}, "success".equals(result) ? 2000 : 3500);
	}

	/**
	 * Turns ActionFee's reports from its broadcast receiver into messages for
	 * loadFeeNetDataHandler. The exception is closeProgressDialog, which dismisses pd directly.
	 */
	ActionFeeCallback actionFeeCallback = new ActionFeeCallback() {
		public void verify(Map<String, String> resultJSON) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -8, resultJSON));
		}

		public void pay(Fee fee) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9, fee));
		}

		public void closeProgressDialog() {
			pd.dismiss();
		}

		public void tel(Map<String, String> resultJSON) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -10, resultJSON));
		}
	};

	public void setPayListDialog(PaymentListDialog payListDialog) {
		this.payListDialog = payListDialog;
	}

	public void setDevPrivate(Map<String, String> devPrivate) {
		this.devPrivate = devPrivate;
	}
}
