// Stand-in for the Baidu map SDK, a renderer that is not rebuilt here: a view shown over a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;

	/**
	 * Position and offset are ignored here.
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
