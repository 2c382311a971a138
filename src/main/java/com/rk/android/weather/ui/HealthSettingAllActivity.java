/*
 * Provides the health settings hub with three entries: the reminder list, which opens only for a
 * logged-in user, and two dialogs that each collect a float value. onClick routes every tap by
 * view id. Each dialog's confirm and cancel buttons are wired to separate listener objects that
 * receive the activity and the dialog. saveTzValue and saveSmValue start a background task on the
 * shared executor for a given value.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.task.LocationSetTask;
import com.rk.android.weather.task.SetValueTask;
import com.rk.android.weather.ui.view.ChangeSmDialog;
import com.rk.android.weather.ui.view.ChangeTzDialog;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;

/**
 * 健康设置主界面
 */
public class HealthSettingAllActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	
	private RelativeLayout remindSettingLayout;
	private RelativeLayout tzSettingLayout, smSettingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.health_setting_all);
		
		setupGestureDetector(true);
		findViews();
		initData();
	}

	private void findViews() {
		initTitleBar();
		
		remindSettingLayout = (RelativeLayout) findViewById(R.id.rlRemindSetting);
		remindSettingLayout.setOnClickListener(this);
		
		tzSettingLayout = (RelativeLayout) findViewById(R.id.rlTzSetting);
		tzSettingLayout.setOnClickListener(this);
		
		smSettingLayout = (RelativeLayout) findViewById(R.id.rlSmSetting);
		smSettingLayout.setOnClickListener(this);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_health));
	}
	
	private void initData() {
		
	}

	/**
	 * Logged-out users only see a toast. CLEAR_TOP together with SINGLE_TOP reuses a
	 * HealthSettingActivity already at the top of the task instead of stacking a second one.
	 */
	private void openRemindSetting() {
		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, HealthSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.no_move);
		}
	}
	
	/**
	 * Tapping outside the dialog or pressing back cancels it; only the confirm button's listener
	 * receives the dialog for a value.
	 */
	private void showTzDialog() {
		ChangeTzDialog dialog = new ChangeTzDialog(this);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new TimezoneConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new TimezoneCancelClickListener(this, dialog));
	}
	
	private void showSmDialog() {
		ChangeSmDialog dialog = new ChangeSmDialog(this);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new ValueConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new ValueCancelClickListener(this, dialog));
	}
	
	/**
	 * No handler is passed, so this screen gets no result back from either task.
	 */
	void saveTzValue(float tzValue) {
		new LocationSetTask(this, true, tzValue).executeOnExecutor(RKApplication.executor);
	}
	
	void saveSmValue(float smValue) {
		new SetValueTask(this, true, smValue).executeOnExecutor(RKApplication.executor);
	}

	/**
	 * Swipe, the title bar's back button and the system back button all close the screen here with
	 * the slide-out animation.
	 */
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
		case R.id.rlRemindSetting:
			openRemindSetting();
			break;
		case R.id.rlTzSetting:
			showTzDialog();
			break;
		case R.id.rlSmSetting:
			showSmDialog();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
}
