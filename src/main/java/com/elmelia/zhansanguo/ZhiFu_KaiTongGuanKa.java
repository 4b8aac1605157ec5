/*
 * Starts the payment under the fixed code "0001" as soon as it is created, reports the result
 * through ZhansanguoActivity.billingPointCB and then finishes.
 */
package com.elmelia.zhansanguo;

import android.app.Activity;
import android.os.Bundle;

import com.bx.Unity3dBXPay;

import java.util.Map;

public class ZhiFu_KaiTongGuanKa extends Activity {
	
	Unity3dBXPay         bxPay;
	String payCode = "0001";
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bxPay = new Unity3dBXPay(this);
        bxPay.pay(payCode,new  Unity3dBXPay.PayCallback() {
			@Override
			public void pay(Map<String, String> resultInfo){
				String Result = resultInfo.get("result");
				// A "pass" result counts as success, the same as "success"; any other result
				// reports failure.
				if (Result.equals("success")|| Result.equals("pass")) {
					ZhansanguoActivity.billingPointCB(true);
				} else {
					ZhansanguoActivity.billingPointCB(false);
				}

				ZhiFu_KaiTongGuanKa.this.finish();
			 }
		});
		
	}

}
