/*
 * Loads the live-photo home data for one city and shapes the photos into rows of three for a grid.
 * request fetches WeatherApi.getHomePics and parses one ShiKeJson object. It then walks the photo
 * list into ShiKePhotoArray rows that start with a take-photo tile, and wraps the rows, the
 * special list and the raw photo count in shiKeEntity. onTaskResult hands that entity to the
 * handler on success, and failures and cancels send the failure code.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiKeEntity;
import com.rk.android.weather.entity.ShiKeJson;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载实景首页：专题列表和第一页照片，照片三张一行，第一格是拍照格。成功报 10001，失败报 10002。
 */
public class ShiKeLoadTask extends DialogTask {

	private Activity activity = null;
	private String cityName;
	private Handler handler = null;
	private ShiKeEntity shiKeEntity;
	private String errorMessage;

	public ShiKeLoadTask(Activity activity, boolean isRunDialog, String cityName,
			Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.cityName = cityName;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = false;

		try {
			result = request();
		} catch (Exception e) {
			errorMessage = activity.getString(R.string.str_server_error);
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean request() throws Exception {
		ResponseData response = WeatherApi.getHomePics(cityName);
		// Each failure path below sets errorMessage and returns false, which becomes the failure
		// code.
		if (response == null || !response.isSuccess()) {
			errorMessage = activity.getString(R.string.str_server_error);
			return false;
		}

		String data = response.getData();
		if (TextUtils.isEmpty(data)) {
			errorMessage = activity.getString(R.string.str_loading_failed);
			return false;
		}

		Gson gson = new Gson();
		ShiKeJson shiKeJson = gson.fromJson(data, ShiKeJson.class);
		if (shiKeJson == null) {
			errorMessage = activity.getString(R.string.str_loading_failed);
			return false;
		}

		// three photos a row, after the take-photo tile that opens the row
		List<ShiKePhotoArray> photoArrays = new ArrayList<ShiKePhotoArray>();
		List<ShiKePhoto> tmpPhotos = new ArrayList<ShiKePhoto>();
		// Seeding the buffer with the take-photo tile shifts every real photo by one slot: 5
		// photos give the rows (tile,p1,p2) and (p3,p4,p5).
		tmpPhotos.add(new ShiKePhoto(null, null, 0L, 0, 0, true));
		int count = 0;
		List<ShiKePhoto> photos = shiKeJson.getPicList();
		if (photos != null && photos.size() > 0) {
			// The count is the raw size of the page, including any null entries.
			count = photos.size();
			for (ShiKePhoto photo : photos) {
				if (photo == null) {
					continue;
				}

				tmpPhotos.add(photo);
				// The buffer is flushed and cleared whenever it holds three, so it holds 0 to 2
				// entries after the loop.
				if (tmpPhotos.size() == 3) {
					photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), tmpPhotos.get(1), tmpPhotos.get(2)));
					tmpPhotos.clear();
				}
			}
		}

		// A remainder leaves a short row that the next page fills.
		if (tmpPhotos.size() > 0) {
			// Example: 4 photos give (tile,p1,p2) and (p3,p4,null). With no photos the only row is
			// (tile,null,null) and count is 0.
			photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), tmpPhotos.size() > 1 ? tmpPhotos.get(1) : null, null));
		}

		// The special list is passed on as parsed; Gson leaves it null when the JSON has no such
		// field.
		shiKeEntity = new ShiKeEntity(shiKeJson.getSpecialList(), photoArrays, count);
		return true;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10001;
				msg.obj = shiKeEntity;
			} else {
				msg.what = 10002;
			}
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
