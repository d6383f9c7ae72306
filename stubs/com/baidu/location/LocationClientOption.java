// Stand-in for the Baidu location SDK (the location device): the options of a LocationClient. Only the scan span
// changes what this stand-in does.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 0;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
