package com.elmelia.zhansanguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.sdk.data.LoadData;
import com.bx.server.PayServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

/** The hands of Unity, Android and the player, for the tests and Play. */
public class Phone {
	/**
	 * Android's SMS manager (robolectric.properties), keeping every SMS sent; it divides a text as Android
	 * does without asking the phone's SMS service, which Robolectric lacks.
	 */
	@Implements(SmsManager.class)
	public static class Sms extends ShadowSmsManager {
		public static final List<TextSmsParams> sent = new ArrayList<>();

		@Implementation
		protected void sendTextMessage(String dest, String sc, String text, PendingIntent sentIntent, PendingIntent delivery) {
			super.sendTextMessage(dest, sc, text, sentIntent, delivery);
			sent.add(getLastSentTextMessageParams());
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			return SmsMessage.fragmentText(text, 1);
		}
	}

	public static ZhansanguoActivity launch() throws Exception {
		PayServer.start(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(ZhansanguoActivity.class).setup().get();
	}

	public static void sim(String imsi, String operatorName) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setSimOperatorName(operatorName);
	}

	/** Runs what is due: the main looper, the pay server's replies, and started activities, which it returns. */
	public static List<Activity> settle() throws Exception {
		List<Activity> launched = new ArrayList<>();
		while (true) {
			boolean loading = loading();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				launched.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get());
			} else if (!loading && !loading() && next == null) {
				return launched;
			}
			Thread.sleep(5);
		}
	}

	private static boolean loading() {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().startsWith(LoadData.class.getName()));
	}

	/** The dialog on top, or null. */
	public static Dialog top() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static List<TextView> textViews(View view, List<TextView> found) {
		if (view instanceof TextView && view.isShown()) {
			found.add((TextView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			textViews(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	/** The texts in the dialog on top, blanks left out. */
	public static List<String> texts() {
		return texts(top());
	}

	public static List<String> texts(Dialog dialog) {
		List<String> texts = new ArrayList<>();
		for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
			if (view.getText().length() > 0) {
				texts.add(view.getText().toString().replaceAll("\\s", ""));
			}
		}
		return texts;
	}

	/** Clicks the view that shows the text in the dialog on top, or its nearest clickable parent. */
	public static void tap(String text) {
		for (TextView view : textViews(top().getWindow().getDecorView(), new ArrayList<>())) {
			if (view.getText().toString().replaceAll("\\s", "").equals(text.replaceAll("\\s", ""))) {
				View target = view;
				while (!target.isClickable()) {
					target = (View) target.getParent();
				}
				target.performClick();
				return;
			}
		}
		throw new IllegalArgumentException("no " + text + " in " + texts());
	}

	public static void back() {
		Dialog dialog = top();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** What Unity was told, one "object method message" line each. */
	public static List<String> unity() {
		List<String> said = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			said.add(item.msg);
		}
		return said;
	}
}
