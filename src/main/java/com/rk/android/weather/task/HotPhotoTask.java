/*
 * Loads the first set of hot photos from WeatherApi and shapes them into a HotPhoto for display.
 * The first photo becomes the head photo, the total count is recorded, and the rest are grouped
 * into ShiKePhotoArray pairs. request returns false for a failed response, an empty payload or an
 * empty array, filling errorMessage each time, and runTask turns exceptions into false. The
 * Handler receives 10001 with the HotPhoto, or 10002 on failure or cancellation.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.HotPhoto;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotPhotoTask extends DialogTask {

	private Activity activity = null;
	private Handler handler = null;
	private HotPhoto hotPhoto = null;
	private String errorMessage;
	
	public HotPhotoTask(Activity activity, boolean isRunDialog, Handler handler) {
		super(activity, isRunDialog);
		
		this.activity = activity;
		this.handler = handler;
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

		ResponseData response = WeatherApi.getHotPhotos();
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			if (TextUtils.isEmpty(data)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
				result = false;
			} else {
				Gson gson = new Gson();
				ShiKePhoto[] photoArray = gson.fromJson(data, ShiKePhoto[].class);
				if (photoArray == null || photoArray.length == 0) {
					errorMessage = activity.getString(R.string.str_loading_failed);
					result = false;
				} else {
					List<ShiKePhoto> photos = new ArrayList<ShiKePhoto>(Arrays.asList(photoArray));
					if (photos == null || photos.size() == 0) {
						errorMessage = activity.getString(R.string.str_loading_failed);
						return false;
					}
					
					hotPhoto = new HotPhoto();
					hotPhoto.setHeadPhoto(photos.get(0));
					// The count is taken before the head photo is removed, so it includes the
					// head; null entries in the array are counted as well.
					hotPhoto.setCount(photos.size());
					
					photos.remove(0);
					if (photos == null || photos.size() == 0) {
						// With a single photo, the HotPhoto has a head and a count, but its photos
						// list is never set.
						return true;
					}
					
					// group the remaining photos in pairs
					List<ShiKePhotoArray> photoArrays = new ArrayList<ShiKePhotoArray>();
					List<ShiKePhoto> tmpPhotos = new ArrayList<ShiKePhoto>();
					for (ShiKePhoto photo : photos) {
						// Null entries are skipped, so they never take up a slot in a pair.
						if (photo == null) {
							continue;
						}
						
						tmpPhotos.add(photo);
						if (tmpPhotos.size() == 2) {
							photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), tmpPhotos.get(1)));
							tmpPhotos.clear();
						}
					}
					
					// An odd number of remaining photos leaves one in tmpPhotos, which is stored
					// with a null second slot. Example: 6 photos give a head plus 5 others, paired
					// as (2,3), (4,5) and (6,null), with a count of 6.
					if (tmpPhotos != null && tmpPhotos.size() == 1) {
						photoArrays.add(new ShiKePhotoArray(tmpPhotos.get(0), null));
					}
					hotPhoto.setPhotos(photoArrays);
				}
			}
		} else {
			errorMessage = activity.getString(R.string.str_server_error);
			result = false;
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
				msg.obj = hotPhoto;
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
