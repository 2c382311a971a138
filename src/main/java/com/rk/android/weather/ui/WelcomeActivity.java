/*
 * Splash screen that shows a random background, checks cached server data in the background, and
 * schedules a WelcomeLoadTimerTask two seconds after creation. InitTask compares the stored server
 * date and version with today's date and the installed version code, and re-syncs the server list
 * when they differ or are missing. Its result, or its cancellation, goes to onInitFinished. That
 * method decides whether to clear the login state and start DaemonService, then sets initFinished.
 * openActivity starts the next screen and finishes this one.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.DaemonService;
import com.rk.android.weather.task.VersionCheckTask;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎使用页面 (WelcomeActivity)
 * 执行初始化任务，网络可用时检查版本更新
 */
public class WelcomeActivity extends BaseActivity {
	
	private static final int REQUEST_CODE_SPLASH = 1001;
	private static final long SPLASH_DELAY_MS = 2000;    //启动延迟时间为2000ms，即2S
	
	private Timer splashTimer = null;         //启动延时定时器
	private LinearLayout initLayout;          //初始化提示布局
	private RelativeLayout rootView;          //根布局
	Handler handler = null;
	/**
	 * volatile so that the main thread's write is visible to other threads that read it.
	 */
	volatile boolean initFinished = false;
	/**
	 * Set by onInitFinished: true when the data was present or the sync succeeded.
	 */
	boolean needStartService = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initHandler();             //初始化Handler
		findViews();                    //初始化控件
		startInitTask();         //执行初始化任务
		setupGestureDetector(gestureEnabled);
		if (splashTimer == null) {
			splashTimer = new Timer();
		}
		// The Timer runs the task on its own thread after SPLASH_DELAY_MS.
		splashTimer.schedule(createSplashTask(), SPLASH_DELAY_MS);
	}	
	
	/***
	 * 初始化控件
	 */
	private void findViews() {
		initLayout = (LinearLayout)findViewById(R.id.llInitLayout);
		rootView = (RelativeLayout)findViewById(R.id.rootView);        //启动画面
		setRandomBackground();
	}
	
	/***
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new WelcomeHandler(this);
	}
	
	/***
	 * 创建启动延时任务
	 * @return （规定格式的TimerTask）
	 */
	private TimerTask createSplashTask() {
		return new WelcomeLoadTimerTask(this);
	}
	
	/***
	 * 在线程池中执行初始化任务
	 */
	private void startInitTask() {
		new InitTask().executeOnExecutor(RKApplication.executor, new Void[0]);
	}
	
	/***
	 * 网络可用时检查版本更新
	 */
	final void checkNewVersion() {
		if (NetworkUtils.isNetworkAvailableInApp()) {            // app联网可用
			new VersionCheckTask(this, false).executeOnExecutor(RKApplication.executor, new Void[0]);
		}
	}
	
	/***
	 * 随机设置启动背景图
	 */
	private void setRandomBackground() {
		final int[] array = {R.drawable.hy1, R.drawable.hy2, R.drawable.hy3, R.drawable.hy4};    //4个图片
		final Random rand = new Random();
		// nextInt(4) yields 0 to 3, always a valid index into the array.
		int index = rand.nextInt(array.length);
		rootView.setBackgroundResource(array[index]);
	}
	
	/***
	 * 打开活动
	 * @param cls
	 */
	void openActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance of the target is reused, and the
		// activities above it are cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Finishing the splash screen keeps back from returning to it.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (splashTimer != null) {
			// Cancelling drops the splash task if the activity is destroyed before the two seconds
			// pass.
			splashTimer.cancel();
			splashTimer = null;
		}
		handler = null;
	}
	
	@Override//暂不能返回
	public void onBackPressed() {}
	
	/***
	 * 初始化任务
	 */
	class InitTask extends AsyncTask<Void, Void, Boolean> {
		
		private boolean dataMissing = false; //是否缺少服务器时间数据
		
		public InitTask() {
			// The timeout starts at construction, so the 20 seconds include any wait in the
			// executor queue.
			scheduleTimeout();       //超时后取消任务
		}
		
		@Override
		protected Boolean doInBackground(Void... voids) {        
			// Runs off the main thread; onPostExecute and onCancelled run on the main thread.
			return checkInitData(voids);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}
		
		private void scheduleTimeout() {
			new Timer().schedule(new WelcomeTaskCancelTimerTask(this), 20000);
		}

		/***
		 * 检查初始化数据是否存在
		 * @param voids
		 * @return
		 */
		protected Boolean checkInitData(Void... voids) {
			if (TextUtils.isEmpty(WeatherSettings.getServerTime())) {
				dataMissing = true;                    //缺少数据
			} else {
				dataMissing = false;
				// For example, if the stored date equals today and the stored version equals the
				// installed version code, the cached data is used without a network sync.
				if (WeatherSettings.getServerTime().equals(DateUtils.currentDate()) && 
						WeatherSettings.getServerVersion() == NetworkUtils.getAppVersionCode(getPackageName())) {
					return true;                         //数据正常
				}
			}
			// Otherwise the server list is fetched again; the result is whether that succeeded.
			return LoginUtil.syncServers(WelcomeActivity.this);
		}
		
		/***
		 * Callback
		 * @param success（是否成功）
		 */
		private void onInitFinished(boolean success) {
			initLayout.setVisibility(View.GONE);    //隐藏初始化布局
			// If data existed, the service starts even when the sync failed; only missing data
			// makes success decide. If the task is cancelled before checkInitData runs,
			// dataMissing is still false and the service starts.
			if (!dataMissing) {
				needStartService = true;
			} else {
				needStartService = success;
			}
			if (needStartService) {                 //需要启动服务
				LoginUtil.clearLoginState();        //清除“登录状态”信息
				WeatherSettings.setOtherLogin(0);   
				startService(new Intent(WelcomeActivity.this, DaemonService.class));    //启动后台服务
			}
			initFinished = true;
		}
		
		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			onInitFinished(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancellation counts as a failed sync.
			onInitFinished(false);
		}
		
	}
	
	
}
