/*
 * Opens the home page for Beijing, taps the life-index icon and checks the index screen against
 * values the test reads from WeatherApi. It then clicks the wash-car row, takes the Intent that
 * click starts, checks its type extra and builds the detail screen from that Intent. On the detail
 * screen it checks today's index and description, then taps tomorrow and checks that day's index
 * and weather.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class ShowShzsActivityTest {

	@Test
	public void lifeIndexesFromTheHomePageAndAnIndexOverThreeDays() throws Exception {
		Home home = Home.open();
		// Expected values are read from WeatherApi for Home.BEIJING, not written into the test.
		TqView tq = WeatherApi.getWeather(Home.BEIJING).getTqView();
		ShowShzsActivity indexes = home.tap(R.id.ivShzs);
		// split(":")[1] keeps only the text between the first and second colon, because the screen
		// shows the value without the label before the colon.
		assertEquals(tq.getWashCar().split(":")[1], text(indexes, R.id.new_xiche));
		assertEquals(tq.getZwx().split(":")[1], text(indexes, R.id.new_ziwaixian));

		indexes.findViewById(R.id.xiCheLayout).performClick();
		// Under Robolectric the click does not run the next activity; getNextStartedActivity
		// returns the Intent it started, which is built and run through setup below.
		Intent next = shadowOf(indexes).getNextStartedActivity();
		assertEquals(1002, next.getIntExtra("type_key", 0));
		ZhiShuDesActivity washCar = Robolectric.buildActivity(ZhiShuDesActivity.class, next).setup().get();
		// The first two forecast entries are taken as today and tomorrow.
		TqYuBao today = tq.getTqYuBaos().get(0);
		TqYuBao tomorrow = tq.getTqYuBaos().get(1);
		assertEquals("洗车指数", text(washCar, R.id.tvTitle));
		assertEquals("北京", text(washCar, R.id.tvCityName));
		assertEquals(today.getWashCar().split(":")[1], text(washCar, R.id.tvZhiShu));
		assertEquals(today.getWashCarDes(), text(washCar, R.id.tvZhiShuDes));
		washCar.findViewById(R.id.rlTomorrow).performClick();
		assertEquals(tomorrow.getWashCar().split(":")[1], text(washCar, R.id.tvZhiShu));
		assertEquals("天气状况：" + tomorrow.getWeather(), text(washCar, R.id.tvWeather));
	}
}
