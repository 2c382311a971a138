/*
 * Shows the signed-in user's profile and leads to editing screens or logout. The nickname and
 * avatar come from user info stored in WeatherSettings as JSON, falling back to the stored user
 * name and a default avatar. Logout needs confirmation in a dialog; it then clears the stored
 * password and user info, starts RKService, posts messages to the HealthActivity and MyActivity
 * handlers when they exist, and closes. A static instance and getHandler let other code reach the
 * live activity while it exists.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.RKService;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.CommonTipDialog;

/**
 * 个人中心
 *
 */
public class UserManagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static UserManagerActivity instance = null;
	public static final int CODE_START = 10001;

	private RelativeLayout backLayout;
	private TextView titleView;
	private CircleImageView avatarView;
	private TextView nickNameView;
	private RelativeLayout nickNameLayout;

	private RelativeLayout editUserInfoLayout;
	private RelativeLayout changePasswordLayout;
	private Button logoutButton;

	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.user_manager);
		setupGestureDetector(true);
		instance = this;
		// The handler is created first so that getHandler() returns a value as soon as the views
		// exist.
		initHandler();
		findViews();
		// findViews must run first, because showUserInfo writes into the views it looks up.
		initUserInfo();
	}
	
	private void findViews() {
		initTitleBar();
		avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
		nickNameView = (TextView) findViewById(R.id.tvNickName);
		nickNameLayout = (RelativeLayout) findViewById(R.id.rlNickName);
		nickNameLayout.setOnClickListener(this);
		editUserInfoLayout = (RelativeLayout) findViewById(R.id.rlEditUserInfo);
		editUserInfoLayout.setOnClickListener(this);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.rlChangePassword);
		changePasswordLayout.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.btnLoginOut);
		logoutButton.setOnClickListener(this);
	}
	
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_user_manager));
	}
	
	private void initHandler() {
		handler = new UserManagerHandler(this);
	}
	
	private void initUserInfo() {
		showUserInfo();
	}
	
	/**
	 * Fallback order: empty stored info or JSON that parses to null shows the stored user name and
	 * default avatar; parsed info without an avatar URL shows its nickname with the default
	 * avatar.
	 */
	final void showUserInfo() {
		String userInfoStr = WeatherSettings.getUserInfo();
		if (TextUtils.isEmpty(userInfoStr)) {
			nickNameView.setText(WeatherSettings.getUserName());
			avatarView.setImageResource(R.drawable.default_avatar_circle);
		} else {
			Gson gson = new Gson();
			UserInfo entity = gson.fromJson(userInfoStr, UserInfo.class);
			if (entity == null) {
				nickNameView.setText(WeatherSettings.getUserName());
				avatarView.setImageResource(R.drawable.default_avatar_circle);
			} else {
				nickNameView.setText(entity.getNickName());
				// The image is loaded only when a URL exists and the application instance is
				// available, because the display options and listener come from it.
				if (!TextUtils.isEmpty(entity.getAvatarUrl()) && RKApplication.instance != null) {
					ImageLoader.getInstance().displayImage(entity.getAvatarUrl(), avatarView, 
							RKApplication.instance.getAvatarOptions(), RKApplication.instance.getImageLoadingListener());
				} else {
					avatarView.setImageResource(R.drawable.default_avatar_circle);
				}
			}
		}
	}
	
	private void showLogoutDialog() {
		String title = getString(R.string.str_sure_out);
		CommonTipDialog dialog = new CommonTipDialog(this, title, 
				getString(R.string.str_sure), getString(R.string.str_cancel));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// The buttons are looked up after show(); each gets a listener bound to this activity and
		// to the dialog.
		dialog.findViewById(R.id.btnSure).setOnClickListener(new UserManagerActionListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new UserManagerCancelListener(this, dialog));
	}
	
	final void logout() {
		// Stored credentials are cleared before anything else, so every screen notified below
		// reads settings with no user info.
		WeatherSettings.setPassword(null);
		WeatherSettings.setUserInfo(null);
		// A running service instance is told to start its retry loop; startService runs either
		// way.
		if (RKService.instance != null) {
			RKService.instance.startRetryLoop();
		}
		startService(new Intent(this, RKService.class));
		
		// Each target needs both a live instance and a handler, so a closed screen is skipped.
		if (HealthActivity.instance != null && HealthActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10004;
			HealthActivity.instance.getHandler().sendMessage(msg);
		}
		
		if (MyActivity.instance != null && MyActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10002;
			MyActivity.instance.getHandler().sendMessage(msg);
		}
		
		// A second, separate message goes to MyActivity; each message is guarded on its own.
		if (MyActivity.instance != null && MyActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10006;
			MyActivity.instance.getHandler().sendMessage(msg);
		}
		
		// The screen closes only after all messages are queued.
		onSwipeBack();
	}
	
	private void openChangePassword() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePwdActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the task, clearing
		// the activities above it and delivering the intent to it instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	private void openChangeUserInfo() {
		Intent intent = new Intent();
		intent.setClass(this, ChangeUserInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	private void openEditUserInfo() {
		Intent intent = new Intent();
		intent.setClass(this, EditUserInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	/**
	 * Returns null before onCreate and after onDestroy, so callers must check it, as logout does
	 * for the other screens.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Shared by the back button, the back key, the swipe gesture and logout, so all of them close
	 * with the same slide-out animation.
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
		case R.id.rlNickName:
			openChangeUserInfo();
			break;
		case R.id.rlEditUserInfo:
			openEditUserInfo();
			break;
		case R.id.rlChangePassword:
			openChangePassword();
			break;
		case R.id.btnLoginOut:
			showLogoutDialog();
			break;
		default:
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
		handler = null;
		// Cleared here so that code reaching the activity through instance finds null once it is
		// destroyed.
		instance = null;
	}
}
