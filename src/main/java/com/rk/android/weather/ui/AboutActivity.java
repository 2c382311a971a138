/*
 * Shows the about screen with a title bar, the app version name and several clickable rows. The
 * back row, a swipe back and the back key all go through onSwipeBack, which finishes with a
 * slide-out to the right. The version description row opens VersionDesActivity with a slide-in
 * from the right. The three URL views are registered with the same click listener.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.util.NetworkUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private RelativeLayout backButton;
	private TextView versionView;
	private TextView gfwzUrlView;
	private TextView gfwbUrlView;
	private TextView gfltUrlView;
	private RelativeLayout versionDesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.about);
		setupGestureDetector(true);
		findViews();
		// Must run after findViews, because versionView is only bound there.
		showVersion();
	}

	private void findViews() {
		initTitleBar();
		versionView = (TextView) findViewById(R.id.tvVersionName);
		gfwzUrlView = (TextView) findViewById(R.id.tvGfwzUrl);
		gfwzUrlView.setOnClickListener(this);
		gfwbUrlView = (TextView) findViewById(R.id.tvGfwbUrl);
		gfwbUrlView.setOnClickListener(this);
		gfltUrlView = (TextView) findViewById(R.id.tvGfltUrl);
		gfltUrlView.setOnClickListener(this);
		versionDesLayout = (RelativeLayout) findViewById(R.id.rlVersionDes);
		versionDesLayout.setOnClickListener(this);
	}

	private void initTitleBar() {
		backButton = (RelativeLayout) findViewById(R.id.rlBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_about));
	}

	private void showVersion() {
		versionView.setText(NetworkUtils.getAppVersionName(this));
	}

	private void openVersionDes() {
		Intent intent = new Intent();
		intent.setClass(this, VersionDesActivity.class);
		// SINGLE_TOP with CLEAR_TOP reuses an existing VersionDesActivity rather than stacking
		// another copy, and clears any activities above it in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The new screen slides in from the right while this one stays still; onSwipeBack plays
		// the reverse on exit.
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	@Override
	public void onSwipeBack() {
		finish();
		// Called right after finish, so this exit animation replaces the default transition.
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlBack:
				onSwipeBack();
				break;
			case R.id.rlVersionDes:
				openVersionDes();
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
}
