/*
 * Drives the nearby screen: three tab scroll views, a side drawer of city stations and the device
 * panel. Background AsyncTasks fill them, and their onPostExecute updates the views on the UI
 * thread. Public-tab loads start in onRefresh, which a finger pull reaches directly and
 * setRefreshing reaches through onPullEvent. onRefresh either starts a new location fix handled by
 * LifeLocationListener or runs RefreshTask from the saved coordinates. The station's password
 * state decides between the buy button and the values, which LifeHandler shows on message 1001.
 * The static handler lets other screens reach the newest instance until it is destroyed.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.BannerAdapter;
import com.rk.android.weather.adapter.SiteAdapter;
import com.rk.android.weather.adapter.SiteMsgAdapter;
import com.rk.android.weather.db.SiteDao;
import com.rk.android.weather.entity.SiteMsg;
import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.entity.WeatherDeskRealData;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.AppConstants;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

/**
 * 身边（主界面的第二个页签）。
 * <ul>
 * <li>公共站点页签：离当前位置最近的监测站点的数据、站点消息和广告，下拉刷新时重新定位；</li>
 * <li>侧边栏：所在城市的监测站点列表，点选后按该站点的位置刷新；</li>
 * <li>家庭页签：桌面设备的数据，或添加设备、查看分享设备的入口；</li>
 * <li>移动页签。</li>
 * </ul>
 * 网络恢复时（3001）全部重新加载。
 */
public class LifeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>, PullToRefreshBase.OnPullEventListener<ScrollView> {

	/** 本次定位已触发加载的次数，每次重新定位时清零，见LifeLocationListener */
	static int refreshType = 0;

	/** 最新创建的实例的Handler，销毁时清空 */
	private static Handler handler;

	LifeActivity activity;

	/** 当前显示的站点 */
	WeatherStationInfo stationInfo;

	MenuDrawer menuDrawer;

	/**
	 * switchTab keeps exactly one of these three visible; only busScroll and homeScroll get
	 * refresh and pull listeners.
	 */
	PullToRefreshScrollView busScroll;
	PullToRefreshScrollView homeScroll;
	PullToRefreshScrollView mobileScroll;

	/** 当前页签：0公共站点，1家庭，2移动 */
	int currentTab = 0;
	/** 家庭页签是否已加载，为false时切到该页签会重新加载 */
	boolean homeLoaded = false;
	/** 移动页签是否已加载 */
	boolean mobileLoaded = false;
	/** 分页页码，重新定位后从1开始 */
	int pageIndex = 1;
	/** 已在城市站点列表中选定位置：下一次刷新按保存的坐标加载，不再定位 */
	boolean locating = false;

	/** 站点有密码且未授权时显示，点击输入授权密码 */
	Button buyBtn;
	/** 站点数值（AQI、PM2.5） */
	LinearLayout valLayout;
	TextView aqiVal;
	TextView pm25Val;

	private TextView siteNameView;
	/**
	 * The array order must match the tab numbers used by switchTab.
	 */
	private TextView[] tabViews;
	private LinearLayout msgLayout;
	private ViewPager adPager;
	private ImageView defaultAdView;
	private ListView cityStationList;
	private TextView noDataTip;

	private LinearLayout noDeviceLayout;
	private LinearLayout deviceLayout;
	private TextView deviceNameView;
	private TextView devicePm25View;
	private TextView deviceLevelView;
	private TextView deviceCityView;
	private TextView humidityView;
	private TextView temperatureView;

	/**
	 * Created once in onCreate and reused for every relocation.
	 */
	private LifeLocationListener locationListener;

	/**
	 * Returns null before the first onCreate and after onDestroy, so callers check the result
	 * before sending.
	 */
	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life);
		activity = this;
		// Replaces any earlier instance's handler. It must exist before the first load, since
		// showStation posts 1001 to it.
		handler = new LifeHandler(this);
		locationListener = new LifeLocationListener(this);
		initStatusBar();
		initViews();
		// Nothing loads yet: onResume starts the public-tab load because stationInfo is still
		// null.
		switchTab(0);
	}

	private void initViews() {
		siteNameView = (TextView) findViewById(R.id.site_name);
		// 点站点名打开站点详情
		siteNameView.setOnClickListener(this);
		findViewById(R.id.drawer_btn).setOnClickListener(this);
		tabViews = new TextView[] { (TextView) findViewById(R.id.bus_tab),
				(TextView) findViewById(R.id.home_tab), (TextView) findViewById(R.id.mobile_tab) };
		for (TextView tabView : tabViews) {
			tabView.setOnClickListener(this);
		}

		// 侧边栏：城市站点列表
		menuDrawer = new MenuDrawer(findViewById(R.id.mdMenu));
		cityStationList = (ListView) findViewById(R.id.site_list);
		cityStationList.setOnItemClickListener(new LifeCityItemClickListener(this));
		noDataTip = (TextView) findViewById(R.id.no_data_tip);

		// 公共站点
		busScroll = (PullToRefreshScrollView) findViewById(R.id.bus_list);
		busScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		busScroll.setOnRefreshListener(this);
		// Needed so that setRefreshing, which does not call onRefresh, still starts a load through
		// onPullEvent.
		busScroll.setOnPullEventListener(this);
		buyBtn = (Button) busScroll.findViewById(R.id.item5);
		buyBtn.setOnClickListener(this);
		valLayout = (LinearLayout) busScroll.findViewById(R.id.valView);
		// 点站点数值打开PM2.5趋势图表
		valLayout.setOnClickListener(this);
		aqiVal = (TextView) busScroll.findViewById(R.id.aqiVal);
		pm25Val = (TextView) busScroll.findViewById(R.id.pm25Val);
		msgLayout = (LinearLayout) busScroll.findViewById(R.id.msg_list);
		adPager = (ViewPager) busScroll.findViewById(R.id.lifeVPager);
		defaultAdView = (ImageView) busScroll.findViewById(R.id.default_ad);

		// 家庭（桌面设备）
		homeScroll = (PullToRefreshScrollView) findViewById(R.id.home_list);
		homeScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		homeScroll.setOnRefreshListener(this);
		homeScroll.setOnPullEventListener(this);
		noDeviceLayout = (LinearLayout) homeScroll.findViewById(R.id.no_device_view);
		deviceLayout = (LinearLayout) homeScroll.findViewById(R.id.device_view);
		homeScroll.findViewById(R.id.btnAddDevice).setOnClickListener(this);
		homeScroll.findViewById(R.id.btnSearchKeyDevice).setOnClickListener(this);
		deviceNameView = (TextView) homeScroll.findViewById(R.id.device_name);
		// Uses the same id as the public tab's value view, but it is found inside homeScroll, so
		// it is a different view.
		devicePm25View = (TextView) homeScroll.findViewById(R.id.pm25Val);
		deviceLevelView = (TextView) homeScroll.findViewById(R.id.item3);
		deviceCityView = (TextView) homeScroll.findViewById(R.id.item7);
		humidityView = (TextView) homeScroll.findViewById(R.id.sdTV);
		temperatureView = (TextView) homeScroll.findViewById(R.id.wdTV);

		// 移动：没有要加载的内容，不下拉刷新
		mobileScroll = (PullToRefreshScrollView) findViewById(R.id.mobile_list);
		// No listeners are attached, so this view never starts a load.
		mobileScroll.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次显示、或网络恢复后还没刷新过时加载站点
		if (stationInfo == null || WeatherSettings.isShenbianRefresh()) {
			// Cleared before refreshing, so later resumes don't reload again until the flag is set
			// anew.
			WeatherSettings.setShenbianRefresh(false);
			busScroll.setRefreshing();
		}
		// Covers coming back from AddDeskDeviceActivity, which cleared homeLoaded.
		if (currentTab == 1 && !homeLoaded) {
			homeScroll.setRefreshing();
		}
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		// From here on, other screens get null from getHandler and skip their messages.
		handler = null;
		super.onDestroy();
	}

	/**
	 * Example: switchTab(1) with homeLoaded false shows homeScroll, selects its tab and starts its
	 * refresh, while switchTab(2) only marks the mobile tab as loaded.
	 */
	private void switchTab(int tab) {
		currentTab = tab;
		busScroll.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		homeScroll.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
		mobileScroll.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == tab);
		}
		if (tab == 1 && !homeLoaded) {
			homeScroll.setRefreshing();
		} else if (tab == 2) {
			mobileLoaded = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView == homeScroll) {
			// The device load needs no network check; a failure just shows the no-device panel.
			new LoadDataTask().executeOnExecutor(RKApplication.executor);
		} else if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			busScroll.onRefreshComplete();
		} else if (locating) {
			// Cleared first, so only this one refresh uses the saved coordinates and the next pull
			// relocates.
			locating = false;
			new RefreshTask().executeOnExecutor(RKApplication.executor);
		} else {
			// 重新定位，定位成功后由LifeLocationListener加载
			stopLocation();
			refreshType = 0;
			startLocation(locationListener);
		}
	}

	/**
	 * setRefreshing()只显示刷新中、不回调onRefresh：由代码开始的刷新（MANUAL_REFRESHING）在这里加载
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// A finger pull reaches REFRESHING rather than MANUAL_REFRESHING, so each refresh loads
		// only once.
		if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
			onRefresh(refreshView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer_btn:
			menuDrawer.toggleMenu();
			break;
		case R.id.bus_tab:
			switchTab(0);
			break;
		case R.id.home_tab:
			switchTab(1);
			break;
		case R.id.mobile_tab:
			switchTab(2);
			break;
		case R.id.item5:
			if (stationInfo != null) {
				Intent intent = new Intent(this, LifeAQIPwdDialogActivity.class);
				// The id is sent as a String, along with the station's name and stored password.
				intent.putExtra("siteId", "" + stationInfo.getId());
				intent.putExtra("siteName", stationInfo.getAddress());
				intent.putExtra("sitePwd", stationInfo.getPs());
				startActivity(intent);
			}
			break;
		case R.id.valView:
			if (stationInfo != null) {
				// The whole station is passed as an extra.
				openScreen(new Intent(this, LifeChartActivity.class).putExtra("weatherStationInfo", stationInfo));
			}
			break;
		case R.id.site_name:
			if (stationInfo != null) {
				openScreen(new Intent(this, LifeStationDeatilDialogActivity.class).putExtra("siteMn", stationInfo.getMn()));
			}
			break;
		case R.id.btnAddDevice:
			// 添加的设备编号存入AppConstants.deviceName，回到本页时重新加载
			homeLoaded = false;
			openScreen(new Intent(this, AddDeskDeviceActivity.class));
			break;
		case R.id.btnSearchKeyDevice:
			openScreen(new Intent(this, DeskDeviceShareKeyActivity.class));
			break;
		default:
			break;
		}
	}

	private void openScreen(Intent intent) {
		startActivity(intent);
		// The transition is set on the parent activity that hosts this screen.
		getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * 显示站点：有密码且本机未授权时只显示授权按钮，否则显示数值（由LifeHandler的1001显示）。
	 * 站点存入本地库，授权状态记在库里（LifeAQIPwdDialogActivity）。
	 */
	private void showStation(WeatherStationInfo station) {
		stationInfo = station;
		siteNameView.setText(station.getAddress());
		SiteDao siteDao = new SiteDao(this);
		// Example: station id 12 gives s_id='12', and the authorization check below becomes
		// s_id='12' and s_store_pwd=1. A row is added only the first time an id is seen.
		String where = "s_id='" + station.getId() + "'";
		if (!siteDao.exists(where)) {
			siteDao.addSite(station);
		}
		if (TextUtils.isEmpty(station.getPs()) || siteDao.exists(where + " and s_store_pwd=1")) {
			// The handler is null after onDestroy, in which case the values are not shown.
			if (handler != null) {
				handler.sendEmptyMessage(1001);
			}
		} else {
			valLayout.setVisibility(View.GONE);
			buyBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 站点消息，点击打开消息详情
	 */
	private void showSiteMsgs(List<SiteMsg> siteMsgs) {
		// Old rows are removed first, so a null list leaves the section empty.
		msgLayout.removeAllViews();
		if (siteMsgs == null) {
			return;
		}
		SiteMsgAdapter adapter = new SiteMsgAdapter(this, siteMsgs);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is created fresh, with no recycled view, and added to the layout, so every
			// message is shown at once inside the scroll view.
			View row = adapter.getView(i, null, msgLayout);
			// Each listener keeps its own message id.
			row.setOnClickListener(new LifeSiteMsgClickListener(this, adapter.getMessage(i).getId()));
			msgLayout.addView(row);
		}
	}

	/**
	 * 广告，没有广告时显示默认图片
	 */
	private void showAds(List<WeatherAD> ads) {
		if (ads == null || ads.isEmpty()) {
			adPager.setVisibility(View.GONE);
			defaultAdView.setVisibility(View.VISIBLE);
		} else {
			adPager.setAdapter(new BannerAdapter(this, ads));
			adPager.setVisibility(View.VISIBLE);
			defaultAdView.setVisibility(View.GONE);
		}
	}

	/**
	 * 侧边栏的城市站点列表
	 */
	private void showCityStations(List<WeatherStationInfo> stations) {
		if (stations == null || stations.isEmpty()) {
			cityStationList.setVisibility(View.GONE);
			noDataTip.setVisibility(View.VISIBLE);
		} else {
			cityStationList.setAdapter(new SiteAdapter(this, stations));
			cityStationList.setVisibility(View.VISIBLE);
			noDataTip.setVisibility(View.GONE);
		}
	}

	/**
	 * 桌面设备数据，没有设备时显示添加设备、查看分享设备的入口
	 */
	private void showDevice(WeatherDeskRealData data) {
		// Null comes from a missing saved device name or a failed request, and both show the
		// add-device entry.
		if (data == null) {
			noDeviceLayout.setVisibility(View.VISIBLE);
			deviceLayout.setVisibility(View.GONE);
		} else {
			deviceNameView.setText(data.getAddress());
			// Example: a PM2.5 of 35 shows as "pm2.5:  35" with two spaces.
			devicePm25View.setText("pm2.5:  " + data.getPm25());
			deviceLevelView.setText(data.getPm25LevelDesc());
			deviceCityView.setText(data.getCity());
			humidityView.setText(data.getHumi());
			temperatureView.setText(data.getTemp());
			noDeviceLayout.setVisibility(View.GONE);
			deviceLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按保存的坐标（WeatherSettings）加载最近的站点、它的消息和广告，以及所在城市的站点列表
	 */
	class RefreshTask extends AsyncTask<Void, Void, WeatherStationInfo> {
		/**
		 * These initializers run when the task is constructed, before any subclass constructor
		 * body, so LoadByLocationTask can overwrite them.
		 */
		double latitude = WeatherSettings.getLocationLatitude();
		double longitude = WeatherSettings.getLocationLongitude();
		/** 城市名，为空时取站点所在城市 */
		String cityName;
		private List<SiteMsg> siteMsgs;
		private List<WeatherAD> ads;
		private List<WeatherStationInfo> cityStations;

		@Override
		protected WeatherStationInfo doInBackground(Void... params) {
			// Runs off the UI thread. When no station is found, only the city list can still be
			// fetched.
			WeatherStationInfo station = WeatherApi.getNearestStation(WeatherSettings.getUserName(), latitude, longitude);
			if (station != null) {
				siteMsgs = WeatherApi.getSideStationMsgs(station.getMn());
				ads = WeatherApi.getLifeAds(station.getMn());
				// Only fills an empty city name, so a city from the location fix is kept.
				if (TextUtils.isEmpty(cityName) && station.getCity() != null) {
					cityName = station.getCity().getCity_name();
				}
			}
			// Fetched even when station is null, but onPostExecute shows it only together with a
			// station.
			if (!TextUtils.isEmpty(cityName)) {
				cityStations = WeatherApi.getCityStations(cityName);
			}
			return station;
		}

		@Override
		protected void onPostExecute(WeatherStationInfo station) {
			// The spinner ends in both outcomes; on failure the previous station stays on screen.
			busScroll.onRefreshComplete();
			if (station == null) {
				ToastUtils.showToast(getString(R.string.str_loading_failed), false);
			} else {
				showStation(station);
				showSiteMsgs(siteMsgs);
				showAds(ads);
				showCityStations(cityStations);
			}
		}
	}

	/**
	 * 按定位结果加载，城市取定位到的城市
	 */
	class LoadByLocationTask extends RefreshTask {

		LoadByLocationTask(BDLocation location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// When the fix has no city, doInBackground falls back to the station's city.
			cityName = location.getCity();
		}
	}

	/**
	 * 加载家庭页签的桌面设备数据（AppConstants.deviceName）
	 */
	class LoadDataTask extends AsyncTask<Void, Void, WeatherDeskRealData> {

		@Override
		protected WeatherDeskRealData doInBackground(Void... params) {
			// With no device name no request is made, and onPostExecute then shows the add-device
			// entry.
			if (TextUtils.isEmpty(AppConstants.deviceName)) {
				return null;
			}
			try {
				return WeatherApi.getDeskRealData(AppConstants.deviceName);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(WeatherDeskRealData data) {
			homeScroll.onRefreshComplete();
			// Set even when data is null, so switching tabs won't retry; a pull, or coming back
			// from AddDeskDeviceActivity, will.
			homeLoaded = true;
			showDevice(data);
		}
	}

	/**
	 * 侧边栏（R.id.mdMenu）的打开和关闭
	 */
	static class MenuDrawer {
		private final View menuView;

		MenuDrawer(View menuView) {
			this.menuView = menuView;
		}

		void toggleMenu() {
			// Each call flips between VISIBLE and GONE, and any other state turns into VISIBLE.
			menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
