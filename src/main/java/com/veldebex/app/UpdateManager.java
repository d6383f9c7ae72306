/*
 * Walks the user through replacing the installed app with a newly downloaded package. A
 * non-cancellable prompt leads to a progress dialog, which starts a background thread that streams
 * the file from the set URL to external storage. That thread writes progress into shared fields
 * and posts messages to a Handler, which updates the dialog's views. On completion the Handler
 * hands the file to the system installer, but only if its package name and signing certificates
 * match the running app. setApkUrl must be called before beginUpdate, and the instance must be
 * created on a thread with a Looper.
 */
package com.veldebex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easyndk.classes.AndroidNDKHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
	/**
	 * Set by the cancel button on the UI thread and checked by the download loop after each chunk
	 * is written; once true the loop stops and the file is never installed.
	 */
	private boolean isInterceptDownload = false;//is intercept when download the apk
	private ProgressBar progressBar;
	private TextView tvUpdateNum;
	private TextView tvUpdateStream;
	/**
	 * These three are written by the download thread and read by the handler on message 1;
	 * progress is a whole percentage, the other two are byte counts.
	 */
	private int progress = 0;
	private int currStream = 0;
	private int maxStream = 0;
	/**
	 * File name inside the folder on external storage; the download thread and installApk each
	 * build the same path from it, so both must stay in step.
	 */
	private String strApkName = "veldebex.apk";
	private String strApkUrl = "";
	
	private Context mContext;
	
	public UpdateManager(Context context)
	{
		Log.e("bbb", "bbb");
		this.mContext = context;
		Log.e("bbb", "bbb");
	}
	
	public void beginUpdate()
	{
		showUpdateDialog();
	}
	
	public void setApkUrl(String strUrl)
	{
		strApkUrl = strUrl;
	}
	
	private void showUpdateDialog()
	{
		// With setCancelable(false) and only a positive button, the sole way out of this prompt is
		// to start the download.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		builder.setMessage("朋友车生活已经有新版本，请下载更新！");
		builder.setCancelable(false);
		builder.setPositiveButton("下载",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	//show progressBar dialog
	private void showDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新中...");
		builder.setCancelable(false);
		// The views must be looked up before downloadApk starts, because the handler dereferences
		// them on the first progress message.
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_prgress, null);
		progressBar = v.findViewById(R.id.pb_update_progress);
		tvUpdateNum = v.findViewById(R.id.tv_update_progress);
		tvUpdateStream = v.findViewById(R.id.tv_update_stream);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						// The download loop stops at its next check and the partial file is left
						// in place; the native side is then told through the "UpdateApk" message.
						isInterceptDownload = true;
						AndroidNDKHelper.SendMessageWithParameters("UpdateApk", null);
					}
				});	
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		downloadApk();
	}
	
	private void downloadApk()
	{
		// Network and file I/O run off the UI thread; the runnable reaches the views only through
		// handler.
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}
	
	private Runnable downApkRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				try 
				{
					URL url = new URL(strApkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// getContentLength returns -1 when the server sends no length, which the
					// progress formula below turns into 0.
					int tempMaxStream = conn.getContentLength();
					maxStream = tempMaxStream;
					InputStream is = conn.getInputStream();
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/veldebex/");
					if(!file.exists())
					{
						// mkdir creates only this one level, on first use.
						file.mkdir();
					}
					String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/veldebex/" + strApkName;
					File ApkFile = new File(apkFile);
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					int numRead = 0;
					do{
						numRead = is.read(buf);
						// read returns -1 at end of stream; clamping keeps that from lowering the
						// byte count.
						count += Math.max(numRead, 0);
						// Example: 512000 bytes read of 1024000 gives 0.5 * 100 = 50.
						progress = tempMaxStream > 0 ? (int) (((float) count / tempMaxStream) * 100) : 0;
						currStream = count;
						// A progress message goes out for every read, including the final one, so
						// the dialog shows the full count before installing.
						handler.sendEmptyMessage(1);
						if (numRead <= 0) 
						{
							// download finished, start installing
							fos.close();
							// Message 0 is sent only when the stream ends; a cancelled loop leaves
							// through the while condition and never installs.
							handler.sendEmptyMessage(0);
							break;
						}
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload);
					fos.close();
					is.close();
					conn.disconnect();
				} 
				catch (MalformedURLException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			else
			{
				// The notice is built through handler because this branch runs on the download
				// thread.
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("当前设备无SD卡，数据无法下载");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
						{		
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();				
							}
						});
						builder.show();
					}
				});
			}
		}
	};
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this
	 * UpdateManager, and both messages run there.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 0:
				progressBar.setVisibility(View.INVISIBLE);
				tvUpdateNum.setVisibility(View.INVISIBLE);
				tvUpdateStream.setVisibility(View.INVISIBLE);
				installApk();
				break;
			case 1:
				progressBar.setProgress(progress);
				String strProgress = String.format("下载进度: %d/100", progress);
				tvUpdateNum.setText(strProgress);
				// Example: currStream 524288 and maxStream 1048576 display as 0.50M/1.00M.
				String strStream = String.format("%1$.2fM/%2$.2fM", currStream/1024.0f/1024.0f, maxStream/1024.0f/1024.0f);
				tvUpdateStream.setText(strStream);
				break;
			}
		}
	};
	
	private void installApk()
	{
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/veldebex/" + strApkName);
		if (!apkfile.exists())
		{ 
			return; 
		}
		// The installer is not launched for a file that fails the package-name and certificate
		// check.
		if (!matchesInstalledPackage(apkfile.getAbsolutePath()))
		{
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with the package-archive MIME type hands the file Uri to the system
		// installer.
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
	
	//the downloaded apk must be this app, signed with the same certificates
	private boolean matchesInstalledPackage(String path)
	{
		PackageManager pm = mContext.getPackageManager();
		// getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
		// the next check turns into false.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !mContext.getPackageName().equals(archiveInfo.packageName))
		{
			return false;
		}
		try
		{
			PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures in the same order, each equal to
			// its counterpart.
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
