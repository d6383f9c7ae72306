// Stand-in for the Baidu map SDK, a renderer that is not rebuilt here: nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
