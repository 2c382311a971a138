/*
 * Login screen that fills in the saved user name and password, checks the input, then runs
 * LoginTask with this screen's handler. doLogin requires both fields, a phone number that
 * LoginUtil accepts and a network connection, in that order. On success, onLoginSuccess queues
 * messages to the MyActivity and HealthActivity handlers when those screens exist, sets result 1
 * and closes. The static instance is set in onCreate and cleared in onDestroy, so other screens
 * can reach this one while it is alive.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.LoginTask;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * LOGIN_SUCCESS is also the code sent to MyActivity's handler in onLoginSuccess.
	 */
	public static final int LOGIN_SUCCESS = 10001;
	public static final int LOGIN_FAILED = 10002;
	
	/**
	 * Null whenever no LoginActivity is alive, so callers must check it before use.
	 */
	public static LoginActivity instance = null;
	
	private RelativeLayout backLayout;
	private TextView titleView;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private TextView registerView;
	private TextView findPasswordView;
	private Button loginButton;
	
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.login);
		setupGestureDetector(true);
		instance = this;
		initHandler();
		initViews();
		// loadSavedAccount runs after initViews, because it writes into the text fields.
		loadSavedAccount();
	}
	
	private void initViews(){
		initBackAndTitle();
		userNameEdit = (EditText) findViewById(R.id.etUserName);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		registerView = (TextView) findViewById(R.id.tvToRegister);
		registerView.setOnClickListener(this);
		findPasswordView = (TextView) findViewById(R.id.tvFindPassword);
		findPasswordView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
	}
	
	private void initBackAndTitle(){
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_login));
	}
	
	private void loadSavedAccount(){
		if(!TextUtils.isEmpty(WeatherSettings.getUserName())){
			userNameEdit.setText(WeatherSettings.getUserName());
		}
		if(!TextUtils.isEmpty(WeatherSettings.getPassword())){
			passwordEdit.setText(WeatherSettings.getPassword());
		}
	}
	
	private void initHandler(){
		handler = new LoginHandler(this);
	}
	
	/**
	 * Empty fields show str_login_tip1, a rejected user name shows str_login_tip2, and no network
	 * shows the connectivity toast. The user name is saved as soon as the task starts, whether or
	 * not the login succeeds.
	 */
	private void doLogin(){
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))) {
			if (!LoginUtil.isPhoneValid(userName)) {
				ToastUtils.showToast(getString(R.string.str_login_tip2),false);
			} else if (!NetworkUtils.isNetworkAvailableInApp()) {
				ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
			} else {
				new LoginTask(this,true,new Register(userName, password, null), handler)
						.executeOnExecutor(RKApplication.executor);
				WeatherSettings.setUserName(userName);
			}
		}else{
			ToastUtils.showToast(getString(R.string.str_login_tip1),false);
		}
	}
	
	private void openRegister(){
    	Intent intent = new Intent();
    	intent.setClass(LoginActivity.this,RegisterActivity.class);
    	// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the task
    	// and removes the activities above it, instead of stacking a new copy.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	LoginActivity.this.startActivity(intent);
    	overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	private void openFindPassword(){
    	Intent intent = new Intent();
    	intent.setClass(LoginActivity.this,FindPasswordActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	LoginActivity.this.startActivity(intent);
    	overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	/**
	 * Fills in the fields and goes through the same checks as a manual login. A null register is
	 * ignored.
	 */
	void autoLogin(Register register){
		if(register!=null){
			userNameEdit.setText(register.getUserName());
			passwordEdit.setText(register.getPassword());
			doLogin();
		}
	}
	
	/**
	 * Messages are queued with sendMessage, so the other screens handle them after this call
	 * returns. MyActivity receives LOGIN_SUCCESS and HealthActivity receives code 10003.
	 */
	final void onLoginSuccess(){
		if(MyActivity.instance!=null){
			if(MyActivity.instance.getHandler()!=null){
				Message msg = new Message();
				msg.what = LoginActivity.LOGIN_SUCCESS;
				MyActivity.instance.getHandler().sendMessage(msg);
			}
		}
		
		if(HealthActivity.instance!=null && HealthActivity.instance.getHandler()!=null){
			Message msg3 = new Message();
			msg3.what = 10003;
			HealthActivity.instance.getHandler().sendMessage(msg3);
		}
		
	    // Result code 1 lets the screen that started the login see a successful login in
	    // onActivityResult.
	    setResult(1);
		onSwipeBack();
	}
	
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}
	
	public Handler getHandler(){
		return handler;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		case R.id.tvToRegister:
			openRegister();
			break;
		case R.id.tvFindPassword:
			openFindPassword();
			break;
		case R.id.btnLogin:
			doLogin();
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
		instance = null;
	}
}
