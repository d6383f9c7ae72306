/*
 * Lets the native side get a photo from the camera or the gallery and receive the path of a
 * cropped, compressed JPEG copy. The constructor stores the activity in a static field that the
 * static methods use, so an instance must be created first. JJImageCapture and JJImageAlbum start
 * activities with request codes 2 and 3. onActivityResult, which has to be called with the
 * activity's result, resolves the image to a file path or bitmap and decodes it through getimage;
 * compressImage then crops it through PicZoom and writes it under /mnt/sdcard/veldebex. The saved
 * path, kept in tempPath, goes back through NativeReturn, and several failure paths send an empty
 * string instead.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SdCardPath")
public class AndroidNativeTool {
	/**
	 * Static, so the activity of the most recently constructed instance serves all static methods.
	 */
	private static Activity s_pContext;
	private static AlertDialog mDialog = null;
	
	/**
	 * Each capture starts from the bare folder and appends "/<name>.jpg" to sPath. It returns to the
	 * bare folder when a camera result cannot be decoded.
	 */
	static String sPath="/mnt/sdcard/veldebex";
	static String tempPath="";
	/**
	 * Media-store entry made before the camera starts; onActivityResult uses it when the result
	 * carries no URI and then clears it, so it serves one capture only.
	 */
	static Uri photoUri;
	private ImageView img = null;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int PHOTOZOOM = 3;
	public static final int NONE = 0;
	private static final int TAKE_BIG_PICTURE = 6;
	/**
	 * NONE and RESULT_OK have the same values as Activity's cancelled (0) and OK (-1) result
	 * codes.
	 */
	public static final int RESULT_OK = -1;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int IMAGE_REQUEST_CODE = 5;

	public AndroidNativeTool(Activity context) {
		s_pContext = context;

	}
	
	/**
	 * Receives the result path on the native side; every call here passes a null message.
	 */
	static native void NativeReturn(String aPath,Object message);
	
	private static void JJImageCapture() {
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sdcard是否存在
		Log.d("", "\u5bee\ufffd\u6fee\u5b2b\u5abf\u9413\ufffd");
		if (sdcardExist) {
			Log.d("", "\u93c8\u587bd\u9357\ufffd");
			sPath = "/mnt/sdcard/veldebex";
			File file = new File(sPath);
			if (!file.exists())
				file.mkdir();
			File vFile = new File("/mnt/sdcard/veldebex");
			if (!vFile.exists()) {
				System.out.println("===vFile not exists==");
				File vDirPath = vFile.getParentFile();
				vDirPath.mkdirs();
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			SimpleDateFormat sdfTime = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			// The name comes from the current time to the second, so captures in different seconds
			// get different titles and file names.
			String filename = sdfTime.format(new Date());

			//用时间戳命名照片, 时间戳为filename
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			sPath = sPath+"/"+filename+".jpg";
			// An empty media-store entry is inserted first so that its URI can be passed as
			// EXTRA_OUTPUT, and the camera writes the full-size photo there.
			photoUri = s_pContext.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			// Request code 2 (RESULT_REQUEST_CODE) routes the camera result to the first case of
			// onActivityResult.
			s_pContext.startActivityForResult(intent, RESULT_REQUEST_CODE);

		} else {
			Log.d("", "\u5a0c\u2103\u6e41sd\u9357\ufffd");
		}
	}

	public static void JJImageAlbum() {
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sdcard是否存在
		if (sdcardExist) {
			Log.d("", "sd\u9357\u2033\u74e8\u9366\ufffd");
			File file = new File(sPath);
			if (!file.exists())
				file.mkdir();
			File vFile = new File("/mnt/sdcard/veldebex");
			if (!vFile.exists()) {
				System.out.println("===vFile not exists==");
				File vDirPath = vFile.getParentFile();
				vDirPath.mkdirs();
			}			
					
			// 打开系统相册选择图片
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
			innerIntent.setType(IMAGE_UNSPECIFIED);
			Intent chooser = Intent.createChooser(innerIntent, null);
			// Request code 3 (PHOTOZOOM) routes the chosen image to the gallery case of
			// onActivityResult.
			s_pContext.startActivityForResult(chooser, PHOTOZOOM);

		}
	}

	private static boolean isWide = false;

	public static Intent getImageClipIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType(IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");

		// 截取比例 700/480
		intent.putExtra("aspectX", 35);
		// 35:24 is 700:480 divided by 20, so the crop box has the same shape as the 700x480
		// output; return-data asks for the cropped bitmap in the result extras.
		intent.putExtra("aspectY", 24);
		intent.putExtra("outputX", 700);
		intent.putExtra("outputY", 480);

		intent.putExtra("return-data", true);
		return intent;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.d("", "requestCode="+requestCode);
		String[] proj;
		Cursor cursor;
		int column_index;
		switch (requestCode) {

		// 拍照返回
		case RESULT_REQUEST_CODE:
			// The first test is implied by the second, so only RESULT_OK (-1) proceeds, and a
			// cancelled capture does nothing.
			if (resultCode != NONE && resultCode == RESULT_OK) {
				Uri uri = null;
				// A URI in the result data takes precedence over photoUri.
				if (intent != null && intent.getData() != null) {
					uri = intent.getData();
				}

				// data为空时改用拍照前插入的photoUri
				if (uri == null && photoUri != null) {
					uri = photoUri;
					photoUri = null;
				}

				if (uri != null) {
					String tPaths[] = { MediaStore.Images.Media.DATA };
					// The media store's DATA column gives the image's file path, which getimage
					// needs because it decodes from a file.
					Cursor cursorq = s_pContext.managedQuery(uri,
							tPaths, null, null, null);
					int column_indexq = cursorq
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursorq.moveToFirst();
					String pathq = cursorq.getString(column_indexq);
					
					Log.e("image path=", pathq);
					Bitmap bitmap = getimage(pathq);
					bitmap = compressImage(bitmap);
					System.out.println(tempPath);
					Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
					// If getimage returned null, compressImage empties tempPath, so no image is sent.
					NativeReturn(tempPath,null);
					Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
					break;
				}
				// 按拍照保存路径读取照片
				Log.d("image sPath=", sPath);
				Bitmap btm = getimage(sPath);// 这里的path是图片的地址，定义一个string类型的path，指向sdcard中的一个图片
				// With no URI at all, the path built at capture time is tried, and an undecodable
				// file reports an empty path.
				if (btm == null) {
					NativeReturn("",null);
					sPath = "/mnt/sdcard/veldebex";
					break;
				}
				btm = compressImage(btm);
				Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
				NativeReturn(tempPath,null);
				Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
			}
			break;

		// 相册返回
		case PHOTOZOOM:
			if (resultCode != NONE && resultCode == RESULT_OK) {
				// The gallery result must carry a URI; its DATA column gives the file path when
				// the image is a local file.
				Uri uri = intent.getData();
				proj = new String[] { MediaStore.Images.Media.DATA };
				cursor = s_pContext.managedQuery(uri, proj, null,
						null, null);
				// 按我个人理解这个是获得用户选择的图片的索引值
				column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);

				// With no file path, the bitmap is read straight from the content URI, and a read
				// failure reports an empty path.
				if (path == null) {// 当没有从相册返回照片的路径时
					ContentResolver cr = s_pContext.getContentResolver();
					Uri originalUri = intent.getData();
					try {
						Bitmap bm = MediaStore.Images.Media.getBitmap(cr,
								originalUri);
						bm = compressImage(bm);
						System.out.println(tempPath);
						Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
						NativeReturn(tempPath,null);
						Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
						System.out.println(tempPath);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						NativeReturn("",null);
					} catch (IOException e) {
						e.printStackTrace();
						NativeReturn("",null);
					}
					break;

				}
				System.out.println(path);

				Bitmap bitmap = getimage(path);// 这里的path是图片的地址，定义一个string类型的path，指向sdcard中的一个图片
				bitmap = compressImage(bitmap);
				System.out.println(tempPath);
				Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
				NativeReturn(tempPath,null);
				Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
				System.out.println(tempPath);

			}
			break;

		default:
			break;

		}
	}

	// 按文件大小计算采样率后解码图片
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		int be = 1;// be=1表示不缩放
		// 根据文件大小计算采样率
		File imgtemp = new File(srcPath);
		long imglength = imgtemp.length();
		be = 1;
		// Picks the smallest be for which the size in KB is at most 400·be²: a 1000 KB file stops
		// at be=2 (1000 ≤ 1600), and a 3000 KB file stops at be=3 (3000 ≤ 3600). A missing file
		// has length 0 and keeps be=1.
		for (; (double) imglength / 1024 > (double) 400 * be * be; be++)
			;

		newOpts.inSampleSize = be;// 设置采样率

		// Returns null when the file cannot be decoded; callers either check for that or pass it
		// to compressImage, which handles null.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * Cuts a centered square from the bitmap and scales it by a screen-to-image factor of at least
	 * 1. rate is the larger of the two screen/image scale ratios divided by the smaller,
	 * truncated, so it is at least 1, and it decides which factor is used.
	 */
	public static Bitmap PicZoom(Bitmap bmp) {
		DisplayMetrics dm = s_pContext.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Log.v("franco-width", "width = " + width);
		Log.v("franco-height", "height = " + height);

		int widthDrawable = bmp.getWidth();
		int heightDrawable = bmp.getHeight();
		Log.v("franco-widthDrawable", "widthDrawable = " + widthDrawable);
		Log.v("franco-heightDrawable", "heightDrawable = " + heightDrawable);
		float scaleWidth = ((float) width / widthDrawable);
		float scaleHeight = ((float) height / heightDrawable);
		Log.v("franco", "scaleWidth = " + scaleWidth);
		Log.v("franco", "scaleHeight = " + scaleHeight);
		Matrix matrix = new Matrix();
		int rate = 0;
		Bitmap resizeBmp = null;
		if (scaleWidth < scaleHeight) {
			rate = (int) (scaleHeight / scaleWidth);
		} else {
			rate = (int) (scaleWidth / scaleHeight);
		}

		float cutHeight = 0f;
		float cutWidth = 0f;
		int xStart = 0;
		int yStart = 0;
		// Below ratio 2, a square with the shorter edge as its side is cut from the middle (1000x1500
		// gives y=250). It is scaled by scaleHeight, never below 1.
		if (rate<2) {
			if (scaleHeight<1) 
				scaleHeight = 1;
			matrix.postScale(scaleHeight, scaleHeight);
			cutWidth = Math.min(widthDrawable, heightDrawable);
			cutHeight = cutWidth;
			xStart = (int) ((widthDrawable - cutWidth)/2);
			yStart = (int) ((heightDrawable - cutHeight)/2);
			Log.v("franco-yStart", "yStart = " + yStart);
			resizeBmp = Bitmap.createBitmap(bmp, xStart, yStart,
					(int) cutWidth, (int) cutHeight, matrix, true);
		}else{
			// For example, a 4000x1000 image on a 1080x1920 screen gives scaleWidth 0.27,
			// scaleHeight 1.92 and rate 7, so a 1000x1000 square at x=1500 is kept, scaled by 1
			// because scaleWidth is raised to 1.
			if (scaleWidth<1) 
				scaleWidth = 1;
			matrix.postScale(scaleWidth, scaleWidth);
			
			if (widthDrawable > heightDrawable) {
				cutHeight = heightDrawable;
				cutWidth = heightDrawable;
				xStart = (int) ((widthDrawable-cutWidth)/2);
				yStart = 0;
			}else{
				cutHeight = widthDrawable;
				cutWidth = widthDrawable;
				yStart = (int) ((heightDrawable - cutHeight)/2);
				xStart = 0;
			}
			Log.v("franco-xStart", "xStart = " + xStart);
			resizeBmp = Bitmap.createBitmap(bmp, xStart, yStart,
					(int) cutWidth, (int) cutHeight, matrix, true);
		}
		
		
		return resizeBmp;

	}
	/**
	 * Crops through PicZoom, then lowers JPEG quality until the data is 100 KB or less. The
	 * re-decoded result is written at quality 50 and its path is stored in tempPath once written.
	 * tempPath is emptied first, so a null input or a failed write leaves it empty.
	 */
	private Bitmap compressImage(Bitmap image) {
		tempPath = "";
		if (image != null) {
			// The file name is the time in whole seconds, so two saves in the same second write
			// the same file.
			String ts = String.valueOf(System.currentTimeMillis() / 1000);

			String imgPath = "/mnt/sdcard/veldebex/";

			// 存储文件名
			imgPath = imgPath + ts + ".jpg";

			Bitmap bitmap = PicZoom(image);
			Log.e("","11111111111111111");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里 100 表示不压缩，把压缩后的数据存放到 baos

			int options = 100;
			// Quality falls 100, 90, … 10 in steps of 10, then 8, 6, 4, 2, and the loop ends at 2
			// whatever the size. Size is compared in whole KB, so anything up to 103423 bytes
			// counts as 100 and stops the loop.
			while (baos.toByteArray().length / 1024 > 100 && options > 2) { // 循环判断如果压缩后图片是否大于
																			// 100kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				// 这里压缩 options% ，把压缩后的数据存放到 baos
				if (options <= 10 && options > 2) {
					options -= 2;
				} else if (options <= 10) {
					break;
				} else {
					options -= 10;
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			
			Log.e("options = %s",String.valueOf(options));

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());// 把压缩后的数据 baos 存放到 ByteArrayInputStream
		
			// The reduced bytes are decoded again, so the saved file comes from the lower-quality
			// image and not the cropped original.
			Bitmap bitmaps = BitmapFactory.decodeStream(isBm, null, null);// 把 ByteArrayInputStream
																			// 数据生成图片
			File myCaptureFile = new File(imgPath);
			try {
		

				FileOutputStream bos = new FileOutputStream(myCaptureFile);
				
				bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				bos.flush();
				bos.close();
				// Callers read tempPath right after this method returns and send it through
				// NativeReturn.
				tempPath = imgPath; // 暂存地址

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Callers overwrite their bitmap with this return value but use only tempPath
			// afterwards.
			return bitmaps;
		}
		return null;
	}

}
