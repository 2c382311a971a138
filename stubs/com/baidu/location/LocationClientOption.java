/*
 * Plain stand-in for the Baidu location SDK (a device service, not rebuilt here): the options
 * of a LocationClient. Only the GPS switch changes what the stand-in does.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Ignored here, though the Baidu SDK returns its fixes in this coordinate type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}
}
