/*
 * Checks what RKApplication leaves behind once the host has created it: the static instance, an
 * initialised image loader, filled-in settings, the emoticon table, and a city database with a
 * saved list. It also checks that initStep starts the step service and binds to it once stepping
 * is enabled. Robolectric builds the application before each test, so both tests read the state
 * its start-up left rather than calling onCreate themselves.
 */
package com.rk.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.step.StepService;
import com.rk.android.weather.util.CityQueryUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RKApplicationTest {

	@Test
	public void onCreateInstallsTheCitiesAndInitialisesTheSettings() {
		// The cast holds only because the manifest names RKApplication as the application class.
		RKApplication app = (RKApplication) RuntimeEnvironment.getApplication();
		assertSame(app, RKApplication.instance);
		assertTrue(ImageLoader.getInstance().isInited());
		assertFalse(TextUtils.isEmpty(WeatherSettings.getImei()));
		assertFalse(TextUtils.isEmpty(WeatherSettings.getResource()));
		// the host's screen is 320 px wide: the smallest photo size
		assertEquals(150, WeatherSettings.getPhotoSize());
		// Emoticon keys are bracketed tags such as "[bq_1]", and each maps to a drawable id.
		assertEquals(Integer.valueOf(R.drawable.bq_1), RKApplication.emoticonIds.get("[bq_1]"));

		// Finding 太原's post id proves the shipped city table was installed and can be queried.
		assertEquals("101100101", CityQueryUtils.queryPostId(app.getContentResolver(), "太原"));
		List<City> saved = CityQueryUtils.readCityList(app.getContentResolver()
				.query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null));
		// The saved-city list is not empty after start-up, and 北京 with post id 101010100 comes
		// first.
		assertEquals("北京", saved.get(0).getName());
		assertEquals("101010100", saved.get(0).getPostID());
	}

	@Test
	public void initStepStartsAndBindsTheStepServiceWhenEnabled() {
		RKApplication app = (RKApplication) RuntimeEnvironment.getApplication();
		// The service is built outside the app and its binder registered for this ComponentName,
		// because Robolectric's bindService hands out only binders registered this way.
		StepService service = Robolectric.buildService(StepService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(new Intent(app, StepService.class)));
		WeatherSettings.setStepEnable(true);

		app.initStep();
		// The connection callback is posted to the main looper, so app.stepService is not set
		// until the looper is idled.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertSame(service, app.stepService);
	}
}
