/*
 * Shows a screen with a fixed title, filled only from the layout and a string resource; initData
 * loads nothing. The back button, a swipe and the system Back key all close it through
 * onSwipeBack.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;

public class AreaDesActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.area_des);
		setupGestureDetector(true);
		findViews();
		initData();
	}
	
	private void findViews() {
		initTitleBar();
	}
	
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_area_des));
	}
	
	private void initData() {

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
		}
		
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
