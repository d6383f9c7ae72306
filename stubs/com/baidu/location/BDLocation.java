// Stand-in for the Baidu location SDK (the location device): one fix with its address.
package com.baidu.location;

public class BDLocation {
	private final String addrStr;
	private final double latitude;
	private final double longitude;

	BDLocation(String addrStr, double latitude, double longitude) {
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
