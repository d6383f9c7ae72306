// Stand-in for the Baidu map SDK, a renderer that is not rebuilt here: markers and the info window are
// child views of the MapView, markers side by side.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private OnMarkerClickListener markerClickListener;
	private View infoWindowView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only MarkerOptions work here, and other overlay types throw ClassCastException, unlike
		// the real map.
		final Marker marker = new Marker((MarkerOptions) options);
		ImageView view = new ImageView(mapView.getContext());
		view.setImageResource(marker.icon.resourceId);
		// Markers are placed by child count, not by the marker's position.
		view.setX(mapView.getChildCount() * 96);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		mapView.addView(view);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		infoWindowView = infoWindow.view;
		mapView.addView(infoWindowView);
	}

	public void hideInfoWindow() {
		mapView.removeView(infoWindowView);
		infoWindowView = null;
	}

	/** No tiles are drawn, so there is nothing to move. */
	public void setMapStatus(MapStatusUpdate update) {
	}
}
