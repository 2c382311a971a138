/*
 * Loads a user's personal page by userId, decodes it into UserCenter with Gson, then groups its
 * photos by day into UserCenterShiKe entries stored back on the same object. Groups are ordered
 * from the greatest date key to the smallest, and each takes its label and weekday text from its
 * first photo. The handler receives 10001 with the UserCenter on success, or 10002 on failure or
 * cancellation, through a direct handleMessage call.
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
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.entity.UserCenterShiKe;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadUserCenterTask extends DialogTask {
	private Activity activity = null;
	private String userId = null;
	private Handler handler = null;
	private String errorMessage;
	private UserCenter userCenter = null;

	public LoadUserCenterTask(Activity context, boolean showProgressDialog,
			String userId, Handler handler) {
		super(context, showProgressDialog);
		activity = context;
		this.userId = userId;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			result = request();
		} catch (Exception ex) {
			// Exceptions, including failures while parsing or grouping, become a server-error text
			// and a false result.
			errorMessage = activity.getString(R.string.str_server_error);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		ResponseData data = WeatherApi.getPersonalPage(userId);
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				userCenter = gson.fromJson(jsonData, UserCenter.class);
				// A null decode leaves result false, so the handler gets 10002.
				if (userCenter == null) {
				} else {
					// Success is fixed before grouping, so a user with no photos, or with photos
					// that yield no date, still succeeds with no UserCenterShiKes set.
					result = true;
					List<ShiKePhoto> photos = userCenter.getPhotos();
					if (photos == null || photos.size() == 0) {
						return result;
					}
					// Group the photos by their day
					Map<String, List<ShiKePhoto>> photoMap = new HashMap<String, List<ShiKePhoto>>();
					for (ShiKePhoto temp : photos) {
						if (temp == null) {
							continue;
						}
						// The formatted date is the grouping key; a null photo or one whose time
						// formats to an empty string is dropped.
						String date = DateUtils.formatIsoDate(temp.getTime());
						if (TextUtils.isEmpty(date)) {
							continue;
						}
						// A key mapped to null is treated like a missing key, and a fresh list
						// replaces it.
						if (photoMap.containsKey(date)
								&& photoMap.get(date) != null) {
							photoMap.get(date).add(temp);
						} else {
							List<ShiKePhoto> tempList = new ArrayList<ShiKePhoto>();
							tempList.add(temp);
							photoMap.put(date, tempList);
						}
					}
					// The map is never null here; it is empty when every photo was skipped.
					if (photoMap == null || photoMap.size() == 0) {
						return result;
					}
					// The keys are Strings, so Arrays.sort orders them lexicographically. Walking
					// from the last index to the first then puts the greatest key first: keys A, C
					// and B sort to A, B, C and are emitted as C, B, A. This gives newest first
					// only when the key format sorts in time order.
					Object[] obj = photoMap.keySet().toArray();
					Arrays.sort(obj);
					List<UserCenterShiKe> userCenterShiKeList = new ArrayList<UserCenterShiKe>();
					for (int i = obj.length - 1; i >= 0; i--) {
						List<ShiKePhoto> photoList = photoMap.get(obj[i]);
						if (photoList == null || photoList.size() == 0) {
							continue;
						}
						// Every photo in a group shares the same day key, so the first photo's
						// time stands for the whole group's label and weekday.
						UserCenterShiKe shiKe = new UserCenterShiKe(
								DateUtils.formatTodayOrMonthDot(photoList.get(
										0).getTime()), DateUtils
										.chineseWeekday(photoList.get(0)
												.getTime()), photoList);
						userCenterShiKeList.add(shiKe);
					}
					userCenter.setUserCenterShiKes(userCenterShiKeList);

				}
			}

		} else {
			errorMessage = activity.getString(R.string.str_server_error);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			Message message = new Message();
			if (result) {
				message.what = 10001;
				message.obj = userCenter;
			} else {
				message.what = 10002;
			}
			handler.handleMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message message = new Message();
			message.what = 10002;
			handler.handleMessage(message);
		}
	}
}
