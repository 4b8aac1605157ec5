/*
 * Runs a payment for a given pay code through Unity3dBXPay from this activity. The payment result
 * is first reported to the game through ZhansanguoActivity.billingPointCB, then shown in an alert
 * with the raw result code, and then this activity finishes. The result text is also built into an
 * HTML-style message that is never displayed.
 */
package com.elmelia.zhansanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.bx.Unity3dBXPay;

import java.util.Map;

public class ZhiFu extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	 public void ZhiFu(String payCode,final ZhansanguoActivity mainActivity)
	 {
         Unity3dBXPay bxPay = new Unity3dBXPay(this);
         bxPay.pay(payCode,new  Unity3dBXPay.PayCallback() {
			@Override
			public void pay(Map<String, String> resultInfo){
				String message="";
				String Result = resultInfo.get("result");
				// Only "success" and "pass" count as paid; every other result, including "cancel"
				// and "error", reports failure.
				if (Result.equals("success")|| Result.equals("pass")) {
					ZhansanguoActivity.billingPointCB(true);
				} else {
					ZhansanguoActivity.billingPointCB(false);
				}
				
					message += "<b>支付结果如下</b><br/><br/>";
					message += "处理结果代码:"
							+ resultInfo.get("result")
							+ "(fail:支付失败，success:成功支付，error本地联网失败,pass表示以前扣费过，cancel:表示用户取消支付)";
					message += "订单号:"
							+ resultInfo.get("bookNo")
							+ "<br/>";
					message += "价格:"
							+ resultInfo.get("price")
							+ "<br/>";
					message += "支付工具代码:"
							+ resultInfo.get("mscCode")
							+ "<br/>";
					message += "支付工具名:"
							+ resultInfo.get("mscName")
							+ "<br/>";
					message += "支付返回信息:"
							+ resultInfo.get("showMsg")
							+ "<br/>";
					
					

					// The dialog is shown on this activity, and the activity is finished right
					// after.
					new AlertDialog.Builder(ZhiFu.this)
							.setTitle("微派返回状态")
							.setMessage(
									"返回代码是:"
											+  resultInfo.get("result"))
							.setPositiveButton("确定", null).show();
					
					ZhiFu.this.finish();
			 }
		});
	
	 }
	
}
