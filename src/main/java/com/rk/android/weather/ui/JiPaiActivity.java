/*
 * Hosts two swipeable pages, a ShiKeView and a HotPhotoPage, with two text tabs whose colors and
 * underline views follow the selected page, and tints the background from the cached weather of
 * the current city. onCreate must run initHandler before initPager, because the ShiKeView is built
 * with the JiPaiHandler that is also registered as the application's UI handler. The current city
 * comes either from IndexActivity.selectCityPage calling updateCity with an id, or from onResume
 * asking IndexActivity.instance for its current id. The static instance is set in onCreate and
 * cleared in onDestroy.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.ui.view.HotPhotoPage;
import com.rk.android.weather.ui.view.ShiKeView;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherResources;

import java.util.ArrayList;
import java.util.List;

public class JiPaiActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for the UI handler; of these, only MSG_HOT_TAB is sent here, when the hot tab
	 * becomes selected.
	 */
	public static final int MSG_SHI_KE = 10001;
	public static final int MSG_HOT_PHOTO = 10002;
	public static final int MSG_HOT_TAB = 10003;
	public static final int MSG_REFRESH = 10004;
	public static JiPaiActivity instance = null;
	private ViewPager viewPager;
	private TextView shiKeTab;
	private TextView hotPhotoTab;
	private View shiJingView;
	private View hotView;
	RelativeLayout takePhotoButton;
	private RelativeLayout specialButton;
	private RelativeLayout cityManagerButton;
	private ShiKeView shiJingPage;
	private HotPhotoPage hotPage;
	private List<View> pageViews;
	private Handler handler13;
	/**
	 * Lets one onResume skip the city reload after updateCity received an explicit id.
	 */
	private boolean reloadOnResume = true;
	private City currentCity;
	private FrameLayout backgroundLayout;
	/**
	 * Resource id of the current background; 0 until first set, and used to skip setting the same
	 * drawable again.
	 */
	private int backgroundResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ji_pai);
		instance = this;
		setStatusBarColor(R.color.transparent);
		initStatusBar();
		initHandler();
		findViews();
		initPager();
	}

	protected void onResume() {
		super.onResume();
		// Example: updateCity("x") clears the flag, the next onResume only sets it back to true,
		// and the one after that reloads from IndexActivity.
		if (reloadOnResume) {
			updateCity(null);
		} else {
			reloadOnResume = true;
		}
	}

	/**
	 * The background is updated in both cases. With no id, the city is queried again only when
	 * IndexActivity has a current id and currentCity is missing, has no post id or holds a
	 * different one, so an unchanged city does not reset the page.
	 */
	public void updateCity(String cityId) {
		updateBackground(cityId);
		if (!TextUtils.isEmpty(cityId)) {
			reloadOnResume = false;
			currentCity = CityQueryUtils.getCityByPostId(JiPaiActivity.this.getContentResolver(), cityId);
			shiJingPage.setCity(currentCity);
		} else {
			if (IndexActivity.instance != null
					&& !TextUtils.isEmpty(IndexActivity.instance
							.getCurrentCityId())
					&& (currentCity == null
							|| TextUtils.isEmpty(currentCity.getPostID()) || !currentCity
							.getPostID().equals(
									IndexActivity.instance
											.getCurrentCityId()))) {
				currentCity = CityQueryUtils.getCityByPostId(JiPaiActivity.this.getContentResolver(), IndexActivity.instance.getCurrentCityId());
				shiJingPage.setCity(currentCity);
			}
		}
	}

	/**
	 * An empty id falls back to IndexActivity's current city. The background changes only when the
	 * cached weather has both AQI and condition data and the chosen drawable differs from the one
	 * already set.
	 */
	private void updateBackground(String cityId) {
		String id = cityId;
		if (TextUtils.isEmpty(id) && IndexActivity.instance != null) {
			id = IndexActivity.instance.getCurrentCityId();
		}
		Weather weather = getCachedWeather(id);

		if (weather != null && weather.getAqiView() != null && weather.getTqView() != null) {
			int bgId = WeatherResources.getBackgroundDrawable(weather.getAqiView().getAqi(), weather.getTqView().getWeather());
			if (backgroundResId != bgId) {
				backgroundResId = bgId;
				backgroundLayout.setBackgroundResource(backgroundResId);
			}
		}
	}

	/**
	 * Null for an empty id or when the cache lookup throws.
	 */
	private Weather getCachedWeather(String postId) {
		Weather weather = null;
		if (!TextUtils.isEmpty(postId))
			try {
				weather = RKApplication.cache.get(postId);
			} catch (Exception e) {
			}
		return weather;
	}

	private void findViews() {
		backgroundLayout = (FrameLayout) findViewById(R.id.backgroundLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		shiKeTab = (TextView) findViewById(R.id.tvShiKe);
		// Both tabs start unselected so the first selectShiKeTab passes its guard and applies the
		// styling.
		shiKeTab.setSelected(false);
		shiKeTab.setOnClickListener(this);
		hotPhotoTab = (TextView) findViewById(R.id.tvHotPhoto);
		hotPhotoTab.setSelected(false);
		hotPhotoTab.setOnClickListener(this);
		shiJingView = findViewById(R.id.shiJingView);
		hotView = findViewById(R.id.hotView);
		takePhotoButton = (RelativeLayout) findViewById(R.id.rlTakePhoto);
		takePhotoButton.setOnClickListener(this);
		takePhotoButton.setVisibility(View.INVISIBLE);
		specialButton = (RelativeLayout) findViewById(R.id.rlSpecial);
		specialButton.setOnClickListener(this);
		cityManagerButton = (RelativeLayout) findViewById(R.id.rlCityManager);
		cityManagerButton.setOnClickListener(this);
	}

	/**
	 * Replaces the application's UI handler with this screen's; onDestroy sets it back to null.
	 */
	private void initHandler() {
		handler13 = new JiPaiHandler(JiPaiActivity.this);
		if (RKApplication.instance != null) {
			RKApplication.instance.setUiHandler(handler13);
		}
	}

	/**
	 * Pages are built with the parent activity as context; the list order fixes position 0 as the
	 * ShiKeView and 1 as the hot page, which TabPageListener relies on.
	 */
	private void initPager() {
		shiJingPage = new ShiKeView(JiPaiActivity.this.getParent(), handler13);
		hotPage = new HotPhotoPage(JiPaiActivity.this.getParent());
		pageViews = new ArrayList<View>();
		pageViews.add(shiJingPage);
		pageViews.add(hotPage);
		viewPager.setAdapter(new TabPagerAdapter());
		viewPager.setOnPageChangeListener(new TabPageListener());
		showShiKePage();
	}

	private void showShiKePage() {
		selectShiKeTab();
		viewPager.setCurrentItem(0);
	}

	private void showHotPage() {
		selectHotTab();
		viewPager.setCurrentItem(1);
		if (hotPage != null) {
			hotPage.load();
		}
	}

	/**
	 * The guard runs sendCurrentStatus and the restyling only when the tab actually changes; the
	 * selected tab gets white text and underline, the other the color_80ffffff resource.
	 */
	private void selectShiKeTab() {
		if (!shiKeTab.isSelected()) {
			if (shiJingPage != null) {
				shiJingPage.sendCurrentStatus();
			}
			shiKeTab.setSelected(true);
			hotPhotoTab.setSelected(false);
			shiKeTab.setTextColor(getResources().getColor(R.color.white));
			shiJingView.setBackgroundResource(R.color.white);
			hotPhotoTab.setTextColor(getResources().getColor(
					R.color.color_80ffffff));
			hotView.setBackgroundResource(R.color.color_80ffffff);
		}
	}

	/**
	 * Same pattern as selectShiKeTab, but it posts MSG_HOT_TAB to handler13 instead.
	 */
	private void selectHotTab() {
		if (!hotPhotoTab.isSelected()) {
			if (handler13 != null) {
				Message message = new Message();
				message.what = MSG_HOT_TAB;
				handler13.sendMessage(message);
			}
			hotPhotoTab.setSelected(true);
			shiKeTab.setSelected(false);
			hotPhotoTab.setTextColor(getResources().getColor(R.color.white));
			hotView.setBackgroundResource(R.color.white);
			shiKeTab.setTextColor(getResources().getColor(
					R.color.color_80ffffff));
			shiJingView.setBackgroundResource(R.color.color_80ffffff);
		}
	}

	/**
	 * Requires a logged-in user; otherwise it shows a tip toast and stays on this screen.
	 */
	final void openSendShiJing() {
		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(JiPaiActivity.this, SendShiJingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		JiPaiActivity.this.getParent().startActivity(intent);
		JiPaiActivity.this.getParent().overridePendingTransition(
				R.anim.right_in, R.anim.no_move);
	}

	/**
	 * View.getHandler returns null while the page is not attached to a window, so then nothing is
	 * sent; otherwise message code 10005 goes to the page's own handler.
	 */
	final void startShiKeRefresh() {
		if (shiJingPage == null) {
			return;
		}
		Handler handler = shiJingPage.getHandler();
		if (handler != null) {
			Message message = new Message();
			message.what = 10005;
			shiJingPage.getHandler().sendMessage(message);
		}
	}

	private void openSpecialList() {
		Intent intent = new Intent();
		intent.setClass(JiPaiActivity.this, SpecialListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		JiPaiActivity.this.getParent().startActivity(intent);
		JiPaiActivity.this.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Passes type 1, where IndexActivity passes 0.
	 */
	private void openCityManager() {
		Intent intent = new Intent();
		intent.setClass(JiPaiActivity.this, ManagerCityActivity.class);
		intent.putExtra("type", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		JiPaiActivity.this.getParent().startActivity(intent);
		JiPaiActivity.this.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvShiKe:
			this.showShiKePage();
			break;
		case R.id.tvHotPhoto:
			this.showHotPage();
			break;
		case R.id.rlTakePhoto:
			this.openSendShiJing();
			break;
		case R.id.rlCityManager:
			this.openCityManager();
			break;
		case R.id.rlSpecial:
			this.openSpecialList();
			break;
		}
	}

	/**
	 * Unregisters the handler and clears instance, so IndexActivity.selectCityPage stops
	 * forwarding cities here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (RKApplication.instance != null) {
			RKApplication.instance.setUiHandler(null);
		}
		handler13 = null;
		JiPaiActivity.instance = null;
	}

	/**
	 * Serves the two prebuilt page views; they stay in pageViews after removal, so the pager can
	 * add the same objects back.
	 */
	private class TabPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	/**
	 * Keeps the tab styling in step with swipes; any position other than 0 counts as the hot page,
	 * which is loaded on each such selection.
	 */
	private class TabPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				selectShiKeTab();
			} else {
				selectHotTab();
				if (hotPage != null) {
					hotPage.load();
				}
			}
		}
	}
}
