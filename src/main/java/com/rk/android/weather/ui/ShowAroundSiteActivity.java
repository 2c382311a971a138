/*
 * Shows weather stations around a coordinate taken from the launching intent, and saves one as a
 * favorite on the server and in the local database. onCreate builds the views and installs the
 * static handler. It then starts LoadSitesTask on the shared application executor, whose result
 * either fills the list through SiteAdapter or shows an empty tip. SaveFavoriteTask reads its
 * station from that same adapter by index, so a load must have set siteAdapter first.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.SiteAdapter;
import com.rk.android.weather.db.SiteDao;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

public class ShowAroundSiteActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private RelativeLayout tipLayout;

	private TextView titleView;

	private LoadingView tipView;

	private ListView siteListView;

	private SiteAdapter siteAdapter;

	/**
	 * Kept so the inner tasks can pass the activity as a Context to the adapter, the DAO and the
	 * animation loader.
	 */
	private ShowAroundSiteActivity activityContext;
	/**
	 * Filled from the intent in loadSiteList and read by LoadSitesTask on its worker thread.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Static, so getHandler returns the handler of the most recently created instance; each
	 * onCreate replaces it and nothing here clears it.
	 */
	private static Handler callbackHandler;

	public static Handler getHandler() {
		return callbackHandler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_around_site);
		setStatusBarColor(R.drawable.title_bar);
		activityContext = this;
		setupGestureDetector(true);
		findViews();
		setListeners();
		initHandler();
		loadSiteList();
	}

	private void findViews() {
		initTitleBar();
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		siteListView = (ListView) findViewById(R.id.site_list);
		tipView = new LoadingView(this);
		tipLayout.removeAllViews();
		tipLayout.addView(tipView);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_site_around_search));
	}

	private void setListeners() {
		siteListView.setOnItemClickListener(new ShowAroundSiteItemClickListener(this));
		backLayout.setOnClickListener(this);
	}

	private void initHandler() {
		callbackHandler = new ShowAroundSiteHandler(this);

	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);			
	}

	/**
	 * Unlike showLoading, this leaves the list visible and only lays the loading view over it;
	 * hideLoading removes it again.
	 */
	final void showLoadingOverList() {
		tipView.showLoading();
		tipLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		tipLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		tipView.showLoading();
		siteListView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
	}

	private void showEmpty() {
		tipView.showEmpty(getString(R.string.str_city_site_empty));
		siteListView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
	}

	private void showSiteList() {
		tipLayout.setVisibility(View.GONE);
		Animation loadAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.fade_in);
		siteListView.setAnimation(loadAnimation);
		siteListView.setVisibility(View.VISIBLE);
	}

	
	/**
	 * get the site list information
	 */
	private void loadSiteList() {
		Intent intent = getIntent();
		latitude = intent.getDoubleExtra("lat", 0);
		longitude = intent.getDoubleExtra("lng", 0);
		// Both coordinates must be nonzero, so a missing extra (default 0) and a point exactly on
		// the equator or prime meridian all count as an unknown position and only a toast is
		// shown.
		if(latitude != 0 && longitude != 0) {
			this.showLoading();
			// Runs the search on RKApplication.executor instead of AsyncTask's default executor.
			new LoadSitesTask().executeOnExecutor(RKApplication.executor, new Void[]{});
		} else {
			ToastUtils.showToast("未知的位置", true);
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	/***************************************************************************
	 * inner class for task
	 **************************************************************************/
	class LoadSitesTask extends AsyncTask<Void, Void, List<WeatherStationInfo>> {

		@Override
		protected List<WeatherStationInfo> doInBackground(Void... arg0) {
			return loadSites(arg0);
		}

		@Override
		protected void onPostExecute(List<WeatherStationInfo> sites) {
			showSites(sites);
		}

		protected List<WeatherStationInfo> loadSites(Void... arg0) {
			// Queries around the stored coordinates, with the fixed value 10000 as the range
			// argument.
			List<WeatherStationInfo> sites = WeatherApi.getSearchAroundStations(latitude, longitude, 10000);
			return sites;
		}

		protected void showSites(List<WeatherStationInfo> sites) {
			// A null result, an empty list and a logged-out user all get the same empty tip; only
			// a non-empty list for a logged-in user is shown.
			if(sites != null && sites.size() > 0 && LoginUtil.isLoggedIn()) {
				siteAdapter = new SiteAdapter(activityContext, sites);
				siteListView.setAdapter(siteAdapter);
				showSiteList();
			} else {
				showEmpty();
			}
		}
	}

	class SaveFavoriteTask extends AsyncTask<Void, Void, Boolean> {
		
		/**
		 * Position in siteAdapter of the station to save; it must be a valid index into the
		 * adapter's list.
		 */
		private int siteIndex;
		
		public SaveFavoriteTask(int mnIndex) {
			this.siteIndex = mnIndex;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return saveFavorite(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showSaveResult(result);
		}

		/**
		 * Runs on the worker thread. The local database is touched only when the server call
		 * returns true, so a failed request leaves local favorites unchanged.
		 */
		protected Boolean saveFavorite(Void... params) {
			Boolean result = false;
			result = WeatherApi.addStation(WeatherSettings.getUserName(), siteAdapter.getStation(siteIndex).getMn());
			if(result) {
				SiteDao dao = new SiteDao(activityContext);
				// An existing row for this station id is flagged as favorite by its mn value;
				// otherwise the station is marked as favorite and inserted as a new row.
				if(dao.exists("s_id='" + siteAdapter.getStation(siteIndex).getId() + "'")) {
					dao.updateSiteFavStatusByMn(siteAdapter.getStation(siteIndex).getMn(), "1");
				} else {
					siteAdapter.getStation(siteIndex).setFav(true);
					dao.addSite(siteAdapter.getStation(siteIndex));
				}
			}
			return result;
		}

		protected void showSaveResult(Boolean result) {
			if(result) {
				ToastUtils.showToast("收藏成功", true);
			} else {
				ToastUtils.showToast("收藏失败", false);
			}
			// Hides the tip layout whether the save succeeded or failed.
			hideLoading();
		}
	}

}
