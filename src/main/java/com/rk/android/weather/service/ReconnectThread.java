/*
 * Connects the IM service and logs in: it connects, registers the packet listeners, then logs in
 * with the stored account or, when none is stored, with the device IMEI. Every exit clears
 * service.loggingIn; a failed account login falls back to registering that account, and a failed
 * IMEI login hands the IMEI to RKService.onServerCode.
 */
package com.rk.android.weather.service;

import android.text.TextUtils;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.Logger;

class ReconnectThread extends Thread {
	final RKService service;

	ReconnectThread(RKService service) {
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		try {
			boolean connected = service.connectServer();
			if (!connected) {
				service.loggingIn = false;
				Logger.log(4, "RK_SERVICE", "连接失败");
				return;
			} else {
				Logger.log(4, "RK_SERVICE", "连接成功");
			}
			service.registerListeners();
			boolean loginSuccess = false;
			String name = WeatherSettings.getUserName();
			String pwd = WeatherSettings.getPassword();
			boolean imeiLogin = false;
			// IMEI becomes both user name and password when either stored value is empty, for
			// example a saved name with an empty password.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
				name = WeatherSettings.getImei();
				pwd = WeatherSettings.getImei();
				imeiLogin = true;
			}
			try {
				loginSuccess = service.loginIm(name, pwd);
			} catch (Exception e) {
			}
			service.loggingIn = false;
			if (loginSuccess) {
				Logger.log(4, "RK_SERVICE", "IM登录成功");
			} else {
				Logger.log(4, "RK_SERVICE", "IM登录失败");
				if (imeiLogin) {
					RKService.onServerCode(service, name);
				} else {
					service.register(name, pwd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.loggingIn = false;
			Logger.log(4, "RK_SERVICE", "IM登录失败");
		}
	}
}
