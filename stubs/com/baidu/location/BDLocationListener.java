/*
 * Plain stand-in for the Baidu location SDK (a device service, not rebuilt here): the listener
 * that LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
