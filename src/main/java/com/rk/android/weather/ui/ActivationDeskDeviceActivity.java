/*
 * Registers a desk device with the server, then sends the phone's current Wi-Fi credentials to it.
 * The device's mac, address text, coordinates and city arrive as intent extras, and onResume reads
 * the connected SSID and BSSID. Tapping the finish button runs AddDeviceTask on the shared
 * executor; only when the server call returns true does ActivateTask run an EsptouchTask with the
 * typed password. When the first result succeeds, the activity returns result code 1 with the mac
 * under "mn" and finishes.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.device.task.EsptouchTask;
import com.rk.android.weather.device.task.IEsptouchListener;
import com.rk.android.weather.device.task.IEsptouchTask;
import com.rk.android.weather.entity.IEsptouchResult;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

public class ActivationDeskDeviceActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ActivationDeskDeviceActivity";
	private TextView titleView;
	private RelativeLayout backButton;
	private RelativeLayout operateLayout;
	private PullToRefreshScrollView refreshView;
	/**
	 * Same object as this; runEsptouch passes it to the EsptouchTask constructor.
	 */
	private ActivationDeskDeviceActivity activity;
	private IEsptouchTask esptouchTask;
	/**
	 * Attached to each new EsptouchTask in runEsptouch, so it receives the results of whichever
	 * task is current.
	 */
	private IEsptouchListener esptouchListener = new EsptouchResultForwarder(this);
	private TextView ssidView;
	private EditText passwordInput;
	private Button finishButton;
	private ProgressBar progressBar;
	/**
	 * Set only when readWifiInfo finds Wi-Fi connected; otherwise they keep their earlier values,
	 * or null before the first successful read.
	 */
	private String bssid;
	private String ssid;
	private ImageView statusImage;
	private TextView tipView;
	private Intent intent;
	private String mac;
	private String adsText;
	private double latitude;
	private double longitude;
	private String city;
	/**
	 * Static, and replaced on every onCreate. getHandler returns the newest instance, or null
	 * before the first creation.
	 */
	private static Handler handler;

	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.activation_desk_device);
		setupGestureDetector(true);
		activity = this;
		// Binds the views; setListeners and readIntent use finishButton and tipView, so this
		// must come first.
		findViews();
		initStatusBar();
		setListeners();
		initHandler();
		readIntent();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the SSID shown and sent matches whatever network is connected
		// when the screen returns.
		readWifiInfo();
		super.onResume();
	}

	private void findViews() {
		initTitleBar();
		refreshView = (PullToRefreshScrollView) findViewById(R.id.drag_list);
		// Pull to refresh is switched off, so the view only scrolls.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		ssidView = (TextView) findViewById(R.id.tvSSID);
		passwordInput = (EditText) findViewById(R.id.etPwd);
		tipView = (TextView) findViewById(R.id.tipWords);
		finishButton = (Button) findViewById(R.id.btFinish);
		progressBar = (ProgressBar) findViewById(R.id.statusPB);
	}

	private void setListeners() {
		finishButton.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new ActivationDeskDeviceHandler(this);
	}

	private void readIntent() {
		intent = getIntent();
		mac = intent.getStringExtra("mac");
		adsText = intent.getStringExtra("adsStr");
		// Both coordinates become 0 when their extras are absent.
		latitude = intent.getDoubleExtra("lat", 0d);
		longitude = intent.getDoubleExtra("lng", 0d);
		city = intent.getStringExtra("city");
		tipView.setText(Html.fromHtml("<p>● 确定手机已连接WIFI</p><p>● 请长按设备上的配置按钮</p><p>● 请等待WIFI配置指示灯闪烁后松开</p>"));
	}

	private void initTitleBar() {
		backButton = (RelativeLayout) findViewById(R.id.rlBack);
		backButton.setOnClickListener(this);
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("激活设备");
	}

	final void readWifiInfo() {
		if (!NetworkUtils.isWifiConnected()) {
			ToastUtils.showToast("请先连接路由器", true);
		} else {
			ssid = NetworkUtils.getWifiSsid(this);
			bssid = NetworkUtils.getWifiBssid(this);
			ssidView.setText("SSID:" + ssid);
		}
	}

	private void registerDevice() {
		// Needs both the mac extra and a connected SSID; a null or empty value in either shows an
		// error toast and nothing is sent.
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(ssid)) {
			ToastUtils.showToast("数据错误", true);
		} else {
			showProgress();
			// Progress stays visible and the button unclickable until the add fails or the
			// esptouch results are handled, which blocks repeated taps.
			new AddDeviceTask().executeOnExecutor(RKApplication.executor);
		}

	}

	private void activateDevice() {
		// Trimmed, so leading and trailing spaces in the password are dropped; ssid is the value
		// from the latest readWifiInfo.
		String apPwd = passwordInput.getText().toString().trim();
		new ActivateTask(ssid, apPwd).executeOnExecutor(RKApplication.executor);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		finishButton.setClickable(false);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.GONE);
		finishButton.setClickable(true);
	}

	// Entry point for the esptouch listener to hand a result to the activity
	static void deliverEsptouchResult(ActivationDeskDeviceActivity activity, IEsptouchResult result) {
		activity.onEsptouchResult(result);
	}

	private void onEsptouchResult(IEsptouchResult result) {
		// runOnUiThread runs WifiConnectedRunnable at once when called on the UI thread and posts
		// it there from any other thread.
		runOnUiThread(new WifiConnectedRunnable(this, result));
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btFinish:
				registerDevice();
				break;
			case R.id.rlBack:
				onSwipeBack();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (esptouchTask != null) {
			// Stops a still-running esptouch task when the screen is destroyed.
			esptouchTask.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	class ActivateTask extends AsyncTask<Void, Void, List<IEsptouchResult>> {

		private final Object lock = new Object();
		private String ssid;
		private String password;

		public ActivateTask(String ssid, String password) {
			this.ssid = ssid;
			this.password = password;

		}

		@Override
		protected void onPreExecute() {

		}

		protected List<IEsptouchResult> runEsptouch(Void... params) {
			// The task is created and its listener attached inside the lock, before execution
			// starts, so the listener is in place before any result can arrive.
			synchronized (lock) {
				esptouchTask = new EsptouchTask(ssid, bssid, password, false, activity);
				esptouchTask.setEsptouchListener(esptouchListener);
			}
			// Runs on the AsyncTask worker thread; the returned list goes to handleEsptouchResults
			// on the UI thread.
			return esptouchTask.executeForResults(1);
		}

		protected void handleEsptouchResults(List<IEsptouchResult> resultList) {
			hideProgress();
			IEsptouchResult firstResult = resultList.get(0);
			// skip if the task was cancelled
			if (!firstResult.isCancelled()) {
				if (firstResult.isSuc()) {
					ToastUtils.showToast("激活成功", true);
					Intent intent = new Intent();
					intent.putExtra("mn", mac);
					// Result code 1 with the mac under "mn" tells the caller which device was
					// activated.
					setResult(1, intent);
					finish();
				} else {
					ToastUtils.showToast("激活失败,请确认您的WIFI密码是否正确", true);
					// On failure the task is interrupted and hideProgress has already re-enabled
					// the button, so a new tap on finish repeats both the server add and the
					// activation.
					if (esptouchTask != null) {
						esptouchTask.interrupt();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute when the AsyncTask is cancelled, so the esptouch task
			// is stopped as well.
			if (esptouchTask != null) {
				esptouchTask.interrupt();
			}
		}

		@Override
		protected List<IEsptouchResult> doInBackground(Void... inParams) {
			return runEsptouch(inParams);
		}

		@Override
		protected void onPostExecute(List<IEsptouchResult> result) {
			handleEsptouchResults(result);
		}
	}

	class AddDeviceTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... inParams) {
			return addDevice(inParams);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleAddResult(result);
		}

		protected Boolean addDevice(Void... inParams) {
			// Coordinates are sent as strings by concatenation, for example "0.0" when no extra
			// was given; the user name comes from WeatherSettings.
			return WeatherApi.addDesk(mac, adsText, longitude + "", latitude + "", city, WeatherSettings.getUserName());
		}

		protected void handleAddResult(Boolean result) {
			// True moves on to Wi-Fi activation while progress stays shown; false hides progress
			// and shows a failure toast.
			if (result) {
				activateDevice();
			} else {
				hideProgress();
				ToastUtils.showToast("设备添加失败", false);
			}
		}
	}
}
