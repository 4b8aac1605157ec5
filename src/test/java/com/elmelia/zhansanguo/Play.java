/*
 * Turns the game into a console program. One Robolectric test launches the game and the pay
 * server, then reads commands from standard input: sim, tap, back, or a public method of the
 * game's activity. After each command it runs everything due and prints each new dialog's texts
 * along with the log. Each SMS is printed and answered as a no-service failure. main runs that
 * test through JUnit and exits with 0 only when it passed.
 */
package com.elmelia.zhansanguo;

import android.app.Dialog;
import android.telephony.SmsManager;

import com.bx.server.PayServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

/** The start: the game under Robolectric, with Unity's, Android's and the player's part read from standard input. */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Play.class);
		// Failure traces go to standard output, where the play log is.
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// Echoes the log, such as the Unity and PayLog lines, to the console.
		ShadowLog.stream = System.out;
		ZhansanguoActivity main = Phone.launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Dialogs already shown at launch count as seen, so only dialogs opened by commands get
		// printed.
		Set<Dialog> seen = new HashSet<>(ShadowDialog.getShownDialogs());
		for (String line; (line = in.readLine()) != null;) {
			// E.g. "sim 460001234567890 中国移动" splits into the word sim and the rest, which is
			// split again into the id and the operator.
			String[] words = line.trim().split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			System.out.println("> " + line);
			try {
				if (words[0].equals("sim")) {
					String[] sim = rest.split("\\s+", 2);
					// The operator name is null when only the id is given.
					Phone.sim(sim[0], sim.length > 1 ? sim[1] : null);
				} else if (words[0].equals("tap")) {
					Phone.tap(rest);
				} else if (words[0].equals("back")) {
					Phone.back();
				} else if (!words[0].isEmpty()) {
					// Any other word calls the method. A blank line calls nothing but still
					// settles.
					call(main, words[0], rest.isEmpty() ? new String[0] : rest.split("\\s+"));
				}
				Phone.settle();
				// Every SMS, including any sent during a settle, is failed with no service, so an
				// SMS pay here always ends in its failure dialog.
				while (!Phone.Sms.sent.isEmpty()) {
					ShadowSmsManager.TextSmsParams sms = Phone.Sms.sent.remove(0);
					System.out.println("SMS to " + sms.getDestinationAddress() + ": " + sms.getText() + " (no service)");
					sms.getSentIntent().send(RuntimeEnvironment.getApplication(), SmsManager.RESULT_ERROR_NO_SERVICE, null);
					Phone.settle();
				}
			} catch (Exception e) {
				// A failing command is printed, and the loop moves on to the next line.
				System.out.println("! " + e);
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// seen.add returns true only once per dialog, so each dialog is printed the first
				// time it shows.
				if (seen.add(dialog) && dialog.isShowing()) {
					System.out.println("[dialog] " + String.join(" | ", Phone.texts(dialog)));
				}
			}
		}
		// Reached at the end of input.
		PayServer.stop();
	}

	/** Calls main's public method of that name, int parameters parsed, and prints what it returns. */
	private static void call(ZhansanguoActivity main, String name, String[] args) throws Exception {
		for (Method method : ZhansanguoActivity.class.getMethods()) {
			// Takes the first public method, inherited ones included, that has this name and
			// argument count.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					// E.g. "billingPointUp 4 购买金币 3" passes 4 as an int and the other two as
					// Strings. A parameter of any other type makes invoke throw, and that error is
					// printed.
					values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
				}
				Object returned = method.invoke(main, values);
				if (method.getReturnType() != void.class) {
					System.out.println("= " + returned);
				}
				return;
			}
		}
		System.out.println("! no method " + name + " with " + args.length + " arguments " + Arrays.toString(args));
	}
}
