/*
 * Builds a GaugeView and draws it onto a 480x480 bitmap before any value is set; the test passes
 * as long as draw throws nothing.
 */
package com.rk.android.weather.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GaugeViewTest {

	@Test
	public void aGaugeDrawsBeforeItsFirstValueIsSet() {
		GaugeView gauge = new GaugeView(RuntimeEnvironment.getApplication(), 0);
		gauge.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
	}
}
