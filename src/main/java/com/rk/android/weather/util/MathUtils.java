/*
 * Rounds a float up to an int; truncation toward zero already rounds negatives up.
 */
package com.rk.android.weather.util;

public class MathUtils {
	public static int ceil(float val) {
		int truncated = (int) val;
		return truncated < val? truncated + 1: truncated;
	}
}
