/*
 * Searches weather stations by keyword, lets the user save them as favorites, and locates the
 * device for a nearby-station screen. onCreate binds views, sets listeners, publishes a
 * SearchSiteHandler through the static callbackHandler, and starts a LocationHelper. A search runs
 * WeatherApi.getCityStations on RKApplication.executor while a LoadingView tip covers the list,
 * then shows the results or an empty notice. searchAround opens ShowAroundSiteActivity only once
 * both coordinates are non-zero. FavoriteSiteTask adds a station to the user's account through
 * WeatherApi.addStation, then records it in the local SiteDao.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

public class SearchSiteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so other classes can reach it through getCallbackHandler; each onCreate replaces it.
	 */
	private static Handler callbackHandler;
	private RelativeLayout backLayout;
	private TextView titleView;
    private Button searchButton;
    private Button searchAroundButton;

	private EditText queryEdit;
    private ImageView clearButton;

    private ListView siteListView;

    /**
     * Set on the UI thread in searchSites and read by SearchSitesTask on its background thread.
     */
    private String keyword;

	private SiteAdapter siteAdapter;

	/**
	 * Same object as this; the inner tasks use it as their Context.
	 */
	private SearchSiteActivity activity;

	/** 定位 **/
	private LocationHelper locator;
	private RelativeLayout tipLayout;
	private LoadingView tipView;

	public static Handler getCallbackHandler() {
		return callbackHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_site);
		setStatusBarColor(R.drawable.title_bar);
		activity = this;
        setupGestureDetector(true);
		initViews();
		setupListeners();
		initCallbackHandler();
		startLocating();
	}

    private void initViews() {
        // bindViews runs first, so backLayout exists before setupListeners uses it.
        bindViews();

		queryEdit = (EditText)findViewById(R.id.queryCityText);
		clearButton = (ImageView)findViewById(R.id.queryCityExit);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchAroundButton = (Button) findViewById(R.id.searchAroundBtn);
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		siteListView = (ListView) findViewById(R.id.site_list);
		tipView = new LoadingView(this);
		// The tip area then holds only one LoadingView, which the show and hide methods switch
		// between loading and empty states.
		tipLayout.removeAllViews();
		tipLayout.addView(tipView);
    }

    private void startLocating() {
        // 每次进入本页都取一次定位结果（startIndex是静态的）
        startIndex = 1;
        // The LocationHelper is built once, with the application context, and only restarted if
        // this method runs again.
        if (locator == null) {
            locator = new LocationHelper(activity.getApplicationContext(), locationListener);
            locator.start();
        } else {
            locator.start();
        }
    }

    /**
     * Both start at 0.0, and searchAround treats either one still at 0.0 as not yet located.
     */
    double latitude;
    double longitude;

    /**
     * Given to the LocationHelper built in startLocating.
     */
    LocationHelper.LocationCallback locationListener = new SearchSiteLocationCallback(this);

    /**
     * 设置事件监听
     */
    private void setupListeners() {
		// Item taps go to SearchSiteItemClickListener, which is given this activity.
		siteListView.setOnItemClickListener(new SearchSiteItemClickListener(this));
		backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchAroundButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
	}

	/**
	 * 绑定各种View
	 */
	private void bindViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_site_search));
	}

    /**
     * Static, so all instances share it; startLocating sets it back to 1 each time.
     */
    static int startIndex = 1;
	private void initCallbackHandler() {
		callbackHandler = new SearchSiteHandler(this);
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

    private void searchSites() {
        keyword = queryEdit.getText().toString().trim();
        // Empty or spaces-only input shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入您要搜索的城市",true);
        } else {
        	showSearching();
            new SearchSitesTask().executeOnExecutor(RKApplication.executor);
        }
    }

    private void searchAround() {
        // Both must be non-zero: latitude 30.5 with longitude 0.0 still counts as locating.
        if (latitude != 0.0 && longitude != 0.0) {
        	Intent intent = new Intent(this, ShowAroundSiteActivity.class);
        	intent.putExtra("lat", latitude);
        	intent.putExtra("lng", longitude);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.no_move);
        } else {
			ToastUtils.showToast("正在定位中...",false);
        }
    }

    private void clearQuery() {
        queryEdit.setText("");
    }


    /**
     * Raw AsyncTask started with no parameters; the typed helper methods below do the real work.
     */
    class SearchSitesTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // the raw task is started without params: they come as an Object[], not a Void[]
            return searchInBackground();
        }

		@Override
		protected void onPostExecute(Object o) {
			// The cast matches what searchInBackground returns.
			onSitesLoaded((List<WeatherStationInfo>) o);
		}

		protected List<WeatherStationInfo> searchInBackground(Void... params) {
			// Reads the keyword field when the task runs, which searchSites has just set.
			return WeatherApi.getCityStations(keyword);
		}

		protected void onSitesLoaded(List<WeatherStationInfo> list) {
			// The list is shown only when it is non-empty and a user is logged in; a null list, an
			// empty list or a logged-out user all show the empty notice.
			if (list != null && list.size() > 0 && LoginUtil.isLoggedIn()) {
				// Each search builds a new adapter, and FavoriteSiteTask looks stations up in it
				// by index.
				siteAdapter = new SiteAdapter(activity, list);
				siteListView.setAdapter(siteAdapter);
				showSiteList();
            } else {// no sites to show
                showEmptyTip();
            }
        }

	}

    /**
     * Unlike showSearching, this leaves the site list as it is.
     */
    final void showTipLoading() {
		tipView.showLoading();
		tipLayout.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        tipLayout.setVisibility(View.GONE);
    }

    private void showSearching() {
		tipView.showLoading();
		siteListView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
    }

    private void showEmptyTip() {
		tipView.showEmpty(getString(R.string.str_city_site_empty));
        siteListView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
    }

	private void showSiteList() {
        tipLayout.setVisibility(View.GONE);
        // The list fades in each time results are shown.
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.fade_in);
        siteListView.setAnimation(animation);
        siteListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.queryCityExit:
                clearQuery();
                break;
			case R.id.search_btn:
				searchSites();
				break;
            case R.id.searchAroundBtn:
                searchAround();
                break;
			default:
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

	/**
	 * Saves the station at siteIndex in the adapter that is current when the task runs.
	 */
	class FavoriteSiteTask extends AsyncTask {

		private int siteIndex;
		public FavoriteSiteTask(int sIndex) {
			siteIndex = sIndex;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return saveFavorite();
		}

		@Override
		protected void onPostExecute(Object o) {
			onFavoriteSaved((Boolean) o);
		}

		protected Boolean saveFavorite(Void... params) {
			// The server call comes first, and the local database is touched only if it returns
			// true.
			boolean result = WeatherApi.addStation(WeatherSettings.getUserName(), siteAdapter.getStation(siteIndex).getMn());
            if (result) {
                SiteDao dao = new SiteDao(activity);
			    // Looks the row up by s_id, escaped as an SQL literal. An existing row gets its
			    // favorite flag set to "1" by mn; otherwise the station is marked as a favorite
			    // and inserted.
			    if (dao.exists("s_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(siteAdapter.getStation(siteIndex).getId())))) {
                    dao.updateSiteFavStatusByMn(siteAdapter.getStation(siteIndex).getMn(), "1");
                } else {
					siteAdapter.getStation(siteIndex).setFav(true);
					dao.addSite(siteAdapter.getStation(siteIndex));
                }
            }
			return result;
		}

		protected void onFavoriteSaved(Boolean saved) {
            if (saved) {
                ToastUtils.showToast("收藏成功",true);
            } else {
                ToastUtils.showToast("收藏失败",false);
            }
			// The tip is hidden whether or not the save worked.
			hideTip();
        }
	}
}
