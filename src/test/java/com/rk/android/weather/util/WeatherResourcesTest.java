/*
 * Checks that an AQI of 301, just above 300, maps to the w_yz drawable.
 */
package com.rk.android.weather.util;

import static org.junit.Assert.assertEquals;

import com.rk.android.weather.R;

import org.junit.Test;

public class WeatherResourcesTest {

	@Test
	public void aqiAbove300GetsTheSevereWarningIcon() {
		assertEquals(R.drawable.w_yz, WeatherResources.getWarningDrawable(301));
	}
}
