/*
 * Each script line is echoed, run, and followed by a 300 ms sleep and a looper drain. After that,
 * report prints only what appeared since the previous report: started activities with their data,
 * type and extras, dialogs, toasts, and messages to the game. An error from a line is printed, and
 * the script goes on.
 */
package com.veldebex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: starts veldebex as the host does, then plays the lines of the file given as
 * -Dplay=FILE as the game sends them: "method {json}" through the NDK bridge, "back" for the back
 * key, "Class.method" for a static call through JNI. After each line it prints what came of it.
 * Left out of the plain test run; started with: mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * findClass searches these packages in this order, and the first package that has a class with
	 * the given simple name wins.
	 */
	private static final String[] PACKAGES = { "org.cocos2dx.lib.", "com.veldebex.app.", "com.alipay." };
	private veldebex activity;
	/**
	 * These count the dialogs, toasts and messages already printed, so each report prints only new
	 * ones.
	 */
	private int dialogs, toasts, messages;

	@Test
	public void play() throws Exception {
		activity = Game.start();
		System.out.println("> start");
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")), StandardCharsets.UTF_8)) {
			line = line.trim();
			// Blank lines and lines starting with "#" are skipped.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				run(line);
			} catch (Exception e) {
				// For a reflective call, the cause is the exception thrown inside the method
				// itself, not the InvocationTargetException that wraps it.
				System.out.println("  error: " + (e.getCause() != null ? e.getCause() : e));
			}
			// work on other threads (downloads, payments) reports back through the main looper
			Thread.sleep(300);
			Game.idle();
			report();
		}
	}

	private void run(String line) throws Exception {
		if (line.equals("back")) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else if (line.matches("\\w+\\.\\w+")) {
			String[] call = line.split("\\.");
			// Only methods without parameters are found, and invoking with a null receiver means
			// the method must be static.
			Method method = findClass(call[0]).getDeclaredMethod(call[1]);
			// Turns off access checks so that non-public methods, such as
			// AndroidNativeTool.JJImageCapture, can be called.
			method.setAccessible(true);
			Object result = method.invoke(null);
			if (result != null) {
				System.out.println("  returned: " + result);
			}
		} else {
			int space = line.indexOf(' ');
			// "startLocation {}" splits at the first space into the name and "{}"; a bare name
			// such as "dialog_Exit" is sent with null json.
			Game.send(space < 0 ? line : line.substring(0, space), space < 0 ? null : line.substring(space + 1));
		}
	}

	private static Class<?> findClass(String name) throws ClassNotFoundException {
		for (String prefix : PACKAGES) {
			try {
				return Class.forName(prefix + name);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		throw new ClassNotFoundException(name);
	}

	private void report() {
		Intent intent;
		// Drains every activity started since the last report, so none is printed twice.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			// An intent with no action is named by the class of its target component.
			System.out.println("  activity: " + (intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName())
					+ (intent.getData() != null ? " " + intent.getData() : "")
					+ (intent.getType() != null ? " " + intent.getType() : ""));
			if (intent.getExtras() != null) {
				for (String key : intent.getExtras().keySet()) {
					System.out.println("    " + key + " = " + intent.getExtras().get(key));
				}
			}
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			Dialog dialog = shown.get(dialogs);
			// Closed dialogs are still listed, marked "(closed)"; only alert dialogs have a title
			// to print.
			System.out.println("  dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : "")
					+ (dialog.isShowing() ? "" : " (closed)"));
		}
		List<Toast> shownToasts = shadowOf(activity.getApplication()).getShownToasts();
		for (; toasts < shownToasts.size(); toasts++) {
			// Prints one line for each toast shown since the last report.
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<String> received = Game.received();
		for (; messages < received.size(); messages++) {
			System.out.println("  to the game: " + received.get(messages));
		}
	}
}
