package com.elmelia.zhansanguo;

import static com.elmelia.zhansanguo.Phone.*;
import static org.junit.Assert.*;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZhansanguoActivityTest {
	private static String talkingData() {
		return ShadowLog.getLogsForTag("TCAgent").stream().map(item -> item.msg).reduce("", (a, b) -> a + b + "\n");
	}

	@Test
	public void launchKeepsTheScreenOnAndReportsToTalkingData() throws Exception {
		ZhansanguoActivity main = launch();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("onResume ZhansanguoActivity\n", talkingData());
	}
}
