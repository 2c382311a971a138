/*
 * Loads one page of the air-quality city ranking for a given sort order and reports it to a
 * Handler. runTask wraps request, which calls WeatherApi.searchRank(page, order), parses the JSON
 * array into rankViews and returns true. A failed response, an empty body or an exception gives
 * false. The loadMore flag set at construction decides which pair of message codes onTaskResult
 * and onCancelled send, so a first load and an appended page reach the handler under different
 * codes.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载城市空气质量排名（每页20条）。首次加载报 100001 / 100002，加载更多报 100004 / 100005。
 */
public class RankLoadTask extends DialogTask {

	private Activity activity = null;
	private int page;
	private boolean loadMore;
	private String order;
	private Handler handler = null;
	private List<RankView> rankViews;
	private String errorMessage;

	public RankLoadTask(Activity activity, boolean isRunDialog, int page,
			boolean loadMore, String order, Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.page = page;
		this.loadMore = loadMore;
		this.order = order;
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
		boolean result = false;

		ResponseData response = WeatherApi.searchRank(page, order);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			if (TextUtils.isEmpty(data)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				RankView[] rankArray = gson.fromJson(data, RankView[].class);
				// An empty page is a success with rankViews still null.
				if (rankArray != null && rankArray.length != 0) {
					rankViews = new ArrayList<RankView>(Arrays.asList(rankArray));
				}
				result = true;
			}
		} else {
			errorMessage = activity.getString(R.string.str_server_error);
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				// Example: page 3 with loadMore true sends 100004 on success, while the same
				// request made as a first load sends 100001.
				if (loadMore) {
					msg.what = 100004;
				} else {
					msg.what = 100001;
				}
				// rankViews stays null when the page was empty, so handlers must accept a null obj
				// on success.
				msg.obj = rankViews;
			} else {
				if (loadMore) {
					msg.what = 100005;
				} else {
					msg.what = 100002;
				}
			}
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			// A cancel is reported as the failure code of the matching mode.
			if (loadMore) {
				msg.what = 100005;
			} else {
				msg.what = 100002;
			}
			handler.handleMessage(msg);
		}
	}
}
