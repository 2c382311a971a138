package com.rk.android.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.PicInfo;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.Weather;
import com.rockontrol.env.clt.WebUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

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
		String phone = "139" + (System.nanoTime() % 100000000L);
		assertEquals("11", WeatherApi.registerUser(new Register(phone, "secret", "小" + phone)).getData());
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
		assertEquals(6, weather.getTqView().getTqYuBaos().size());
	}

	@Test
	public void uploadedPhotoIsListedWithItsComment() throws Exception {
		File png = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		LoginUtil.init();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_f_p", png.getPath());
		String fileId = WebUpload.img(params);

		PicInfo pic = new PicInfo();
		pic.setFileId(fileId);
		pic.setUsername("13900000002");
		pic.setLocation("山西省太原市迎泽区");
		pic.setCreateTime(System.currentTimeMillis());
		assertTrue(WeatherApi.savePic(pic).isSuccess());
		ShiKePhoto[] photos = WeatherApi.gson.fromJson(
				WeatherApi.getPersonalPics("13900000002", 1).getData(), ShiKePhoto[].class);
		assertEquals(fileId, photos[0].getSign());

		assertTrue(WeatherApi.commentPic(photos[0].getId(), "13900000003", "好看", "13900000002").isSuccess());
		Comment[] comments = WeatherApi.gson.fromJson(
				WeatherApi.getPicComments(photos[0].getId(), 1).getData(), Comment[].class);
		assertEquals("好看", comments[0].getContent());
	}
}
