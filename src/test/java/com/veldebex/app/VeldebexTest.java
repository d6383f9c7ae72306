/*
 * Tests what veldebex does at start and for the game's plain messages. At start it checks the GL
 * view as content, the network helper's activity, a push channel id, and the resources the push
 * notification looks up. It then covers the SMS, dialer and browser intents, the exit dialog, the
 * back key, and the cache cleaners.
 */
package com.veldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.veldebex.app.net.Utilss;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class VeldebexTest {
	private veldebex activity;

	@Before
	public void setUp() {
		activity = Game.start();
	}

	@Test
	public void startShowsTheGameViewAndSetsUpTheBridgeAndPush() throws Exception {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Start must hand the activity to Utilss before any progress dialog can be shown.
		assertSame(activity, Utilss.activity);
		// A non-empty channel id shows that the push bind completed during start.
		assertFalse(veldebex.channelId.isEmpty());
		// getIdentifier looks the names up at run time, so these resources must exist under
		// exactly these names and types.
		assertEquals(R.layout.notification_custom_builder, activity.getResources().getIdentifier(
				"notification_custom_builder", "layout", activity.getPackageName()));
		assertEquals(R.drawable.pushicon, activity.getResources().getIdentifier("pushicon", "drawable",
				activity.getPackageName()));
	}

	@Test
	public void sendSmsOpensTheComposer() throws Exception {
		Game.send("SendSMS", "{\"SMSinfo\":\"hello\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		// The number does not come from the message; only the body text is passed in.
		assertEquals("smsto:10086", intent.getDataString());
		assertEquals("hello", intent.getStringExtra("sms_body"));
	}

	@Test
	public void contactUsOpensTheDialer() throws Exception {
		Game.send("ContactUs", "{\"telphone\":\"4008001234\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:4008001234", intent.getDataString());
	}

	@Test
	public void openBrowserViewsTheUrl() throws Exception {
		Game.send("openBrowser", "{\"szUrl\":\"http://example.com/a\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/a", intent.getDataString());
	}

	@Test
	public void exitDialogCancelClosesAndConfirmEndsTheProcess() throws Exception {
		Game.send("dialog_Exit", null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must close the dialog without killing the process.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		Game.send("dialog_Exit", null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		// The positive button ends the process, which is checked through the shadow's record of
		// killed pids.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeySendsGoBack() {
		// The key is consumed, so onKeyDown returns true, and the game gets GoBack with no
		// parameters.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("GoBack null", Game.received().get(0));
	}

	@Test
	public void cleanCustomCacheEmptiesThePictureFolder() throws Exception {
		// The same picture folder that AndroidNativeToolTest uses for saved photos.
		File folder = new File("/mnt/sdcard/veldebex");
		folder.mkdirs();
		File picture = new File(folder, "old.jpg");
		picture.createNewFile();
		Game.send("CleanCustomCache", null);
		assertFalse(picture.exists());
		// After removing the file, the game is told with a parameterless CleanCustomCache message.
		assertEquals("CleanCustomCache null", Game.received().get(0));
	}

	@Test
	public void cacheCleanersEmptyTheAppCacheFolders() throws Exception {
		File external = new File(activity.getExternalCacheDir(), "a.tmp");
		File internal = new File(activity.getCacheDir(), "b.tmp");
		external.createNewFile();
		internal.createNewFile();
		// Both cleaners are static and act on the app's own external and internal cache
		// directories.
		veldebex.cleanExternalCache();
		veldebex.cleanInternalCache();
		assertFalse(external.exists());
		assertFalse(internal.exists());
	}
}
