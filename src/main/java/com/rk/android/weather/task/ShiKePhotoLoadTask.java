/*
 * Loads a further page of live photos for a city and appends it to the photo grid built by earlier
 * loads. The constructor copies the caller's row list. request fetches
 * WeatherApi.findPics(cityName, page), tops up the last short row first, then groups the remaining
 * photos into rows of three. onTaskResult sends the extended list together with the raw page size.
 * A page below 2, a failed response, an empty body, an exception or a cancel is reported with the
 * failure code.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载实景照片的下一页，三张一行追加到调用方各行的副本后。成功报 10003（arg1 为本页照片数），失败报 10004。
 */
public class ShiKePhotoLoadTask extends DialogTask {

	private Activity activity = null;
	private Handler handler = null;
	private String cityName;
	private int photoCount;
	private int page;
	private List<ShiKePhotoArray> photoArrays;
	private String errorMessage;

	public ShiKePhotoLoadTask(Activity activity, boolean isRunDialog, String cityName,
			int page, List<ShiKePhotoArray> photoArrays, Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.cityName = cityName;
		this.page = page;
		this.handler = handler;

		// Only the list is copied, not the row objects, so filling the last row in request also
		// changes that row in the caller's list.
		this.photoArrays = new ArrayList<ShiKePhotoArray>();
		if (photoArrays != null && photoArrays.size() > 0) {
			this.photoArrays.addAll(photoArrays);
		}
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = true;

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
		// 检测是否可以继续加载分页数据
		if (page < 2) {
			// No errorMessage is set here; the handler just receives the failure code.
			return false;
		}

		ResponseData response = WeatherApi.findPics(cityName, page);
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
		ShiKePhoto[] photoArray = gson.fromJson(data, ShiKePhoto[].class);
		if (photoArray == null || photoArray.length == 0) {
			// An empty page still counts as success: photoCount stays 0 and the rows go back
			// unchanged.
			return true;
		}

		List<ShiKePhoto> photos = new ArrayList<ShiKePhoto>(Arrays.asList(photoArray));
		// The count is taken before the top-up removes any photos and includes null entries, so it
		// is the page size the server returned.
		photoCount = photos.size();

		// fill the free slots of the last short row first
		if (photoArrays.size() > 0) {
			ShiKePhotoArray lastArray = photoArrays.get(photoArrays.size() - 1);
			// Example: with a last row of (a,b,null) and a page p1..p5, p1 fills slot 3,
			// (p2,p3,p4) becomes a row, and p5 starts the short row (p5,null,null).
			if (lastArray != null && lastArray.getPhoto2() == null && photos.size() > 0) {
				lastArray.setPhoto2(photos.remove(0));
			}
			if (lastArray != null && lastArray.getPhoto3() == null && photos.size() > 0) {
				lastArray.setPhoto3(photos.remove(0));
			}
		}

		List<ShiKePhoto> tmpPhotos = new ArrayList<ShiKePhoto>();
		for (ShiKePhoto photo : photos) {
			if (photo == null) {
				continue;
			}

			tmpPhotos.add(photo);
			if (tmpPhotos.size() == 3) {
				photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), tmpPhotos.get(1), tmpPhotos.get(2)));
				tmpPhotos.clear();
			}
		}

		// A remainder leaves a new short row that the next page will fill.
		if (tmpPhotos.size() > 0) {
			photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), tmpPhotos.size() > 1 ? tmpPhotos.get(1) : null, null));
		}

		return true;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10003;
				msg.obj = photoArrays;
				// arg1 carries the raw size of this page, even when the page filled only existing
				// slots.
				msg.arg1 = photoCount;
			} else {
				msg.what = 10004;
			}
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			msg.what = 10004;
			handler.handleMessage(msg);
		}
	}
}
