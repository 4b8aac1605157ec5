/*
 * Drives an Alipay purchase under Robolectric: the game's billing call, the pay list, then a
 * stubbed Alipay app whose answer each test sets. Each test checks the dialog texts, the last line
 * told to Unity and the PayLog line. For item 3, Unity is told "billingPointCB 31" when paid and
 * "30" otherwise.
 */
package com.elmelia.zhansanguo;

import static com.elmelia.zhansanguo.Phone.*;
import static org.junit.Assert.*;

import com.alipay.android.util.MobileSecurePayer;
import com.alipay.android.util.Rsa;
import com.bx.server.PayServer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
	/** Unity buys 20000 gold (id 3) and the player picks Alipay, whose app gives the answer. */
	private static void buyWithAlipay(String answer) throws Exception {
		ZhansanguoActivity main = launch();
		sim("460001234567890", "中国移动");
		main.billingPointUp(4, "购买金币", "3");
		settle();
		// Set before the tap, because tapping starts the pay that reads it.
		MobileSecurePayer.answer = answer;
		tap("支付宝支付");
		settle();
	}

	private static String signed(String status, String content, String sent) {
		// The sign covers content, while the result carries sent. The two match for a genuine
		// answer; when the text differs, the sign fails to verify.
		return "resultStatus={" + status + "};memo={};result={" + sent + "&sign_type=\"RSA\"&sign=\""
				+ Rsa.sign(content, PayServer.rsaPrivate) + "\"}";
	}

	private static String lastUnity() {
		List<String> said = unity();
		return said.get(said.size() - 1);
	}

	@Test
	public void theUnpaidAnswerFailsTheServersOrder() throws Exception {
		buyWithAlipay(null);
		// The order the game handed to Alipay. Its number is captured for the PayLog check, and
		// its price must be 4.00.
		Matcher order = Pattern.compile("out_trade_no=\"(\\d+)\".*total_fee=\"4.00\"").matcher(MobileSecurePayer.lastInfo);
		assertTrue(MobileSecurePayer.lastInfo, order.find());
		assertTrue(texts().contains("订单支付失败"));
		tap("确定");
		settle();
		assertEquals("AndroidPlugins billingPointCB 30", lastUnity());
		assertEquals("order=" + order.group(1) + " payTool=alipay price=4.00 result=fail msg=订单支付失败",
				ShadowLog.getLogsForTag("PayLog").get(0).msg);
	}

	@Test
	public void theAnswerCountsOnlyWhenItsSignVerifies() throws Exception {
		String content = "out_trade_no=\"1\"&total_fee=\"4.00\"&success=\"true\"";
		buyWithAlipay(signed("9000", content, content));
		// A verified payment closes every dialog without showing a result dialog.
		assertNull(top());
		assertEquals("AndroidPlugins billingPointCB 31", lastUnity());

		// Same sign, but the result now claims 0.01, so verification fails and the tampering
		// message shows.
		buyWithAlipay(signed("9000", content, content.replace("4.00", "0.01")));
		assertTrue(texts().contains("您的订单信息已被非法篡改"));
		tap("确定");
		settle();
		assertEquals("AndroidPlugins billingPointCB 30", lastUnity());
	}

	@Test
	public void theUserCancellingInTheAppCancels() throws Exception {
		// Status 6001 cancels at once and leaves no dialog to dismiss.
		buyWithAlipay("resultStatus={6001};memo={};result={}");
		assertEquals("AndroidPlugins billingPointCB 30", lastUnity());
		assertNull(top());
	}
}
