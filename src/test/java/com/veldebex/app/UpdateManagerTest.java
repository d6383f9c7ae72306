/*
 * Tests the in-app update. UpdateApk opens a "版本更新" dialog, and confirming downloads the archive
 * from a local HTTP server into veldebex/veldebex.apk on external storage. The install intent
 * starts only when the archive's signature matches the installed package's. The tests also cover
 * missing storage and cancelling the download.
 */
package com.veldebex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * The certificate given to the installed package in setUp; an archive carrying the same one
	 * counts as signed like the app.
	 */
	private static final Signature INSTALLED = new Signature("0102030405");
	/**
	 * 300 KiB, that is 307,200 bytes, filled from a Random seeded with 1, so every run serves the
	 * same bytes.
	 */
	private final byte[] apk = new byte[300 * 1024];
	private HttpServer server;
	private veldebex activity;
	private File apkFile;

	@Before
	public void setUp() throws IOException {
		new Random(1).nextBytes(apk);
		// Port 0 picks a free port; startDownload reads it back to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/veldebex.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, apk.length);
				exchange.getResponseBody().write(apk);
				exchange.close();
			}
		});
		server.start();
		activity = Game.start();
		apkFile = new File(Environment.getExternalStorageDirectory(), "veldebex/veldebex.apk");
		// The installed package's signatures are replaced so that the comparison has a known
		// certificate.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { INSTALLED };
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Sends UpdateApk, taps 下载 and returns the progress dialog. */
	private AlertDialog startDownload() throws Exception {
		Game.send("UpdateApk", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/veldebex.apk\"}");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(update).getTitle().toString());
		// The positive button starts the download; the alert dialog created after it, returned
		// below, is the progress dialog.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Downloads the update whose archive is of this package, signed with the given certificate. */
	private void download(Signature signature) throws Exception {
		PackageInfo archive = new PackageInfo();
		archive.packageName = activity.getPackageName();
		archive.signatures = new Signature[] { signature };
		// Sets what the package manager reports for the downloaded file's path, so the signature
		// check sees this package name and this certificate.
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apkFile.getAbsolutePath(), archive);

		final ProgressBar progress = (ProgressBar) startDownload().findViewById(R.id.pb_update_progress);
		Game.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The progress bar being hidden marks the end of the download.
				return progress.getVisibility() == View.INVISIBLE;
			}
		});
		// Full progress and a byte-for-byte match show that all 307,200 bytes arrived.
		assertEquals(100, progress.getProgress());
		assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
	}

	@Test
	public void downloadedUpdateSignedLikeTheAppIsInstalled() throws Exception {
		download(INSTALLED);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, typed as an APK.
		assertEquals(apkFile.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void downloadedUpdateSignedOtherwiseIsNotInstalled() throws Exception {
		download(new Signature("0a0b0c"));
		// With a different certificate, no activity is started at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutStorageTheUserIsTold() throws Exception {
		// Storage is unmounted after start, so the check happens when the download begins.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		startDownload();
		Game.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The user is told through an alert dialog's message.
				return "当前设备无SD卡，数据无法下载".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			}
		});
	}

	@Test
	public void cancelSendsUpdateApk() throws Exception {
		startDownload().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		// Cancelling the progress dialog sends UpdateApk back to the game with no parameters.
		assertTrue(Game.received().contains("UpdateApk null"));
	}
}
