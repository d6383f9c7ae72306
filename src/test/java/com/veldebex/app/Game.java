/*
 * Drives a Robolectric-built veldebex activity. start builds it; send hands a message to
 * AndroidNDKHelper and drains the main looper; received reads back the messages the app logged
 * under AndroidNDKHelper.TAG; await polls a condition while work on other threads finishes.
 */
package com.veldebex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's and the game's part for tests and the launcher: starts the app, sends messages
 * through the NDK bridge and reads what the app sent back.
 */
public class Game {
	/** Starts veldebex as the host does, on a device whose storage is mounted. */
	public static veldebex start() {
		// Storage is marked mounted before the activity is built, so code that checks external
		// storage during setup finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(veldebex.class).setup().get();
	}

	public static void send(String name, String json) throws Exception {
		// A null json is passed on as a null JSONObject, which is how messages without parameters
		// arrive.
		AndroidNDKHelper.ReceiveCppMessage(name, json == null ? null : new JSONObject(json));
		idle();
	}

	public static void idle() {
		// Runs every task queued on the main looper, including anything the message just posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages sent to the game, each as "name params". */
	public static List<String> received() {
		List<String> messages = new ArrayList<String>();
		// Only messages the app logged under AndroidNDKHelper.TAG appear here, in the order they
		// were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidNDKHelper.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the main looper until work on other threads is done, for at most ten seconds. */
	public static void await(Callable<Boolean> done) throws Exception {
		// At most 500 polls, each after a 20 ms sleep, give about ten seconds before the final
		// assertion fails.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}
}
