/*
 * Shows the saved cities as pages of a ViewPager with a dot indicator, keeps the chosen page index
 * in the "tab_index" preference, and shares the current page's weather as text plus a picture of
 * its list. onResume calls showCities, which reads the city list and, when it is empty, runs
 * LoadCitiesTask to refresh each city's weather off the UI thread before calling showCities again.
 * The static instance lets other screens, such as JiPaiActivity, read the current city id and call
 * selectCityPage; it is set in onCreate and cleared in onDestroy.
 */
package com.rk.android.weather.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.CityPagerAdapter;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.service.WeatherService;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.ImageUtils;
import com.rk.android.weather.util.PrefUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherLookup;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.List;

public class IndexActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private RelativeLayout sidebarButton;
	/**
	 * Page positions and the saved "tab_index" both index into this list; it is replaced from
	 * getTempCities on each reload.
	 */
	public List<City> cities;
	private RelativeLayout shareButton;
	private ViewPager mainViewPager;
	private CirclePageIndicator pageIndicator;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
	 * press.
	 */
	private long lastBackPressTime;
	private CityPagerAdapter pagerAdapter;
	public TextView locationCityText;
	public ImageView locationIcon;
	/**
	 * Set in onCreate and nulled in onDestroy, so callers must check it for null first, as
	 * JiPaiActivity does.
	 */
	public static IndexActivity instance = null;
	private List<DiscoveryLife> discoveryLives;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		instance = this;
		initStatusBar();
		findViews();
		setupShare();
	}

	public List<DiscoveryLife> getDiscoveryLives() {
		return discoveryLives;
	}

	public void setDiscoveryLives(List<DiscoveryLife> discoveryLives) {
		this.discoveryLives = discoveryLives;
	}

	/**
	 * Two presses within 3000 ms exit: a press at t records t and shows the toast, a second at
	 * t+2000 finishes, while one at t+4000 only shows the toast again and restarts the window.
	 */
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackPressTime < 3000) {
			finish();
		} else {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtils.showToast(getString(R.string.press_again_exit), true);
		}
	}

	private void findViews() {
		sidebarButton = (RelativeLayout) findViewById(R.id.sidebarButton);
		locationCityText = (TextView) findViewById(R.id.location_city_textview);
		locationIcon = (ImageView) findViewById(R.id.curr_loc_icon);
		mainViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// Keeps up to eight pages on each side of the current one alive, so swiping back does not
		// rebuild them.
		mainViewPager.setOffscreenPageLimit(8);
		pagerAdapter = new CityPagerAdapter(IndexActivity.this);
		mainViewPager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(mainViewPager);
		// After setViewPager the indicator takes the pager's page-change callback, so this
		// activity listens through the indicator instead of the pager.
		pageIndicator.setOnPageChangeListener(this);
		sidebarButton.setOnClickListener(this);
		shareButton = (RelativeLayout) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCities();
	}

	private void loadCities() {
		// Runs on the application's shared executor rather than AsyncTask's default serial one.
		new LoadCitiesTask().executeOnExecutor(RKApplication.executor);
	}

	public void reloadCurrentCity() {
		String cityId = getCurrentCityId();
		// Passing flag2 as true forces the list and adapter to reload even though the id equals
		// the current one.
		selectCityPage(cityId, false, true);
	}

	/**
	 * When flag2 is true or cityId differs from the current city, it reloads the list, finds
	 * cityId's position, saves it as "tab_index", tells JiPaiActivity, calls startWeatherService
	 * if flag is true and re-sets the adapter; if cityId is not in the list, only the reload
	 * happens. Otherwise it reloads and re-sets the adapter without touching the saved index. Any
	 * exception, including a null current id reaching equals, is swallowed.
	 */
	public void selectCityPage(String cityId, boolean flag, boolean flag2) {
		if (TextUtils.isEmpty(cityId))
			return;
		try {
			if (flag2 || (!getCurrentCityId().equals(cityId))) {
				cities = getTempCities();
				pagerAdapter.setCities(cities);
				pageIndicator.notifyDataSetChanged();
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).getPostID().equals(cityId)) {
						PrefUtil.putInt(IndexActivity.this, "tab_index", i);
						if (JiPaiActivity.instance != null)
							JiPaiActivity.instance.updateCity(cityId);
						if (flag) {
							startWeatherService();
						}
						// Setting the adapter again makes the pager rebuild its pages from the new
						// list.
						mainViewPager.setAdapter(pagerAdapter);
						break;
					}
				}
			} else {
				cities = getTempCities();
				pagerAdapter.setCities(cities);
				pageIndicator.notifyDataSetChanged();
				mainViewPager.setAdapter(pagerAdapter);
			}
		} catch (Exception e) {
		}

	}

	public void showCities() {
		cities = getTempCities();
		if (cities.isEmpty()) {
			loadCities();
			return;
		}
		// A zero count means the adapter holds no cities, so a fresh adapter is bound and the
		// indicator re-attached along with its listener.
		if (pagerAdapter.getCount() == 0) {
			pagerAdapter = new CityPagerAdapter(IndexActivity.this);
			mainViewPager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(mainViewPager);
			pageIndicator.setOnPageChangeListener(this);
		}
		pagerAdapter.setCities(cities);
		pageIndicator.notifyDataSetChanged();
		if (cities.isEmpty()) {
			cities = getTempCities();
		} else {
			int i = cities.size();
			// The dots appear only when there are at least two pages.
			if (i > 1)
				pageIndicator.setVisibility(View.VISIBLE);
			else
				pageIndicator.setVisibility(View.GONE);
			shareButton.setEnabled(true);
			int j = PrefUtil.getInt(IndexActivity.this, "tab_index", 0);
			// A saved index past the end falls back to the first page: with 2 cities, a stored 3
			// becomes 0.
			if (j > i - 1)
				j = 0;
			mainViewPager.setCurrentItem(j, true);
			locationCityText.setText(pagerAdapter.getPageTitle(j));

			City city = cities.get(j);
			if (city.getIsLocation())
				locationIcon.setVisibility(View.VISIBLE);
			else
				locationIcon.setVisibility(View.GONE);
		}
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.sidebarButton:
			// Launched through the parent activity, which also plays the slide-in animation; type
			// 0 here, while JiPaiActivity passes 1.
			intent.setClass(IndexActivity.this.getParent(),
					ManagerCityActivity.class);
			intent.putExtra("type", 0);
			intent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getParent().startActivity(intent);
			getParent().overridePendingTransition(R.anim.right_in,
					R.anim.no_move);
			break;
		case R.id.shareButton:
			shareWeather();
		}
	}

	/**
	 * Shares only when the current city has cached weather whose condition WeatherLookup maps to 0
	 * or above and the page's list can be drawn into a saved file; every other case, and any
	 * exception, ends without sharing.
	 */
	private void shareWeather() {
		try {
			// The page's post id is the key into the weather cache.
			String cityPinyin = cities.get(mainViewPager.getCurrentItem()).getPostID();
			Weather weather = RKApplication.cache.get(cityPinyin);
			if (weather != null && weather.getTqView() != null) {
				int weatherIndex = WeatherLookup.getConditionCode(weather.getTqView().getWeather());
				if (weatherIndex >= 0) {
					String date = DateUtils
							.formatMonthDay(System.currentTimeMillis());
					String city = pagerAdapter.getPageTitle(
							mainViewPager.getCurrentItem()).toString();
					String wea = weather.getTqView().getWeather();
					String temp = new StringBuilder().append(
							weather.getTqView().getTemp()).append("°").toString();
					String desp = null;
					// Without AQI data the text holds date, city, condition and temperature with a
					// degree sign; with it the AQI value and its quality label are appended
					// through the longer format.
					if (weather.getAqiView() == null) {
						desp = String.format("今天%s，%s，%s，%s", date, city, wea,
								temp);
					} else {
						desp = "今天%s，%s，%s，%s";
						desp = desp + "，空气质量指数(AQI)：%s【%s】";
						desp = String.format(desp, date, city, wea, temp, weather.getAqiView().getAqi(), weather.getAqiView().getQuality());
					}

					// Capture the weather list of the shown page as the share image: the pager's own fragment for
					// the current item (getItem makes a new one after setCities)
					View firstChild = ((Fragment) pagerAdapter.instantiateItem(mainViewPager,
							mainViewPager.getCurrentItem())).getView();
					if (firstChild != null) {
						ListView listView = (ListView) firstChild
								.findViewById(R.id.drag_list);
						if (listView != null) {
							// The list is drawn over the weather_share_bg color, then written to a
							// file whose path is shared with the text.
							Bitmap bitmap = ImageUtils.viewToBitmap(listView, R.color.weather_share_bg, true);
							if (bitmap != null) {
								String path = ImageUtils.saveBitmap(bitmap);
								if (!TextUtils.isEmpty(path)) {
									File file = new File(path);
									if (file != null && file.exists()) {
										shareTextAndImage(desp + "\n\n" + "【来自示例空气，http://www.sample-weather.example】", file);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each swipe saves the new index, so showCities and getCurrentCityId return to this page.
		PrefUtil.putInt(IndexActivity.this, "tab_index", position);
		startWeatherService();

		// The title is set only for positions the adapter has, and a position beyond the list
		// hides the location icon.
		if (position < pagerAdapter.getCount()) {
			locationCityText.setText(pagerAdapter.getPageTitle(position));
		}

		if (position >= cities.size()) {
			locationIcon.setVisibility(View.GONE);
			return;
		}
		City city = cities.get(position);
		if (city != null) {
			if (city.getIsLocation())
				locationIcon.setVisibility(View.VISIBLE);
			else
				locationIcon.setVisibility(View.GONE);
		} else
			locationIcon.setVisibility(View.GONE);

	}

	/**
	 * Refreshes weather for each city in cities in the background, then calls showCities on the UI
	 * thread to rebuild the pages. An exception in the loop is printed and stops the remaining
	 * refreshes.
	 */
	public class LoadCitiesTask extends
			AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				for (City city : cities) {
					refreshWeather(city.getPostID(), false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onCitiesLoaded(result);
		}

		/**
		 * Called from onPostExecute, so showCities runs on the UI thread.
		 */
		protected void onCitiesLoaded(Void result) {
			super.onPostExecute(result);
			showCities();
		}
	}

	private void startWeatherService() {
		// Delegates to WeatherService.checkVersion with this activity.
		WeatherService.checkVersion(IndexActivity.this);
	}

	/**
	 * Returns the post id at the saved "tab_index", or null when the list is null, the index is
	 * out of range, or reading fails.
	 */
	public String getCurrentCityId() {
		String cityId = null;
		try {
			int index = PrefUtil.getInt(IndexActivity.this, "tab_index", 0);
			cityId = cities.get(index).getPostID();
		} catch (Exception e) {
		}
		return cityId;
	}

	/**
	 * First city flagged as the location city, skipping nulls; null when none is flagged.
	 */
	public String getLocationCityName() {
		String cityName = null;
		try {
			for (City city : cities) {
				if ((city == null) || (!city.getIsLocation()))
					continue;
				cityName = city.getName();
				break;
			}
		} catch (Exception e) {
		}
		return cityName;
	}

	/**
	 * Cached weather of the first location city only; null when no city is flagged.
	 */
	public Weather getLocationWeather() {
		Weather weather = null;
		try {
			for (City city : cities) {
				if ((city == null) || (!city.getIsLocation()))
					continue;
				weather = RKApplication.cache.get(city.getPostID());
				break;
			}
		} catch (Exception e) {
		}
		return weather;
	}

	private void shareTextAndImage(String text, File imgFile) {
		// Does nothing when socialService is null.
		if (socialService != null) {
			buildShareContent(text, imgFile);
			socialService.openShare(this, false);
		}
	}

	/**
	 * Sets the text and image as defaults, then adds content objects for WeChat, circle, QQ and
	 * QZone, each carrying the image when the file exists; QZone also gets the text, a target link
	 * and the app name as title.
	 */
	private void buildShareContent(String text, File image) {
		UMImage imgMedia = null;
		if (image != null && image.exists()) {
			imgMedia = new UMImage(this, image);
		}
		socialService.setShareContent(text);
		if (imgMedia != null) {
			socialService.setShareMedia(imgMedia);
		}

		WeiXinShareContent mWeixinShareContent = new WeiXinShareContent();
		if (imgMedia != null) {
			mWeixinShareContent.setShareMedia(imgMedia);
		}
		socialService.setShareMedia(mWeixinShareContent);

		CircleShareContent mCircleMediaContent = new CircleShareContent();
		if (imgMedia != null) {
			mCircleMediaContent.setShareMedia(imgMedia);
		}
		socialService.setShareMedia(mCircleMediaContent);

		QQShareContent qqShareContent = new QQShareContent();
		if (imgMedia != null) {
			qqShareContent.setShareMedia(imgMedia);
		}
		socialService.setShareMedia(qqShareContent);

		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(text);
		qZoneShareContent.setTargetUrl("http://www.sample-weather.example");
		qZoneShareContent.setTitle(getString(R.string.app_name));
		if (imgMedia != null) {
			qZoneShareContent.setShareMedia(imgMedia);
		}
		socialService.setShareMedia(qZoneShareContent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling instance stops other screens from calling into a destroyed activity;
		// discoveryLives is dropped with it.
		instance = null;
		if (RKApplication.instance != null) {
			RKApplication.instance.clearHandlers();
		}
		discoveryLives = null;
	}
}
