/*
 * Loads a later page of hot photos and appends them to a copy of the caller's pair list. Each
 * ShiKePhotoArray holds a pair of photos, and only the last one may be half-filled. The
 * constructor copies the list, so appending leaves the caller's list unchanged. The pair objects
 * themselves are shared, though, so filling a half pair also changes the caller's object. request
 * returns false for a page below 2 or a failed or empty response. The handler receives 10003 with
 * the full list and the page's photo count in arg1, or 10004.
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

public class ShiKePhotoTask extends DialogTask {

	private Activity activity = null;
	private Handler handler = null;
	private int photoCount;
	private int page;
	private List<ShiKePhotoArray> photoArrays;
	private String errorMessage;

	public ShiKePhotoTask(Activity activity, boolean isRunDialog, int page,
			List<ShiKePhotoArray> photoArrays, Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.page = page;
		this.handler = handler;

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
		boolean result = true;

		// 检测是否可以继续加载分页数据
		if (page < 2) {
			// As in CommentTask, page 1 is never fetched here; it produces 10004 without any
			// request.
			return false;
		}

		ResponseData response = WeatherApi.getNextHotPhotos(page);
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
			return true;
		}

		List<ShiKePhoto> photos = new ArrayList<ShiKePhoto>(Arrays.asList(photoArray));
		if (photos == null || photos.size() == 0) {
			return true;
		}

		// photoCount is the raw array length, nulls included, and is set before any photo fills a
		// half pair, so arg1 counts every photo the page returned.
		photoCount = photos.size();
		if (photoArrays == null) {
			photoArrays = new ArrayList<ShiKePhotoArray>();
		}

		// fill the second slot of the last incomplete pair first
		if (photoArrays.size() > 0) {
			ShiKePhotoArray photoArray2 = photoArrays.get(photoArrays.size() - 1);
			if(photoArray2 != null) {
				// If the last pair was left half-filled by an odd count, its empty slot takes the
				// first new photo. Example: a list ending in (A,null) plus new photos B, C and D
				// becomes (A,B), (C,D).
				if (photoArray2.getPhoto2() == null) {
					photoArray2.setPhoto2(photos.get(0));
					photos.remove(0);
				}
			}
		}
		if (photos == null || photos.size() == 0) {
			return true;
		}

		List<ShiKePhoto> tmpPhotos = new ArrayList<ShiKePhoto>();
		for (ShiKePhoto photo : photos) {
			if (photo == null) {
				continue;
			}

			tmpPhotos.add(photo);
			if (tmpPhotos.size() == 2) {
				photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0),
						tmpPhotos.get(1)));
				tmpPhotos.clear();
			}
		}

		if (tmpPhotos != null && tmpPhotos.size() == 1) {
			// A left-over odd photo again gets a null second slot, which the next page's request
			// fills through the check above.
			photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), null, null));
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10003;
				// obj is the task's own list, holding the copied earlier pairs plus the new ones;
				// when the page was empty it is just the copy, and arg1 is 0.
				msg.obj = photoArrays;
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
