/*
 * Hosts the game's GL surface view and keeps the running instance in a static field for
 * getContext. On create it sets up the GPS helper and an AndroidNativeTool, and it passes every
 * activity result on to that tool.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Activity sContext = null;
	private AndroidNativeTool mNativeTool;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before AndroidGPS.Init runs and before the native tool is created, so getContext
		// already returns this activity while they run.
		sContext = this;
		AndroidGPS.Init(this);
		mNativeTool = new AndroidNativeTool(this);
		setContentView(onCreateView());
	}

	/**
	 * Whatever this returns becomes the content view; subclasses may return another view.
	 */
	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mNativeTool.onActivityResult(requestCode, resultCode, data);
	}

	public static void startGps() {
		AndroidGPS.openGPSSettings();
	}
}
