/*
 * Shows a map with one marker for each shop in veldebex.getBaiduMapMarkerArray and, on a tap, an
 * info window for that shop. Markers are kept in a list in the same order as the JSON array, and
 * that is how a tapped marker is mapped back to its shop. The map view's resume, pause and destroy
 * follow the activity's.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.veldebex.app.R;
import com.veldebex.app.veldebex;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近门店地图：每个门店一个标注，点击标注弹出门店名称、地址和营业时间
 */
public class NearShopView extends Activity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private JSONArray mShops;
	/**
	 * Index i here matches index i in mShops, because markers are added in array order.
	 */
	private List<Marker> mMarkers = new ArrayList<Marker>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		mMapView = findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mShops = veldebex.getBaiduMapMarkerArray();
		if (mShops != null) {
			// One icon descriptor is shared by every marker.
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			for (int i = 0; i < mShops.length(); i++) {
				JSONObject shop = mShops.optJSONObject(i);
				LatLng point = new LatLng(shop.optDouble("lat"), shop.optDouble("lng"));
				mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(icon)));
				// The map is centred on the first shop only; later shops leave the view unchanged.
				if (i == 0) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
				}
			}
		}
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// indexOf gives the marker's position in the list, which is also its shop's
				// position in mShops.
				JSONObject shop = mShops.optJSONObject(mMarkers.indexOf(marker));
				View pop = getLayoutInflater().inflate(R.layout.activity_overlay_pop, null);
				((TextView) pop.findViewById(R.id.txtShopName)).setText(shop.optString("shopName"));
				((TextView) pop.findViewById(R.id.txtShopAddr)).setText(shop.optString("shopAddr"));
				((TextView) pop.findViewById(R.id.txtShopTime)).setText(shop.optString("shopTime"));
				// The popup is anchored at the marker's position and shifted vertically by the
				// given offset; returning true reports the tap as handled.
				mBaiduMap.showInfoWindow(new InfoWindow(pop, marker.getPosition(), -47));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so the map view resumes and pauses together with the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
