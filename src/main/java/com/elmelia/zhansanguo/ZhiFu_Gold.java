/*
 * Maps the "daojuId" extra sent by billingPointUp to a pay code and starts the payment as soon as
 * the activity is created. The result goes to the game through ZhansanguoActivity.billingPointCB,
 * and then the activity closes. Only the ids "1", "3", "4", "5" and "6" have their own branch; "7"
 * and any other id fall to the last code.
 */
package com.elmelia.zhansanguo;

import android.app.Activity;
import android.os.Bundle;

import com.bx.Unity3dBXPay;

import java.util.Map;

public class ZhiFu_Gold extends Activity {
	
	Unity3dBXPay         bxPay;
	String payCode = "0002";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bxPay = new Unity3dBXPay(this);
              
        // Assumes the launching intent carries extras with a "daojuId" string, as billingPointUp
        // always puts one.
        String daojuId = getIntent().getExtras().getString( "daojuId");
        
        if(daojuId.equals(ZhansanguoActivity.BuyGold8000Id))
        {
        	payCode = "0002"; 
        }
        else if(daojuId.equals(ZhansanguoActivity.BuyGold20000Id))
        {
        	payCode = "0003";
        }
        else if(daojuId.equals(ZhansanguoActivity.BuyGold40000Id))
        {
        	payCode = "0004";
        }
        else if(daojuId.equals(ZhansanguoActivity.BuyGold8000Id_TeJia))
        {
        	payCode = "0005";
        }
        else if(daojuId.equals(ZhansanguoActivity.BuyGold20000Id_TeJia))
        {
        	payCode = "0006";
        }
        else
        {
        	// Default branch, reached by "7" and by any unmatched id, so an unexpected id is still
        	// charged under this code.
        	payCode = "0007";
        }
      
        bxPay.pay(payCode,new  Unity3dBXPay.PayCallback() {
			@Override
			public void pay(Map<String, String> resultInfo){
				String Result = resultInfo.get("result");
				// Same rule as the other payment screens: only "success" or "pass" reports true,
				// and the activity finishes either way.
				if (Result.equals("success")|| Result.equals("pass")) {
					ZhansanguoActivity.billingPointCB(true);
				} else {
					ZhansanguoActivity.billingPointCB(false);
				}
				
				ZhiFu_Gold.this.finish();
			 }
		});
				
	}
	    
}
