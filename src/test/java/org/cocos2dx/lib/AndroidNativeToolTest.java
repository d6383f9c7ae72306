/*
 * Tests how AndroidNativeTool turns a camera shot or a gallery pick into a square JPEG of at most
 * 110 KiB under /mnt/sdcard/veldebex, leaving its path in tempPath. Each test plays the other
 * app's side: it reads the started intent, writes the picture where that intent says, and delivers
 * the result to the activity. Undecodable pictures and cancelled picks must leave tempPath empty.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.veldebex.app.Game;
import com.veldebex.app.veldebex;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Bitmap, compress and decodeFile work on real pixels, so the sizes and
 * dimensions checked below come from real JPEGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidNativeToolTest {
	private veldebex activity;
	private Bitmap picture;

	@Before
	public void setUp() throws Exception {
		// the device's sdcard
		new File("/mnt/sdcard/veldebex").mkdirs();
		activity = Game.start();
		// Cleared so that an assertion on tempPath sees only what this test's result produced.
		AndroidNativeTool.tempPath = "";
		picture = Bitmap.createBitmap(900, 1400, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int y = 0; y < 1400; y++) {
			for (int x = 0; x < 900; x++) {
				// Red grows with x/4 up to 224, green with y/6 up to 233, and blue is seeded noise
				// below 64, so the photo is not a flat colour that compresses to almost nothing.
				picture.setPixel(x, y, 0xff000000 | (x / 4 << 16) | (y / 6 << 8) | random.nextInt(64));
			}
		}
	}

	/** Writes the photo into a MediaStore row, as the camera does; without a picture, a broken file. */
	private void takePhoto(Uri row) throws Exception {
		OutputStream out = activity.getContentResolver().openOutputStream(row);
		if (picture == null) {
			// These bytes are not an image, so decoding the result fails.
			out.write("not a picture".getBytes());
		} else {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		out.close();
	}

	private void assertSavedSquareJpeg() {
		File saved = new File(AndroidNativeTool.tempPath);
		assertTrue(saved.getPath(), saved.getPath().startsWith("/mnt/sdcard/veldebex/"));
		// The upper bound is 110 × 1024 = 112,640 bytes.
		assertTrue(saved.length() + " bytes", saved.length() > 0 && saved.length() <= 110 * 1024);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the header, which gives the type and dimensions without decoding the pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), bounds);
		assertEquals("image/jpeg", bounds.outMimeType);
		assertEquals(bounds.outWidth, bounds.outHeight);
	}

	/** Takes the picture with the camera. */
	private void capturePhoto() throws Exception {
		// JJImageCapture is reached by reflection with access checks turned off.
		Method capture = AndroidNativeTool.class.getDeclaredMethod("JJImageCapture");
		capture.setAccessible(true);
		capture.invoke(null);
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		// The camera intent names the MediaStore row to write to, and the photo is written there.
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		takePhoto(output);

		// Success is reported with no data intent, so the photo can only come from the output row.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
	}

	@Test
	public void cameraPhotoIsCroppedCompressedAndSaved() throws Exception {
		capturePhoto();
		assertSavedSquareJpeg();
	}

	/** Picks the picture from the gallery. */
	private void pickPhoto() throws Exception {
		AndroidNativeTool.JJImageAlbum();
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		// The pick is wrapped in a chooser, and the inner GET_CONTENT intent asks for any image
		// type.
		assertEquals(Intent.ACTION_CHOOSER, request.getAction());
		Intent pick = request.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		takePhoto(picked);

		// The picked row comes back as the result intent's data.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void galleryPickIsCroppedCompressedAndSaved() throws Exception {
		pickPhoto();
		assertSavedSquareJpeg();
	}

	@Test
	public void slightlyWidePickIsCroppedSquare() throws Exception {
		// The picture is cut to 900 × 800, wider than it is tall by 100 pixels, so the square
		// check covers a landscape source.
		picture = Bitmap.createBitmap(picture, 0, 0, 900, 800);
		pickPhoto();
		assertSavedSquareJpeg();
	}

	@Test
	public void undecodablePhotoHandsNoEarlierImageOn() throws Exception {
		picture = null;
		// A path from an earlier photo, which a failed decode must clear rather than hand on.
		AndroidNativeTool.tempPath = "/mnt/sdcard/veldebex/1.jpg";
		capturePhoto();
		assertEquals("", AndroidNativeTool.tempPath);

		AndroidNativeTool.tempPath = "/mnt/sdcard/veldebex/1.jpg";
		pickPhoto();
		assertEquals("", AndroidNativeTool.tempPath);
	}

	@Test
	public void cancelledCaptureHandsNothingOn() throws Exception {
		AndroidNativeTool.JJImageAlbum();
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		// A cancelled result leaves tempPath at the empty value that setUp gave it.
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("", AndroidNativeTool.tempPath);
	}

	@Test
	public void clipIntentAsksForA700By480Crop() {
		// The clip intent is only built and inspected here, never started.
		Intent clip = AndroidNativeTool.getImageClipIntent();
		assertEquals(Intent.ACTION_GET_CONTENT, clip.getAction());
		assertEquals("true", clip.getStringExtra("crop"));
		assertEquals(700, clip.getIntExtra("outputX", 0));
		assertEquals(480, clip.getIntExtra("outputY", 0));
	}
}
