/*
 * Contract supplying two two-dimensional byte arrays, each through its own getter.
 */
package com.rk.android.weather.device.protocol;

public interface IEsptouchGenerator {
	public byte[][] getDCBytes2();
	
	public byte[][] getGCBytes2();
}
