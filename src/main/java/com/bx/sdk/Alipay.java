/*
 * Runs an Alipay payment for one pay point and reports the outcome to a caller's Handler.
 * pay(payCode, payKitId) records the request in Env.phoneStatus, checks for a SIM and a network,
 * shows a progress dialog and asks LoadData to fetch fee data for loadFeeNetDataHandler. The -2
 * case there parses the fee and the Alipay partner settings, then does one of three things: it
 * starts the SDK through pay(bookNo, subject, body, price), reports an already-paid result, or
 * posts an error Fee as -9. The SDK answer reaches mHandler, which writes a status onto the shared
 * fee field and posts -9 or -11 back. Those cases build the result map and send it as
 * CALLBACK_DATA_PAY, so init must set the callback handler before pay is called.
 */
package com.bx.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alipay.android.util.BaseHelper;
import com.alipay.android.util.MobileSecurePayHelper;
import com.alipay.android.util.MobileSecurePayer;
import com.alipay.android.util.PartnerConfig;
import com.alipay.android.util.ResultChecker;
import com.alipay.android.util.Rsa;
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Alipay {
	/**
	 * These are message what codes for the caller's handler; of the three, the shown code only
	 * ever sends CALLBACK_DATA_PAY.
	 */
	public static final int CALLBACK_DATA_CHECK = 701;
	public static final int CALLBACK_DATA_PAY_ITEM = 702;
	public static final int CALLBACK_DATA_PAY = 703;

	/**
	 * Filled from the first entry of fee.parameter in the -2 case and used to build the SDK order;
	 * if a response lacks them, the values from an earlier call stay in place.
	 */
	private String price;
	private String subject;
	private String body;
	private String bookNo;
	/**
	 * Shared between both handlers: the -2 case resets it to null, builds it only when the state
	 * is pay or backBook, and mHandler later writes the SDK result onto it.
	 */
	public Fee fee;
	private ActionFee actionFee;
	private String payCode;
	static String TAG = "wpay_alipay";
	Context context;

	public static final int SHOW_PD = -117;
	public static final int CLOSE_PD = -118;
	public static final int SHOW_ALT = -119;
	public static final int CLOSE_ALT = -120;

	public Alipay(Context context) {
		this.context = context;
	}

	/**
	 * Every result map, whether success, error, cancel or already-paid, is sent here, so it has to
	 * be set through init before either pay method runs.
	 */
	private Handler callBackDataHandler;
	private Map<String, String> devPrivate;
	private PaymentListDialog payListDialog;

	/**
	 *	支付初始化
	 * @param callBackDataHandler
	 */
	public void init(Handler callBackDataHandler) {

		// Stores only the handler; context stays the one given to the constructor.
		this.callBackDataHandler = callBackDataHandler;

	}

	/**初始化
	 *
	 * @param callBackDataHandler
	 * @param context
	 * @param appId
	 * @param channelCode
	 */
	public void init(Handler callBackDataHandler, Context context,
			String appId, String channelCode) {
		
		// Also replaces the context, which pay(bookNo, ...) and mHandler cast to Activity, so it
		// must be an Activity for the SDK call and its dialogs.
		this.callBackDataHandler = callBackDataHandler;
		this.context = context;
	}

	private ProgressDialog pd;
	private Map<String, String> alipayConfig;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this Alipay; it acts as a small state machine keyed by msg.what.
	 */
	private Handler loadFeeNetDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String sdkServerErrorMsg = "";
			switch (msg.what) {
			// The response from LoadData, with the fee JSON in msg.obj; pass stays empty unless
			// the state field is read, and the finally block branches on it.
			case -2:
				String pass = "";
				fee = null;
				boolean netError = false;
				try {
					JSONObject feeJSON = (JSONObject) msg.obj;
					// 解析计费信息中的fee
					boolean isNoFee = feeJSON.isNull("fee");
					if (!isNoFee) {
						boolean flag = feeJSON.getJSONObject("fee").isNull("parameter");
						if (!flag) {
							JSONObject parameter = feeJSON.getJSONObject("fee")
									.getJSONArray("parameter").getJSONObject(0);
							price = parameter.getString("price");
							subject = parameter.getString("payName");
							body = parameter.getString("descript");
							bookNo = feeJSON.getString("logCode");
						}
					}
					// 解析计费信息中的alipay
					boolean isNoAlipayConfig = feeJSON.isNull("alipay");
					if (!isNoAlipayConfig) {
						String PARTNER = feeJSON.getString("partner");
						String SELLER = feeJSON.getString("seller");
						String RSA_PRIVATE = feeJSON.getString("rsaPrivate");
						String RSA_ALIPAY_PUBLIC = feeJSON.getString("rsaAlipayPublic");
						String NOTIFY_URL = feeJSON.getString("notifyURL");
						alipayConfig = new HashMap<String, String>();
						alipayConfig.put("PARTNER",PARTNER);
						alipayConfig.put("SELLER",SELLER);
						alipayConfig.put("RSA_PRIVATE",RSA_PRIVATE);
						alipayConfig.put("RSA_ALIPAY_PUBLIC",RSA_ALIPAY_PUBLIC);
						alipayConfig.put("NOTIFY_URL",NOTIFY_URL);
						PartnerConfig.init(alipayConfig);
					}
					// An httpError entry leaves pass empty, so the finally block takes the last
					// branch and reports the network message.
					if (!feeJSON.isNull("httpError")) {
						netError = true;
					} else {
						Env.phoneStatus.remove("ua");
						pass = feeJSON.getJSONObject("fee")
								.getString("state");
						if (!feeJSON.isNull("sdkServerErrorMsg"))
							sdkServerErrorMsg = feeJSON
									.getString("sdkServerErrorMsg");
						// The Fee takes its type from the response and its log code and cost from
						// the fields parsed above; a later -9 reads bookNo and price from it.
						if ("pay".equals(pass) || "backBook".equals(pass)) {
							fee = new Fee();
							fee.setType(feeJSON.getString("type"));
							fee.setLogCode(bookNo);
							fee.setCost(price);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					pd.dismiss();
					if (pass.equals("pay")) {
						pay(bookNo, subject, body, price);
					} else if (pass.equals("pass")) {
						final Map<String, String> resultInfo = new HashMap<String, String>();
						resultInfo.put("mscCode", "");
						resultInfo.put("mscName", "");
						resultInfo.put("singer", "");
						resultInfo.put("result", "pass");
						resultInfo.put("bookNo", "");
						resultInfo.put("showMsg", "用户已经付过费用");
						resultInfo.put("actionType", String.valueOf(CALLBACK_DATA_PAY));
						callBackDataHandler.sendMessage(Message
								.obtain(callBackDataHandler, CALLBACK_DATA_PAY,
										resultInfo));
						
					} else if (pass.equals("error")) {
						fee = new Fee();
						fee.setLocationResult("error");
						fee.setLocationShowMsg(sdkServerErrorMsg);
						loadFeeNetDataHandler.sendMessage(Message.obtain(
								loadFeeNetDataHandler, -9, fee));
					} else {
						fee = new Fee();
						fee.setLocationResult("error");
						if (netError) {
							fee.setLocationShowMsg("网路不通，请检查网路");
						}else {
							fee.setLocationShowMsg("没有支付参数！请联系WPay");
						}
						loadFeeNetDataHandler.sendMessage(Message.obtain(
								loadFeeNetDataHandler, -9, fee));
					}
					
				}
				break;
			// Final assembly: result and showMsg come from the posted Fee, but the map's other
			// fields come from the shared fee field. In the no-SIM path, for example, the posted
			// Fee is a fresh object while the field may still be null.
			case -9:
				// 计费完成
				Fee resultFee = (Fee) msg.obj;
				// 取出计费结果
				String result = resultFee.getLocationResult();
				String showMsg = resultFee.getLocationShowMsg();
				// 校验订单是否支付成功
				if (fee != null && fee.getCheckBookNo() == 1) {
					RingSton rs = new RingSton();
					result = "fail";
					showMsg = "支付失败，请重新支付";
					if (rs.checkBookNo(fee.getLogCode())){
						result = "success";
						showMsg = "成功支付";
					}
					fee.setLocationShowMsg(showMsg);
				}
				// 关闭进度条
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// 返回结果封装
				if (fee == null) {
					fee = new Fee();
				}
				fee.setLocationShowMsg(showMsg);
				fee.setLocationResult(result);
				final Map<String, String> resultInfo = new HashMap<String, String>();
				resultInfo.put("result", result);
				resultInfo.put("showMsg", showMsg);
				resultInfo.put("mscCode", fee.getMscCode());
				resultInfo.put("mscName", fee.getMscName());
				resultInfo.put("singer", fee.getSinger());
				resultInfo.put("price", fee.getCost());
				resultInfo.put("bookNo", fee.getLogCode()==null?"":fee.getLogCode());
				resultInfo.put("actionType",String.valueOf(CALLBACK_DATA_PAY));
				// 返回结果
				if (fee != null && "success".equals(result)) {
					callBackDataHandler.sendMessage(Message
							.obtain(callBackDataHandler, CALLBACK_DATA_PAY,
									resultInfo));
				} else {
					final AlertDialog ed = new AlertDialog(context);
					final Timer t = new Timer();
					View.OnClickListener buttonYesListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling the timer first means the timer task cannot send a second
							// callback after the user taps Yes.
							t.cancel();
							ed.dismiss();
							callBackDataHandler
									.sendMessage(Message.obtain(callBackDataHandler,
											CALLBACK_DATA_PAY, resultInfo));
						}
					};
					ed.setButtonYesListener(buttonYesListener);
					ed.setFee(fee);
					ed.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ed.show();
					// The dialog closes on its own after 3500 ms and then sends the same result
					// map.
					int dialogWaitTime = 3500;
					if ("success".equals(result)) {
						dialogWaitTime = 2000;
					}
					t.schedule(new TimerTask() {
						public void run() {
							ed.dismiss();
							callBackDataHandler.sendMessage(Message.obtain(
									callBackDataHandler, CALLBACK_DATA_PAY,
									resultInfo));
							t.cancel();
						}
					}, dialogWaitTime);
				}
				// Results marked error are not passed to Env.inThirdPayLog; success, fail and
				// cancel are logged.
				if (!"error".equals(result)) {
					Env.inThirdPayLog(fee,result,showMsg);
				}
				break;

			// Cancel path: the result is always cancel with empty bookNo. mHandler also routes SDK
			// status 4000 here, so that status reaches the caller as cancel even though it set
			// error on the fee.
			case -11: {
				//取消付款
				if (payListDialog != null) {
					payListDialog.dismiss();
				}
				Fee lfee = (Fee) msg.obj;
				Map<String, String> resultInfo11 = new HashMap<String, String>();
				resultInfo11.put("mscCode", lfee.getMscCode()==null?"":lfee.getMscCode());
				resultInfo11.put("mscName", lfee.getMscName()==null?"":lfee.getMscName());
				resultInfo11.put("singer", lfee.getSinger()==null?"":lfee.getSinger());
				resultInfo11.put("result", "cancel");
				resultInfo11.put("showMsg", "用户放弃支付");
				resultInfo11.put("bookNo", "");
				resultInfo11.put("actionType",String.valueOf(CALLBACK_DATA_PAY));
				callBackDataHandler.sendMessage(Message
						.obtain(callBackDataHandler, CALLBACK_DATA_PAY,
								resultInfo11));
			}
				break;
			}
		}
	};

	/**
	 * Ten date digits plus a random int, cut to 15 characters; for example "0315142530" +
	 * "-123456789" gives "0315142530-1234", so a minus sign can appear.
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		java.util.Random r = new java.util.Random();
		strKey = strKey + r.nextInt();
		strKey = strKey.substring(0, 15);
		return strKey;
	}

	/**
	 * Builds key="value" pairs joined by & in a fixed order: partner, seller, out_trade_no,
	 * subject, body, total_fee, notify_url. Values are inserted unescaped, and this exact string
	 * is what gets signed, so any change to the order or quoting changes the signature input.
	 */
	String getOrderInfo(String bookNo, String subject, String body, String price) {
		String strOrderInfo = "partner=" + "\"";
		strOrderInfo += PartnerConfig.PARTNER;
		strOrderInfo += "\"";
                 
		strOrderInfo += "&";
		strOrderInfo += "seller=\"";
		strOrderInfo += PartnerConfig.SELLER;
		strOrderInfo += "\"";

		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=\"";
		strOrderInfo += bookNo;
		strOrderInfo += "\"";

		strOrderInfo += "&";
        strOrderInfo += "subject=\"";
		strOrderInfo += subject;
		strOrderInfo += "\"";

		strOrderInfo += "&";
		strOrderInfo += "body=\"";
		strOrderInfo += body;
		strOrderInfo += "\"";

		strOrderInfo += "&";
		strOrderInfo += "total_fee=\"";
		strOrderInfo += price;
		strOrderInfo += "\"";

		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"";
		strOrderInfo += PartnerConfig.NOTIFY_URL;
		strOrderInfo += "\"";

		return strOrderInfo;
	}

	/**
	 * The signType argument is ignored; the content is always signed with Rsa using
	 * PartnerConfig.RSA_PRIVATE.
	 */
	String sign(String signType, String content) {
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Returns true only when RingSton reports no network and the API level is at least
	 * ICE_CREAM_SANDWICH; in that case a dialog offers the wireless settings screen. On older API
	 * levels it returns false even without a network, so the fee fetch goes ahead.
	 */
	private boolean setNetworkMethod(Context context) {
		boolean res = false;
		RingSton ph = new RingSton();
		// 判断网络连接情况
		if (!ph.checkNetWork() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
					.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							context.startActivity(intent);

						}
					}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			builder.show();
			res = true;
		}
		return res;
	}

	/**
	 *	支付
	 * @param payCode 支付点
	 * @param payKitId 本次支付的id
	 */
	public void pay(String payCode, String payKitId) {
		this.payCode = payCode;
		// These phoneStatus entries are shared state in Env; payCode, payKitId and the Base64 JSON
		// of devPrivate stay there for later requests to read.
		Env.phoneStatus.put("payCode", payCode);
		Env.phoneStatus.put("payKitId", payKitId);
		Env.phoneStatus.put("devPrivate", Config.MapToJsonBase64(devPrivate));
		// A missing or empty imsi skips the network check and fetch, and sends an error Fee
		// straight to the -9 case.
		if (Env.phoneStatus.containsKey("imsi") && !"".equals(Env.phoneStatus.get("imsi"))) {
			// 网络不可用时提示设置并返回错误结果
			if(setNetworkMethod(context)){
				final Map<String, String> resultInfo = new HashMap<String, String>();
				resultInfo.put("mscCode", "");
				resultInfo.put("mscName", "");
				resultInfo.put("singer", "");
				resultInfo.put("result", "error");
				resultInfo.put("bookNo", "");
				resultInfo.put("showMsg", "网络不可用");
				resultInfo.put("actionType",String.valueOf(CALLBACK_DATA_PAY));
				callBackDataHandler.sendMessage(Message
						.obtain(callBackDataHandler, CALLBACK_DATA_PAY,
								resultInfo));
			}else {
				// pd is the dialog that the -2 case dismisses in its finally block, so it must
				// exist before the fetch answers.
				pd = new ProgressDialog(this.context);
				pd.setMsg("数据同步中....");
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.show();
				// The request carries only cmdType 208; the -2 case expects the response JSON in
				// msg.obj.
				CMDParameter cMDParameter = new CMDParameter();
				cMDParameter.getMap().put("cmdType", "208");
				new LoadData().load(loadFeeNetDataHandler, cMDParameter);
			}
		}else {
			Fee lfee=new Fee();
			lfee.setLocationResult("error");
			lfee.setLocationShowMsg("没有检查到手机卡，请您检查手机卡是否安装正确？");
			loadFeeNetDataHandler.sendMessage(Message.obtain(loadFeeNetDataHandler, -9, lfee));
		}

	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String bookNo, String subject, String body, String price) {

		// If detectMobile_sp returns false, the method returns without sending any result to the
		// caller.
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this.context);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			// 检查合作者参数是否配置
			if (!checkInfo()) {
				BaseHelper
						.showDialog(
								(Activity) context,
								"提示",
								"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
								0);
				return;
			}
		} else {
			return;
		}

		try {
			// start pay for this order.
			// 根据订单信息开始进行支付
			// prepare the order info. 准备订单信息
			String orderInfo = getOrderInfo(bookNo, subject, body, price);
			// get the sign type we use. 获取签名方式
			String signType = getSignType();
			// get the sign. 获取签名
			String strsign = sign(signType, orderInfo);
			Log.v("sign:", strsign);
			// encode the sign and urlencoder the sign
			// 仅需要对sign 做URL编码
			strsign = URLEncoder.encode(strsign);
			// construct the pay request
			// 构造支付请求参数字符串
			String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&"
					+ getSignType();
			// start the pay.
			// 调用pay方法进行支付
			MobileSecurePayer msp = new MobileSecurePayer();
			// The what code 1 passed here is the only case mHandler handles, so the two must
			// match.
			boolean bRet = msp.pay(info, mHandler, 1, (Activity) context);
			// If bRet == true ,The pay has start. Else ,The pay can't start.
			if (bRet) {
				// show the progress bar to indicate state processing.
				closeProgress();
				mProgress = BaseHelper.showProgress(this.context, null, "正在支付", false,
						true);
			}
		} catch (Exception e) {
			// A failure here shows only a toast; no result reaches callBackDataHandler.
			Toast.makeText(this.context, "Failure calling remote service",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The payment spinner, kept apart from pd, which covers the fee fetch.
	 */
	private android.app.ProgressDialog mProgress = null;
	/**
	 * the handler use to receive the pay result. 这里接收支付结果，支付宝手机端同步通知
	 * 
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// 接收支付返回结果
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					try {
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						
						// 判断resultStatus 为“9000”则代表支付成功，
						// 验签成功才能算真正支付成功
						ResultChecker resultChecker = new ResultChecker(strRet);
						// A checkSign value of 1 is treated as tampering and overrides any status
						// code.
						int retVal = resultChecker.checkSign();
						// 返回值验签错误
						if (retVal == 1) {
							fee.setLocationResult("error");
							fee.setLocationShowMsg("您的订单信息已被非法篡改");
							loadFeeNetDataHandler.sendMessage(Message.obtain(
									loadFeeNetDataHandler, -9, fee));
						} else {
							// 成功后处理，供参考
							if (tradeStatus.equals("9000")) {
								fee.setLocationResult("success");
								fee.setLocationShowMsg("alipay支付成功");
								loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
							} else if(tradeStatus.equals("6001")) {
								fee.setLocationResult("cancel");
								fee.setLocationShowMsg("alipay用户中途取消支付操作");
								loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -11, fee));
							}  else if (tradeStatus.equals("4000")) {
				  				fee.setLocationResult("error");
				  				fee.setLocationShowMsg("系统异常");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -11, fee));
				  				
				  				
				  			} else if (tradeStatus.equals("4001")) {
				  				fee.setLocationResult("fail");
				  				fee.setLocationShowMsg("alipay数据格式不正确");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
				  			
				  			} else if (tradeStatus.equals("4003")) {
				  				//该用户绑定的支付宝账户被冻结或不允许支付，
				  				fee.setLocationResult("fail");
				  				fee.setLocationShowMsg("该用户绑定的支付宝账户被冻结或不允许支付");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
				  				
				  			} else if (tradeStatus.equals("4004")) {
				  				//该用户已解除绑定，
				  				fee.setLocationResult("fail");
				  				fee.setLocationShowMsg("该用户已解除绑定");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
				  				
				  			} else if (tradeStatus.equals("4005")) {
				  				//绑定失败或没有绑定，
				  				fee.setLocationResult("fail");
				  				fee.setLocationShowMsg("绑定失败或没有绑定");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
				  				
				  			} else if (tradeStatus.equals("4006")) {
				  				//订单支付失败
				  				fee.setLocationResult("fail");
				  				fee.setLocationShowMsg("订单支付失败");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
				  				
				  			} else if (tradeStatus.equals("6002")) {
				  				//网络连接异常，
				  				fee.setLocationResult("error");
				  				fee.setLocationShowMsg("网络连接异常");
				  				loadFeeNetDataHandler.sendMessage(Message.obtain(
										loadFeeNetDataHandler, -9, fee));
				  				
				  			} else {
								// 其他值按系统异常处理
									fee.setLocationResult("error");
					  				fee.setLocationShowMsg("系统异常");
					  				loadFeeNetDataHandler.sendMessage(Message.obtain(
											loadFeeNetDataHandler, -9, fee));
							}
						}

					} catch (Exception e) {
						// Any parsing or field failure shows the raw SDK text in a dialog, and no
						// callback is sent.
						e.printStackTrace();
						BaseHelper.showDialog((Activity) context, "提示",
								(String) msg.obj, 0);
					}
				}
					break;
				}

				// Runs for every message after the switch, whatever its what code.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Setting mProgress to null makes repeated calls do nothing, which pay relies on before it
	 * shows a new spinner.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks only that partner and seller are non-null and non-empty; the RSA key and notify URL
	 * are not checked.
	 */
	private boolean checkInfo() {
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;
		if (partner == null || partner.length() <= 0 || seller == null
				|| seller.length() <= 0)
			return false;

		return true;
	}

	/**
	 * Replaces the shared fee that the handlers mutate; the next -2 response resets it to null
	 * again.
	 */
	public void setFee(Fee fee) {
		this.fee = fee;
	}

	/**
	 * Forwards its events into loadFeeNetDataHandler: pay(Fee) enters the -9 result path, and
	 * closeProgressDialog dismisses the fetch dialog if one exists.
	 */
	ActionFeeCallback actionFeeCallback = new ActionFeeCallback() {

		@Override
		public void tel(Map<String, String> resultInfo) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(
					loadFeeNetDataHandler, -10, resultInfo));
		}

		@Override
		public void verify(Map<String, String> resultInfo) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(
					loadFeeNetDataHandler, -8, resultInfo));
		}

		@Override
		public void pay(Fee fee) {
			loadFeeNetDataHandler.sendMessage(Message.obtain(
					loadFeeNetDataHandler, -9, fee));
		}

		@Override
		public void closeProgressDialog() {
			if (pd != null)
				pd.dismiss();
		}
	};
	/**
	 * Read and serialized only when pay(payCode, payKitId) runs, so it must be set before that
	 * call.
	 */
	public void setDevPrivate(Map<String, String> devPrivate) {
		this.devPrivate = devPrivate;
	}

	public void setPayListDialog(PaymentListDialog payListDialog) {
		this.payListDialog = payListDialog;
	}

	/**
	 * The -2 case replaces this map whenever the response contains alipay settings.
	 */
	public void setAlipayConfig(Map<String, String> alipayConfig) {
		this.alipayConfig = alipayConfig;
	}
}
