/*
 * Main-thread message handler that applies the results of a marker data load and switches between
 * the location button and its progress view, chosen by message code. Success and failure both
 * clear the loading flag and post 10004 back through the view's handler so the button reappears.
 * Success also copies requestedZoom into lastZoom and adds the loaded markers.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rk.android.weather.entity.MapAqi;

import java.util.List;

class FenBuHandler extends Handler {
	final FenBuView fenBuView;

	FenBuHandler(FenBuView fenBuView) {
		this.fenBuView = fenBuView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10001) { // 数据加载成功
			fenBuView.loading = false;
			if (fenBuView.handler != null) {
				Message message = new Message();
				message.what = 10004;
				fenBuView.handler.sendMessage(message);
			}
			fenBuView.lastZoom = fenBuView.requestedZoom;
			// The cast checks only that obj is a List, not the type of its elements.
			List<MapAqi> list = (List<MapAqi>) msg.obj;
			fenBuView.addMarkers(list);
		} else if (msg.what == 10002) { // 数据加载失败
			fenBuView.loading = false;
			if (fenBuView.handler != null) {
				Message message = new Message();
				message.what = 10004;
				fenBuView.handler.sendMessage(message);
			}
		} else if (msg.what == 10003) { // 添加单个点
			// Adds one point; arg1 is passed through unchanged with it.
			fenBuView.addMarker((MapAqi) msg.obj, msg.arg1);
		} else if (msg.what == 10004) { // 显示定位按钮
			fenBuView.locationProgress.setVisibility(View.GONE);
			fenBuView.locationButton.setVisibility(View.VISIBLE);
		} else if (msg.what == 10005) { // 隐藏定位按钮, 显示进度
			fenBuView.locationButton.setVisibility(View.GONE);
			fenBuView.locationProgress.setVisibility(View.VISIBLE);
		}
	}
}
