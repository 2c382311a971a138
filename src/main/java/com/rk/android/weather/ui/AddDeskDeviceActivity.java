/*
 * Shows a form for adding a desk device by its number and name, and starts a location request as
 * soon as the screen opens. The number can be typed or filled in from a scanner screen. When Next
 * is tapped, openActivation checks both fields and waits for the location callback to have stored
 * coordinates and a city. It then passes all five values to the activation screen, and when that
 * screen returns result code 1 this screen forwards the result and closes.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.util.AppConstants;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.zxing.CaptureActivity;

public class AddDeskDeviceActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so its value is shared by every instance of this activity: requestLocation and a
	 * successful fix set it to 1, and a failed fix sets it to 3.
	 */
	static int requestState = 1;
	private EditText adsEdit;
	private PullToRefreshScrollView scrollView;
	private RelativeLayout backLayout;
	private ImageView imageView;
	private TextView titleView;
	private RelativeLayout operateLayout;
	
	private EditText macEdit;
	private ImageButton scanButton;
	private Button nextButton;
	/**
	 * Kept because inside the anonymous location callback "this" is the callback, not the
	 * activity, and TipHelper needs the activity.
	 */
	private AddDeskDeviceActivity activity;
	/**
	 * Created on the first requestLocation call and reused afterwards; onLocationFound and
	 * onDestroy stop it.
	 */
	private LocationHelper presenter;
	
	/**
	 * Its tag doubles as the location flag: it is null until onLocationFound sets it to "1", and
	 * openActivation reads it.
	 */
	TextView locationView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.add_desk_device);
		setupGestureDetector(true);
		activity = this;
		findViews();
		initStatusBar();
		setListeners();
		// Runs last so locationView already exists when a location result arrives. The listener
		// field it passes is an instance initializer, so it is already set before onCreate runs.
		requestLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Must run before setListeners, which attaches listeners to the buttons found here.
	 */
	private void findViews() {
		initTitleBar();
		scrollView = (PullToRefreshScrollView) findViewById(R.id.drag_list);
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		locationView = (TextView) findViewById(R.id.tvLocation);
		macEdit = (EditText) findViewById(R.id.etMac);
		adsEdit = (EditText) findViewById(R.id.etAds);
		scanButton = (ImageButton) findViewById(R.id.btScan);
		nextButton = (Button) findViewById(R.id.btNext);
	}
	
	private void setListeners() {
		nextButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
	}
	
	/**
	 * Builds the helper once with the shared listener and starts it; later calls, such as the
	 * retry from onLocationFailed, only start it again.
	 */
	private void requestLocation() {
		requestState = 1;
		if (presenter == null) {
			presenter = new LocationHelper(this, listener);
			presenter.start();
		} else {
			presenter.start();
		}
	}
	
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("添加桌面设备");
	}

	/**
	 * Reads both fields, checks the number's length, and needs a finished location before it
	 * builds the intent for the activation screen.
	 */
	private void openActivation() {
		String mac = macEdit.getText().toString().trim();
		String adsStr = adsEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mac)) {
			ToastUtils.showToast("请输入设备编号", true);
			return;
		} else if (mac.length() > 16) {
			ToastUtils.showToast("请输入合法的设备编号", true);
			return;
		} else if (mac.length() == 15) {
			macEdit.setText("0" + mac);
			mac = macEdit.getText().toString().trim();
		}
		if(TextUtils.isEmpty(adsStr)){
			ToastUtils.showToast("请输入设备名称", true);
			return;
		}
		// The tag is set to "1" only by a successful location callback, so this blocks sending
		// zero coordinates to the next screen (before any fix the tag is null).
		if(!"1".equals(locationView.getTag())){
			ToastUtils.showToast("请等待定位成功", true);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("mac", mac);
		intent.putExtra("adsStr", adsStr);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		intent.putExtra("city", city);
		intent.setClass(this, ActivationDeskDeviceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 2 is matched in onActivityResult, where result code 1 from this screen
		// closes the form.
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	private void openScanner() {
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1 marks the scanner result in onActivityResult.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1){
			// the scanner reports a failed scan with RESULT_OK
			if (resultCode == RESULT_OK) {
				ToastUtils.showToast("扫码失败，请重新尝试", false);
			} else if (data != null) {
				String code = data.getStringExtra("code");
				macEdit.setText(code);
			}
		} else if(requestCode == 2){
			if(resultCode == 1){
				// setResult comes before finish so the screen that opened this form receives the
				// activation data. The "mn" extra is also kept in the shared device name.
				this.setResult(1, data);
				AppConstants.deviceName = data.getStringExtra("mn");
				this.finish();
			}
		}
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rlBack:
			onSwipeBack();
			break;
		case R.id.btScan:
			openScanner();
			break;
		case R.id.btNext:
			openActivation();
			break;
		}
		
	}
	/**
	 * Stay 0 and null until onLocationFound fills them, and openActivation sends them on only
	 * after that.
	 */
	double latitude,longitude;
	String city;
	LocationHelper.LocationCallback listener = new LocationHelper.LocationCallback() {
		@Override
		public void onStart() {
		}
		@Override
		public void onCityFound(String cityName) {
		}
		@Override
		public void onLocationFound(String address, BDLocation amapLoc) {
			latitude = amapLoc.getLatitude();
			longitude = amapLoc.getLongitude();
			city = amapLoc.getCity();
			// Drops the last character of the city name, so a name of length n becomes n-1
			// characters; an empty or null city from the location result is kept as it is.
			city = TextUtils.isEmpty(city) ? city : city.substring(0, city.length() - 1);
			requestState = 1;
			locationView.setTag("1");
			locationView.setText(city);
			if (presenter != null) {
				presenter.stop();
			}
		}
		@Override
		public void onLocationFailed() {
			TipHelper.showTip(activity, getString(R.string.str_txt_location_failed), getString(R.string.str_dialog_cancel));
			requestState = 3;
			requestLocation();
		}
	};
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the helper if it was ever created, so it does not keep calling back into a
		// destroyed activity.
		if (presenter != null) {
			presenter.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

}
