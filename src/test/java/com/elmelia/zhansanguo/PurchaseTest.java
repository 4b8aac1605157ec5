/*
 * Plays the game's purchase flows under Robolectric with a simulated SIM and the test pay server.
 * It covers SMS pay with both send outcomes, leaving the pay list, no SIM, no network, an
 * unreachable server, ZhiFu, and the landscape list. For item n, Unity is told "billingPointCB n1"
 * when paid and "n0" otherwise.
 */
package com.elmelia.zhansanguo;

import static com.elmelia.zhansanguo.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;

import com.bx.sdk.config.Env;
import com.bx.server.PayServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private ZhansanguoActivity main;

	/** Unity buys item id; the pay activity that opens. */
	private Activity buy(String id) throws Exception {
		main = launch();
		sim("460001234567890", "中国移动");
		main.billingPointUp(4, "购买金币", id);
		// The first activity started by the billing call is the pay activity.
		return settle().get(0);
	}

	private static String last(List<String> said) {
		return said.get(said.size() - 1);
	}

	@Test
	public void withoutASimTheLevelIsNotBought() throws Exception {
		main = launch();
		main.billingPointUp(6, "开通关卡", "2");
		Activity pay = settle().get(0);
		assertTrue(texts().contains("没有检查到手机卡，请您检查手机卡是否安装正确？"));
		tap("确定");
		settle();
		// Unity gets exactly one line: item 2, not bought.
		assertEquals(List.of("AndroidPlugins billingPointCB 20"), unity());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void smsPaySendsTheServersOrderAndReportsWhetherItWasSent() throws Exception {
		// Runs both SMS outcomes in turn, buying afresh each time.
		for (int sent : new int[] { Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE }) {
			Activity pay = buy("3");
			assertEquals(List.of("请选择支付方式:", "话费支付", "支付宝支付", "返回"), texts());
			tap("话费支付");
			settle();
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			assertEquals("10660003", sms.getDestinationAddress());
			assertTrue(sms.getText().matches("BX#zsg10086#0003#\\d{18}"));
			// Firing the sent intent with this result code delivers to ActionFee's receiver what
			// the radio would report.
			sms.getSentIntent().send(RuntimeEnvironment.getApplication(), sent, null);
			settle();
			assertEquals(sent == Activity.RESULT_OK ? "支付成功" : "短信发送失败，支付失败", texts().get(0));
			tap("确定");
			settle();
			assertEquals(sent == Activity.RESULT_OK ? "AndroidPlugins billingPointCB 31" : "AndroidPlugins billingPointCB 30",
					last(unity()));
			assertTrue(pay.isFinishing());
		}
	}

	@Test
	public void backingOutOfThePayListCancels() throws Exception {
		buy("5");
		// Item 5 is already in phoneStatus as pay code "0005" while the list shows, before any pay
		// type is picked.
		assertEquals("0005", Env.phoneStatus.get("payCode"));
		// Both the back key and 返回 cancel, so Unity is told n0.
		back();
		settle();
		assertEquals("AndroidPlugins billingPointCB 50", last(unity()));
		Activity pay = buy("6");
		tap("返回");
		settle();
		assertEquals("AndroidPlugins billingPointCB 60", last(unity()));
		assertTrue(pay.isFinishing());
		assertNull(top());
	}

	@Test
	public void withoutANetworkThePlayerIsAskedToSetOneUp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the case RingSton.checkNetWork reports as not connected.
		shadowOf(cm).setActiveNetworkInfo(null);
		buy("1");
		assertTrue(texts().contains("网络连接不可用,是否进行设置?"));
		// Unity is already told 10 while the settings question is still showing.
		assertEquals(List.of("AndroidPlugins billingPointCB 10"), unity());
	}

	@Test
	public void anUnreachablePayServerIsANetworkError() throws Exception {
		main = launch();
		// Stopping the server makes the request fail. LoadData.post then answers with httpError,
		// and TelPay shows its network message.
		PayServer.stop();
		sim("460001234567890", "中国移动");
		main.billingPointUp(4, "购买金币", "4");
		settle();
		assertTrue(texts().contains("网路不通，请检查网路"));
		tap("确定");
		settle();
		assertEquals(List.of("AndroidPlugins billingPointCB 40"), unity());
	}

	@Test
	public void zhiFuShowsTheResultCode() throws Exception {
		main = launch();
		sim("460001234567890", "中国移动");
		ZhiFu zhiFu = Robolectric.buildActivity(ZhiFu.class).setup().get();
		zhiFu.ZhiFu("0001", main);
		settle();
		back();
		settle();
		// Backing out of ZhiFu's pay list returns the code cancel.
		assertEquals(List.of("微派返回状态", "返回代码是:cancel", "确定"), texts());
		assertTrue(zhiFu.isFinishing());
		zhiFu.ZhiFu("0099", main);
		settle();
		// 0099 is not a known billing point, so the code that follows is error.
		assertTrue(texts().contains("计费点0099不存在，请联系客服"));
		tap("确定");
		settle();
		assertEquals("返回代码是:error", texts().get(1));
	}

	@Test
	@Config(qualifiers = "land")
	public void theLandscapeListOffersTheSamePayTypes() throws Exception {
		buy("7");
		assertEquals(List.of("请选择支付方式:", "短信支付", "支付宝支付", "返回"), texts());
	}
}
