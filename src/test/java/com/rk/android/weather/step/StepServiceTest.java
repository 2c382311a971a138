package com.rk.android.weather.step;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

	@Test
	public void stepsFromTheAccelerometerReachTheDaysCountDistanceAndCalories() {
		RKApplication app = (RKApplication) RuntimeEnvironment.getApplication();
		// 60 kg and 75 cm steps, as the step settings store them
		StepConfig config = new StepConfig(PreferenceManager.getDefaultSharedPreferences(app));
		config.setWeight(60);
		config.setStepLength(75);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		// the step counter switched on: RKApplication starts and binds the service
		StepService service = Robolectric.buildService(StepService.class).create().get();
		// Hands the app's bindService this instance's binder, so the app binds to the service
		// built here and not to a new one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(new Intent(app, StepService.class)));
		WeatherSettings.setStepEnable(true);
		app.initStep();
		// Lets the bind callback run before any sensor event is sent.
		shadowOf(Looper.getMainLooper()).idle();

		// walking: the vertical acceleration swings between 4.8 and 14.8 m/s², one step a swing
		// after the first
		SensorManager serviceSensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		// 11 swings count as 10 steps.
		for (int swing = 0; swing < 11; swing++) {
			for (float z : new float[] { 4.8f, 14.8f }) {
				shadowOf(serviceSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(accelerometer).setValues(new float[] { 0, 0, z }).build());
			}
		}

		assertEquals(10, WeatherSettings.getStepCount());
		// 10 steps of 75 cm in km, and 0.708 kcal per kg and km walked
		assertEquals(10 * 0.00075f, WeatherSettings.getStepDistance(), 1e-6f);
		// 10 × 0.708 × 60 kg × 0.00075 km = 0.3186 kcal.
		assertEquals(10 * 0.708f * 60 * 0.00075f, WeatherSettings.getStepCalories(), 1e-5f);
	}
}
