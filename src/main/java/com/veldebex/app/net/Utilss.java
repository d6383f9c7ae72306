/*
 * Holds the Activity that network code uses as the owner of one shared progress dialog, which is
 * replaced rather than stacked when shown again.
 */
package com.veldebex.app.net;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络模块工具类：保存当前 Activity，显示和关闭请求进度框
 */
public class Utilss {
	public static Activity activity;
	private static ProgressDialog progressDialog = null;

	public static void showProgressDialog() {
		closeProgressDialog();
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it and it
		// stays until closeProgressDialog runs; activity must already be set.
		progressDialog = ProgressDialog.show(activity, null, "请稍候...", true, false);
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
