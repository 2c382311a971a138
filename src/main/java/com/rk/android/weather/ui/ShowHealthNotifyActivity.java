/*
 * Shows the health advice items held by the live HealthActivity and links to the health settings.
 * onCreate sets up the title bar and gesture detection, then loadHealthData reads
 * HealthActivity.instance. If that instance is absent, or its list is null or empty, the screen
 * shows an error toast and closes. Otherwise each HealthEntity becomes a HealthItemView; every
 * item except the last is built with true, and the last with false.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.HealthData;
import com.rk.android.weather.entity.HealthEntity;
import com.rk.android.weather.ui.view.HealthItemView;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;

import java.util.List;

public class ShowHealthNotifyActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout, operateLayout;
	private ImageView operateImage;
	private TextView titleView;

	private LinearLayout contentLayout;

	private HealthData healthData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.health_notify);
		setupGestureDetector(true);
		initContentLayout();
		loadHealthData();
	}

	private void initContentLayout() {
		initTitleBar();
		contentLayout = (LinearLayout) findViewById(R.id.llContent);
		contentLayout.removeAllViews();
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_health_notify));
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateImage = (ImageView) findViewById(R.id.ivOperate);
		operateImage.setImageResource(R.drawable.health_setting);
		operateLayout.setVisibility(View.VISIBLE);
		operateLayout.setOnClickListener(this);
	}

	private void loadHealthData() {
		if (HealthActivity.instance == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
		} else {
			// The data is read directly from the other activity, so this screen depends on
			// HealthActivity still being alive.
			healthData = HealthActivity.instance.getHealthData();
			if (healthData == null || healthData.getHealthList() == null
					|| healthData.getHealthList().size() == 0) {
				ToastUtils.showToast(getString(R.string.str_data_error), false);
				onSwipeBack();
			} else {
				fillHealthItems();
			}
		}
	}

	private void fillHealthItems() {
		List<HealthEntity> healthList = healthData.getHealthList();
		// An empty list leaves the layout untouched; loadHealthData has already rejected this
		// case.
		if (healthList == null || healthList.size() == 0) {
		} else {
			contentLayout.removeAllViews();
			for (HealthEntity healthEntity : healthList) {
				// The entry's position decides the flag: with three entries, indices 0 and 1 get
				// true and index 2 gets false.
				if (healthList.indexOf(healthEntity) == healthList.size() - 1) {
					contentLayout.addView(new HealthItemView(this,
							healthEntity, false));
				} else {
					contentLayout.addView(new HealthItemView(this,
							healthEntity, true));
				}
			}
		}
	}

	private void openHealthSetting() {
		// Settings open only for a logged-in user; otherwise only a toast is shown.
		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, HealthSettingAllActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.no_move);
		}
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
		case R.id.rlOperate:
			openHealthSetting();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen directly, the same as the title bar back button, with no
		// confirmation.
		onSwipeBack();
	}

}
