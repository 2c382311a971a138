/*
 * Fetches air-quality monitoring sites around a map position from WeatherApi, passing the zoom
 * level with the latitude and longitude, and reports the parsed MapAqi list to a Handler. It
 * extends ProgressTask and takes a plain Context, which it uses only to look up error strings.
 * request is lenient: an empty payload or an empty array still counts as success with a null list.
 * Only a null or unsuccessful response, or an exception, gives false.
 */
package com.rk.android.weather.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.MapAqi;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapAqiTask extends ProgressTask {

	private Context context = null;
	private Handler handler = null;
	private float zoomLevel;
	private double latitude;
	private double longitude;
	private List<MapAqi> mapAqis;
	private String errorMessage;

	public MapAqiTask(Context context, boolean isRunDialog, Handler handler, float zoomLevel, double latitude, double longitude) {
		super(context, isRunDialog);

		this.context = context;
		this.handler = handler;
		this.zoomLevel = zoomLevel;
		this.latitude = latitude;
		this.longitude = longitude;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = false;

		try {
			result = request();
		} catch (Exception e) {
			errorMessage = context.getString(R.string.str_server_error);
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;

		ResponseData response = WeatherApi.getAroundAqiSites(zoomLevel, latitude, longitude);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			if (TextUtils.isEmpty(data)) {
				// An empty payload is success here, so the handler gets 10001 with mapAqis null
				// and must cope with a null obj.
				result = true;
			} else {
				Gson gson = new Gson();
				MapAqi[] aqiArray = gson.fromJson(data,MapAqi[].class);
				if (aqiArray != null && aqiArray.length != 0) {
					mapAqis = new ArrayList<MapAqi>(Arrays.asList(aqiArray));
					if (mapAqis == null || mapAqis.size() == 0) {
						result = true;
					} else {
						result = true;
					}
				} else {
					result = true;
				}
			}
		} else {
			// This is the one failure path inside request; the exception path in runTask stores
			// the same string.
			errorMessage = context.getString(R.string.str_server_error);
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10001;
				msg.obj = mapAqis;
			} else {
				msg.what = 10002;
			}
			// handleMessage runs the handler's code synchronously on the caller's thread; 10002 is
			// sent both on failure and on cancellation.
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			msg.what = 10002;
			handler.handleMessage(msg);
		}
	}
}
