package com.elmelia.zhansanguo;

import static com.elmelia.zhansanguo.Phone.*;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void withoutASimTheLevelIsNotBought() throws Exception {
		ZhansanguoActivity main = launch();
		main.billingPointUp(6, "开通关卡", "2");
		Activity pay = settle().get(0);
		assertTrue(texts().contains("没有检查到手机卡，请您检查手机卡是否安装正确？"));
		tap("确定");
		settle();
		assertEquals("AndroidPlugins billingPointCB 20", unity().get(0));
		assertTrue(pay.isFinishing());
	}
}
