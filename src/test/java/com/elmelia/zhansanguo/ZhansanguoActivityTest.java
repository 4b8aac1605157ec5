/*
 * Robolectric tests that launch the game activity and check how it works with the platform: the
 * keep-screen-on flag, analytics events, the package signature, the ringer mode, the carrier name,
 * SMS sending and the quit dialog. The analytics and SMS results are read back from log lines and
 * from a list of sent messages, and two helpers format them so one list comparison covers a whole
 * run.
 */
package com.elmelia.zhansanguo;

import static com.elmelia.zhansanguo.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZhansanguoActivityTest {
	/**
	 * Turns each recorded message into "destination:text" (for example "10086:CXYE"). Sms.sent is
	 * static, so a test clears it before it sends.
	 */
	private static List<String> sent() {
		return Sms.sent.stream().map(sms -> sms.getDestinationAddress() + ":" + sms.getText()).toList();
	}

	private static List<String> talkingData() {
		// Gives the TCAgent log messages in order, so every expected list starts with the onResume
		// entry logged during launch.
		return ShadowLog.getLogsForTag("TCAgent").stream().map(item -> item.msg).toList();
	}

	@Test
	public void launchKeepsTheScreenOnAndReportsToTalkingData() throws Exception {
		ZhansanguoActivity main = launch();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(List.of("onResume ZhansanguoActivity"), talkingData());
	}

	@Test
	public void logTalkingDataSendsTheLabelOnlyWhenThereIsOne() throws Exception {
		ZhansanguoActivity main = launch();
		main.logTalkingData("level_start", "3");
		// The expected line has no trailing space, so an empty label must go to the one-argument
		// onEvent, not to the label overload.
		main.logTalkingData("level_end", "");
		assertEquals(List.of("onResume ZhansanguoActivity", "onEvent level_start 3", "onEvent level_end"), talkingData());
	}

	@Test
	public void getSignatureGivesThePackagesCertificate() throws Exception {
		ZhansanguoActivity main = launch();
		// Puts a known signature into Robolectric's package info; getSignature must return that
		// signature's string form unchanged.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.elmelia.zhansanguo").signatures =
				new Signature[] { new Signature("30820122abcd") };
		assertEquals("30820122abcd", main.getSignature());
	}

	@Test
	public void getAudioRingerModeTellsNormalFromSilent() throws Exception {
		ZhansanguoActivity main = launch();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertEquals("RINGER_MODE_NORMAL", main.getAudioRingerMode());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// A silent ringer is expected to be reported as "RINGER_MODE_VIBRATE", not under a silent
		// name.
		assertEquals("RINGER_MODE_VIBRATE", main.getAudioRingerMode());
	}

	@Test
	public void getMNOReadsTheSimThenTheNetwork() throws Exception {
		ZhansanguoActivity main = launch();
		// An IMSI beginning 46000 together with the SIM operator name 中国移动 must map to
		// ChinaMobile.
		sim("460001234567890", "中国移动");
		assertEquals("ChinaMobile", main.getMNO());
		sim("460011234567890", "");
		// The SIM operator name is empty here, so the network operator name "China Unicom" must
		// decide the result.
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("China Unicom");
		assertEquals("ChinaUnicom", main.getMNO());
		sim("234150000000000", "Vodafone UK");
		// A UK IMSI and operator match no Chinese carrier, so the result is null.
		assertNull(main.getMNO());
	}

	@Test
	public void sendSMSDividesALongTextIntoParts() throws Exception {
		ZhansanguoActivity main = launch();
		Sms.sent.clear();
		main.sendSMS("10086", "CXYE");
		assertEquals(List.of("10086:CXYE"), sent());
		Sms.sent.clear();
		// 90 Chinese characters are more than one UCS-2 SMS can hold (70 characters), so the text
		// must be split. The expected parts come from the same divideMessage call, so the check
		// does not depend on where the splits fall.
		String text = "战三国".repeat(30);
		main.sendSMS("10086", text);
		List<String> parts = new ArrayList<>();
		for (String part : SmsManager.getDefault().divideMessage(text)) {
			parts.add("10086:" + part);
		}
		assertTrue(parts.size() > 1);
		assertEquals(parts, sent());
	}

	@Test
	public void queryQuitGameAsksFirst() throws Exception {
		ZhansanguoActivity main = launch();
		main.queryQuitGame();
		settle();
		assertTrue(texts().contains("确定要退出游戏吗？"));
		// Choosing to continue must close the dialog without finishing the activity.
		tap("继续游戏");
		assertFalse(main.isFinishing());
		main.queryQuitGame();
		settle();
		tap("退出游戏");
		settle();
		// Confirming sends "quit" to AndroidPlugins through the Unity bridge with a null message,
		// and only then does the activity finish.
		assertEquals(List.of("AndroidPlugins quit null"), unity());
		assertTrue(main.isFinishing());
	}
}
