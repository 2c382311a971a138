/*
 * Calls WeatherApi against what LocalServers.backend() sets up before each test. One test covers
 * the sign-up and sign-in result codes, the other a city's weather.
 */
package com.rk.android.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherApiTest {

	@Before
	public void startBackend() throws Exception {
		LocalServers.backend();
	}

	@Test
	public void registerThenLoginWithAWrongPassword() throws Exception {
		// The name is "139" plus the nano clock modulo 10^8, so each run signs up a phone number
		// not yet used.
		String phone = "139" + (System.nanoTime() % 100000000L);
		assertEquals("11", WeatherApi.registerUser(new Register(phone, "secret", "小" + phone)).getData());
		// The same phone signed up again, even with another nickname, must give "10" (name taken),
		// while the first sign-up gave "11".
		assertEquals("10", WeatherApi.registerUser(new Register(phone, "secret", "又" + phone)).getData());
		assertEquals("1", WeatherApi.checkUsername(phone).getData());
		// LoginTask shows str_login_tip5 for this code
		assertEquals("13", WeatherApi.login(new Register(phone, "wrong", null)).getData());
	}

	@Test
	public void weatherOfAShippedCity() throws Exception {
		Weather weather = WeatherApi.getWeather("101100101");
		assertNotNull(weather);
		assertTrue(weather.getAqiView().getAqi() > 0);
		// Six forecast days are expected, as many as the backend's Contents puts in tqYuBaos.
		assertEquals(6, weather.getTqView().getTqYuBaos().size());
	}
}
