/*
 * Location callback for FenBuView that keeps the locating flag current and switches the location
 * button and its progress view by posting handler messages. When a fix arrives it sets the user's
 * location on the map and animates the map to it. onStart also arms a one-off 12-second timer
 * whose LocationRefreshTask treats a locate that is still running as failed.
 */
package com.rk.android.weather.ui.view;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rk.android.weather.util.LocationHelper;

import java.util.Timer;

class FenBuLocationListener implements LocationHelper.LocationCallback {

	final FenBuView fenBuView;

	FenBuLocationListener(FenBuView fenBuView) {
		this.fenBuView = fenBuView;
	}

	@Override
	public void onStart() {
		fenBuView.locating = true;
		if (fenBuView.handler != null) {
			Message message = new Message();
			// 隐藏定位按钮, 显示进度
			message.what = 10005;
			fenBuView.handler.sendMessage(message);
		}
		// 12 * 1000 ms: if locating is still true when the timer fires, the task stops the helper
		// and calls onLocationFailed, which brings the button back.
		new Timer().schedule(new LocationRefreshTask(this), 12 * 1000);
	}

	@Override
	public void onLocationFound(String cityName, BDLocation location) {
		fenBuView.locating = false;
		if (fenBuView.handler != null) {
			Message message = new Message();
			// 显示定位按钮
			message.what = 10004;
			fenBuView.handler.sendMessage(message);
		}

		// The map is updated only when a location arrived and both map objects exist; otherwise
		// the button is still restored, but located is left as it was.
		if (location != null && fenBuView.mapView != null && fenBuView.baiduMap != null) {
			fenBuView.located = true;

			MyLocationData mk = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

			// 设置定位数据
			fenBuView.baiduMap.setMyLocationData(mk);

			// 定位到我的位置
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12.0f);

			// Centers on the fix at zoom level 12 over a 1200 ms animation.
			fenBuView.baiduMap.animateMapStatus(mapStatusUpdate, 1200);
		}
	}

	@Override
	public void onCityFound(String cityName) {
	}

	@Override
	public void onLocationFailed() {
		fenBuView.locating = false;
		if (fenBuView.handler != null) {
			Message message = new Message();
			// 显示定位按钮
			message.what = 10004;
			fenBuView.handler.sendMessage(message);
		}
	}
}
