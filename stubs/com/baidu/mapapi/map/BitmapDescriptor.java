// Stand-in for the Baidu map SDK, a renderer that is not rebuilt here: a marker's icon, kept as its drawable.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
