/*
 * Shows live readings for a shared desk device whose share code arrives as the "mn" intent extra.
 * readIntent stores the code and starts the first load by showing the pull-to-refresh spinner and
 * calling a DeviceRefreshListener directly; later pulls go through the same kind of listener.
 * LoadDeviceDataTask fetches data with WeatherApi in the background. In showData it picks one
 * outcome: not logged in, load failure, deleted device, stale data, or the readings view. showData
 * also ends the spinner and resets the refreshing flag.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.WeatherDeskRealData;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.text.SimpleDateFormat;

/**
 * 查看设备信息
 */
public class DeskDeviceShareActivity extends BaseActivity implements View.OnClickListener {

	DeskDeviceShareActivity self; // 自己
	/**
	 * A reading older than this counts as expired. At 60,000 ms, a gather time 61 s in the past
	 * fails the check in showData.
	 */
	private final long REFRESH_INTERVAL_MS = 60 * 1000; // 设备数据有效期60s

	private Intent intent;

	/**
	 * Null when the extra is missing, in which case doInBackground skips the request and returns
	 * null.
	 */
	private String deviceCode; // 设备分享码
	private RelativeLayout backLayout;//返回按钮
	private RelativeLayout operateLayout;//操作按钮
	private ImageView headerImage;
	PullToRefreshScrollView refreshScrollView;//滚动返回视图
	private LinearLayout noDeviceLayout;
	private LinearLayout deviceLayout;
	private TextView tipWordsView;
	private TextView tipView;
	private Button addDeviceButton;
	private Button searchKeyButton;
	private TextView updateTimeView;
	private TextView deviceNameView;
	private TextView pm25View;
	private TextView pm25LevelView;
	private TextView cityView;
	private TextView humidityView;
	private TextView temperatureView;
	private TextView titleView;
	/**
	 * Package-visible; showData resets it to false when a load finishes.
	 */
	boolean refreshing; // 正在刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.life_home_share_view);
		setupGestureDetector(true);
		self = this;
		findViews();
		initStatusBar();
		setListeners();
		readIntent();
	}

	private void findViews() {
		initTitleBar();
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.home_list);
		noDeviceLayout = (LinearLayout) findViewById(R.id.no_device_view);
		deviceLayout = (LinearLayout) findViewById(R.id.device_view);
		tipWordsView = (TextView) findViewById(R.id.tipWords1);
		tipView = (TextView) findViewById(R.id.tipWords);
		addDeviceButton = (Button) findViewById(R.id.btnAddDevice);
		// This screen only displays a shared device, so the add and search actions are hidden.
		addDeviceButton.setVisibility(View.GONE);
		searchKeyButton = (Button) findViewById(R.id.btnSearchKeyDevice);
		searchKeyButton.setVisibility(View.GONE);
		updateTimeView = (TextView) findViewById(R.id.item2);
		deviceNameView = (TextView) findViewById(R.id.device_name);
		pm25LevelView = (TextView) findViewById(R.id.item3);
		pm25View = (TextView) findViewById(R.id.pm25Val);
		cityView = (TextView) findViewById(R.id.item7);
		humidityView = (TextView) findViewById(R.id.sdTV);
		temperatureView = (TextView) findViewById(R.id.wdTV);
	}

	/**
	 * 初始化操作
	 * 
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("查看分享设备");
	}

	private void setListeners() {
		refreshScrollView.setOnRefreshListener(new DeviceRefreshListener(this));
	}

	private void readIntent() {
		// The device code must be read before the first load.
		intent = getIntent();
		deviceCode = intent.getStringExtra("mn");
		// 第一次初始化应主动：setRefreshing只显示刷新中（PullToRefresh 2.1.1不为它回调监听器），在这里加载
		refreshScrollView.setRefreshing();
		// Called directly so the first load happens without waiting for the user to pull.
		new DeviceRefreshListener(this).onRefresh(refreshScrollView);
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
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务器加载设备数据
	 * 
	 * 
	 */
	class LoadDeviceDataTask extends AsyncTask<Void, Void, WeatherDeskRealData> {

		/**
		 * Returns null when there is no code or the API call throws; for a logged-in user,
		 * showData treats null as a load failure.
		 */
		@Override
		protected WeatherDeskRealData doInBackground(Void... params) {
			WeatherDeskRealData data = null;
			if (deviceCode != null) {
				try {
					data = WeatherApi.getDeskRealData(deviceCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return data;
		}

		@Override
		protected void onPostExecute(WeatherDeskRealData result) {
			showData(result);
		}

		/**
		 * Runs on the main thread. Checks run in order: login, null result, empty address, stale
		 * gather time. Each failure shows the no-device layout with its own tip and returns before
		 * the readings view appears.
		 */
		protected void showData(WeatherDeskRealData result) {
			refreshing = false;
			refreshScrollView.onRefreshComplete();
			tipWordsView.setVisibility(View.GONE);
			tipWordsView.setText("请配置您的桌面设备");
			tipView.setText("设备不存在");

			if (!LoginUtil.isLoggedIn()) {
				noDeviceLayout.setVisibility(View.VISIBLE);
				deviceLayout.setVisibility(View.GONE);
				addDeviceButton.setVisibility(View.GONE);
				tipView.setText("请先登录");
			} else {
				if (result != null) {
					if (TextUtils.isEmpty(result.getAddress())) {
						tipView.setText("设备已删除,暂不可用");
						noDeviceLayout.setVisibility(View.VISIBLE);
						deviceLayout.setVisibility(View.GONE);
						return;
					}

					// 判定时间是否超时
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String gatherTimeStr = result.getGatherTime();
					long gatherTime = 0;
					long now = System.currentTimeMillis();
					if (!TextUtils.isEmpty(gatherTimeStr)) {
						try {
							gatherTime = sdf.parse(gatherTimeStr).getTime();
						} catch (Exception ignore) {
						}
					}
					// For example, data gathered 45 s ago gives 45,000 ≤ 60,000 and is shown,
					// while data gathered 90 s ago gives 90,000 and is reported as expired.
					if (now - gatherTime > REFRESH_INTERVAL_MS) {
						tipView.setText("设备数据已过期,请重新添加");
						noDeviceLayout.setVisibility(View.VISIBLE);
						deviceLayout.setVisibility(View.GONE);
						return;
					}

					// Uses the same parsed milliseconds that passed the freshness check.
					updateTimeView.setText(DateUtils.formatRelativeTime(gatherTime) + "更新");
					deviceNameView.setText(result.getAddress());
					pm25View.setText("pm2.5:  " + result.getPm25());  
					pm25LevelView.setText(result.getPm25LevelDesc());
					cityView.setText(result.getCity());
					humidityView.setText(result.getHumi());
					temperatureView.setText(result.getTemp());
				} else {
					ToastUtils.showToast("设备数据加载失败", false);
					noDeviceLayout.setVisibility(View.VISIBLE);
					deviceLayout.setVisibility(View.GONE);
					return;
				}
				// 显示在屏幕
				noDeviceLayout.setVisibility(View.GONE);
				deviceLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
