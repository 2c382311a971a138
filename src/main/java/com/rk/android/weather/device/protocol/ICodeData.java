/*
 * Contract for encoded data readable as a byte array or as chars.
 */
package com.rk.android.weather.device.protocol;

public interface ICodeData {
	public byte[] getBytes();
	
	public char[] getU8s();
}
