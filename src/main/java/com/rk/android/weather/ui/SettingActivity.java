/*
 * Settings menu with two entries: health settings, which need a logged-in user and show a toast
 * otherwise, and other settings, which open directly. Both open with the same intent flags and
 * slide-in animation. The back button, hardware back and swipe-back all close through onSwipeBack.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;

/**
 * “设置”页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout healthLayout;
	private RelativeLayout otherSettingLayout;
	private RelativeLayout backLayout;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.setting);

		setupGestureDetector(true);
		findViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		initTitleBar();
		healthLayout = (RelativeLayout) findViewById(R.id.rlHealth);// 健康气象
		healthLayout.setOnClickListener(SettingActivity.this);
		otherSettingLayout = (RelativeLayout) findViewById(R.id.rlOtherSetting);// 其他设置
		otherSettingLayout.setOnClickListener(SettingActivity.this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(SettingActivity.this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_setting));
	}

	private void initData() {

	}

	/**
	 * 进入健康设置界面，未登录时给出提示
	 */
	private void openHealthSettings() {
		// Login is checked on every tap, so a user who logs in later can enter without reopening
		// this screen.
		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3),
					false);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, HealthSettingAllActivity.class);
		// Reuses an existing HealthSettingAllActivity in the task and clears the activities above
		// it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * 进入其他设置界面
	 */
	private void openOtherSettings() {
		Intent intent = new Intent();
		intent.setClass(this, OtherSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	@Override
	public void onSwipeBack() {
		// Exit animation set right after finish, matching the right_in used when screens are
		// opened from here.
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:// “返回”按钮
			onSwipeBack();
			break;
		case R.id.rlHealth:// 健康界面
			openHealthSettings();
			break;
		case R.id.rlOtherSetting:// 其他设置
			openOtherSettings();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
}
