/*
 * Reacts to a tap on a search result by showing a loading tip and starting a FavoriteSiteTask for
 * that row.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rk.android.weather.RKApplication;

class SearchSiteItemClickListener implements OnItemClickListener {
	final SearchSiteActivity activity;
	SearchSiteItemClickListener(SearchSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.showTipLoading();
		// The task is an inner class, so it is created through the activity instance, and it runs
		// on RKApplication.executor.
		this.activity.new FavoriteSiteTask(position).executeOnExecutor(RKApplication.executor);
	}
}
