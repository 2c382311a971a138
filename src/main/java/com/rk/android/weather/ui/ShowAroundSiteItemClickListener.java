/*
 * Tapping a nearby site row shows a loading overlay over the list and starts a SaveFavoriteTask
 * for that row.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rk.android.weather.RKApplication;

class ShowAroundSiteItemClickListener implements OnItemClickListener {
	final ShowAroundSiteActivity activity;
	ShowAroundSiteItemClickListener(ShowAroundSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.showLoadingOverList();
		// The inner task is created through the activity instance and runs on
		// RKApplication.executor.
		this.activity.new SaveFavoriteTask(position).executeOnExecutor(RKApplication.executor);
	}

}
