/*
 * Keeps the device's last location as static strings, filled by the Baidu location client. Init
 * must store the activity first, because the client, the settings intent and the toasts all use
 * it. SetLocationOption, reached through LocationCallBack or getLocation, restarts the client.
 * Each fix updates the address, latitude and longitude and sends them to the native side as one
 * JSON message; getLat and getLng read the stored values back. getLocation instead blocks its
 * thread until the first fix arrives.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidGPS {

	private static Location s_location = null;
	private static String s_LocationAddr = "";
	/**
	 * Latitude and longitude stay at "0.00" until a fix arrives, and a null fix leaves the
	 * previous values in place.
	 */
	private static String s_LocationLat = "0.00";
	private static String s_LocationLng = "0.00";
	static private Activity s_pContext;
    public static  LocationClientOption option;
    
    public static String getLat(){
    	return s_LocationLat;
    }
    
    public static String getLng(){
    	return s_LocationLng;
    }
    
    public static void Init(Activity tContext){
        s_pContext = tContext;
    }
    
    /***
	 * 方法功能：GPS未开启时打开GPS设置
	 */
	public static void openGPSSettings() {
		LocationManager alm = (LocationManager) s_pContext
				.getSystemService(Context.LOCATION_SERVICE);
		// The settings screen opens only when the GPS provider is off; request code 10 identifies
		// its result to the activity.
		if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			s_pContext.startActivityForResult(intent, 10);
		}
	}
	
	/***
	 * 定位回调入口
	 */
	public static void LocationCallBack() {
		Log.d("", "LocationCallBack.LocationCallBack");
		SetLocationOption();
	}
    
	static native void NativeReturn(String identify,Object message);
	
	private final static LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 记录最新位置
			s_location=location;
			System.out.println("en here!!!!");
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
		}
	};
	
	/**
	 * Blocks in Looper.loop() until the first location callback quits this thread's looper, then
	 * returns the values. The calling thread must already have a Looper, or loop() throws.
	 */
	public static String[] getLocation(){
		SetLocationOption();
		// 进入消息循环等待定位回调
		Looper.loop();
		// 停止定位
		locationClient.stop();
		return new String[]{s_LocationAddr, s_LocationLat, s_LocationLng};
	}
	
	/**
	 * Shared between SetLocationOption, which replaces and starts it, and getLocation, which stops
	 * it once the looper returns.
	 */
	static private LocationClient locationClient = null;
	/**
	 * Every call stops the previous LocationClient, then builds a new one and its listener; fixes use
	 * bd09ll coordinates and repeat every 60000 ms.
	 */
	public static void SetLocationOption(){
		if (locationClient != null)
			locationClient.stop();
		// A new option object is made on each call; setAddrType("all") is what makes getAddrStr
		// return an address later.
		option = new LocationClientOption();   
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(60000);//设置扫描时间间隔
        option.setAddrType("all");//返回的定位结果包含地址信息
        locationClient = new LocationClient(s_pContext);
		locationClient.setLocOption(option);
		
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Log.d("","Looper.myLooper().quit()");
				// ends getLocation's wait; the main looper never quits
				if (Looper.myLooper() != Looper.getMainLooper())
					Looper.myLooper().quit();
                // A null fix only shows a toast, and no message is sent to the native side.
                if (location == null){
                    Toast.makeText(s_pContext, "定位失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                else{
	                s_LocationAddr = location.getAddrStr();
	                s_LocationLat = String.valueOf(location.getLatitude());
	                s_LocationLng = String.valueOf(location.getLongitude());
	                
	                // Parts are joined with "@@", so address A, latitude 31.23 and longitude
	                // 121.47 become "A@@31.23@@121.47", sent under the key position in a message
	                // named LocationCallBack.
	                String sReturn = s_LocationAddr+"@@"+s_LocationLat+"@@"+s_LocationLng;
	                Log.d("sReturn = %s",sReturn);
	                JSONObject parsToSend = null;
					try {
						parsToSend = new JSONObject();
						parsToSend.put("position", sReturn);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AndroidNDKHelper.SendMessageWithParameters("LocationCallBack", parsToSend);	
                }
			}

			public void onReceivePoi(BDLocation poiLocation) {
				Log.d("", "onReceivePoi");
			}
		});
		locationClient.start();
	}
}
