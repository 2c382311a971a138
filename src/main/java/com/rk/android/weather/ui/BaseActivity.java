/*
 * Base activity for the app's screens, holding shared plumbing that subclasses call into. onCreate
 * sets up the translucent, tinted status bar, registers the activity with RKApplication and
 * creates a BaseHandler. Each onStop records the stop time and arms a repeating exit alarm, and
 * each onResume clears that time and cancels the alarm, so the process is killed only after a long
 * stay in the background. Helpers read and write city rows through CityProvider and fetch weather
 * with WeatherApi. Once a subclass calls setupGestureDetector after setContentView, a rightward
 * fling from the left edge calls the overridable onSwipeBack.
 */
package com.rk.android.weather.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.broadcast.ExitReceiver;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.HealthEntity;
import com.rk.android.weather.entity.NewVersion;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.service.DownloadNewVersionService;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.HealthDialog;
import com.rk.android.weather.ui.view.NewVersionDialog;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.SystemBarTintManager;
import com.rk.android.weather.util.WeatherApi;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;

/**
 * Base class for all the activities, provide some common logic.
 * <ul>
 * <li>Register the current activities to the RKApplication, and it is convenient to quit at any time.</li>
 * <li>Setup the SystemBarTintManager.</li>
 * <li>Provide location service.</li>
 * <li>Show the new version dialog.</li>
 * <li>Show health tip.</li>
 * <li>Query and save cities and their weather.</li>
 * <li>Handle swipe to return.</li>
 * <li>Support to exit if the application keeps in background more than 20 minutes.</li>
 * <li>Setup share.</li>
 * </ul>
 */
public class BaseActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * 1,200,000 ms is 20 minutes; it is both the alarm's repeat interval and the background time
     * onExitRequested must exceed.
     */
    private static final int EXIT_INTERVAL_MS = 1200000;

    public static final String AUTO_LOCATION = "auto_location";

    public static final int REQUEST_CODE_1 = 100001;
    public static final int REQUEST_CODE_2 = 100002;
    public static final int REQUEST_CODE_3 = 100003;
    public static final int REQUEST_CODE_4 = 100004;

    /**
     * Minimum rightward travel in pixels for a fling to count as swipe back.
     */
    private static final int FLING_MIN_DISTANCE = 200;

    /**
     * A fling must start within this many pixels of the left edge to count as swipe back.
     */
    private static final int FLING_EDGE_WIDTH = 20;

    private static final int DEFAULT_FLAGS = 0;

    private Handler handler;

    private GestureDetector gestureDetector;

    /**
     * Whether a subclass wants swipe back; false unless it sets it.
     */
    protected boolean gestureEnabled;

    protected View statusBarView;

    private long lastStopTime;

    private SystemBarTintManager tintManager;

    /**
     * Shared social service that setupShare configures with the platform handlers and their
     * display order.
     */
    protected final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    protected LocationHelper locationHelper;

    public LocationHelper.LocationCallback locationCallback = new BaseLocationCallback(this);

    public LocationHelper.LocationCallback fallbackLocationCallback = new BaseLocationCallbackWithIndex(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        // The application instance is null-checked each time, so a missing instance skips
        // registration instead of crashing.
        if (RKApplication.instance != null) {
            RKApplication.instance.addActivity(this);
        }
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RKApplication.instance != null) {
            // Gives the application this activity's handler each time it comes to the foreground.
            RKApplication.instance.setHandler(handler);
        }
        // Zero marks the activity as in the foreground, so onExitRequested will not exit even if a
        // pending alarm still fires.
        lastStopTime = 0;
        cancelExitAlarm();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Start of the background period that onExitRequested measures against EXIT_INTERVAL_MS.
        lastStopTime = System.currentTimeMillis();
        scheduleExitAlarm();
    }

    private void initHandler() {
        handler = new BaseHandler(this);
    }

    void showUpdateDialog(NewVersion newVersion) {
        if (newVersion != null) {
            NewVersionDialog newVersionDialog = new NewVersionDialog(this, newVersion.getDescription());
            newVersionDialog.show();
            // The dialog cannot be dismissed by back or an outside touch, so only its two buttons
            // close it.
            newVersionDialog.setCancelable(false);
            newVersionDialog.setCanceledOnTouchOutside(false);
            // The confirm button's listener gets the version and the dialog; the cancel button
            // gets a listener that holds the dialog.
            newVersionDialog.findViewById(R.id.btnSure).setOnClickListener(
                    new BaseVersionUpdateClickListener(this, newVersion, newVersionDialog));
            newVersionDialog.findViewById(R.id.btnCancel).setOnClickListener(
                    new BaseDismissClickListener(this, newVersionDialog));
        }
    }

    void downloadNewVersion(NewVersion newVersion) {
        if (newVersion != null) {
            Intent updateIntent = new Intent(this, DownloadNewVersionService.class);
            // The service receives the URL under the "download_url" extra.
            updateIntent.putExtra("download_url", newVersion.getDownloadUrl());
            startService(updateIntent);
        }
    }

    void showOtherLoginTip() {
        CommonTipDialog tipDialog = new CommonTipDialog(this, getString(R.string.str_other_login_tip),
                getString(R.string.str_sure), null);
        tipDialog.show();
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so its only way out is the confirm button and its exit
        // listener.
        tipDialog.findViewById(R.id.btnSure).setOnClickListener(new BaseExitClickListener(this, tipDialog));
    }

    /**
     * Kept after first use so later tips replace the text of the open dialog instead of stacking
     * new dialogs.
     */
    HealthDialog healthDialog;

    void showHealthTip(HealthEntity healthEntity) {
        if (healthEntity != null) {
            if (healthDialog != null) {
                // The title is the tip's time as hour and minute, two spaces, then the tip title.
                healthDialog.updateContent(DateUtils.formatHourMinute(healthEntity.getTime()) + "  "
                        + healthEntity.getTitle(), healthEntity.getDescription());
            } else {
                healthDialog = new HealthDialog(this, DateUtils.formatHourMinute(healthEntity.getTime())
                        + "  " + healthEntity.getTitle(), healthEntity.getDescription());
                healthDialog.show();
                healthDialog.setCancelable(false);
                healthDialog.setCanceledOnTouchOutside(false);
                healthDialog.findViewById(R.id.btnClose).setOnClickListener(
                        new BaseDialogDismissListener(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RKApplication.instance != null) {
            RKApplication.instance.removeActivity(this);
        }
        // Dropping the helper and handler here means a later startLocation on this instance would
        // build a new helper.
        locationHelper = null;
        handler = null;
        cancelExitAlarm();
    }

    /**
     * Reads every row of the temporary city table and turns the cursor into a list with
     * CityQueryUtils.
     */
    protected List<City> getTempCities() {
        Cursor cursor = getContentResolver().query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null);
        return CityQueryUtils.readCityList(cursor);
    }

    /**
     * Start location if the network is available.
     */
    public void startLocation(LocationHelper.LocationCallback locationCallback) {
        if (NetworkUtils.isNetworkAvailableInApp()) {
            // The helper is built once, with the first callback passed; later calls with another
            // callback still reuse it.
            if (locationHelper == null) {
                locationHelper = new LocationHelper(this, locationCallback, false);
            }
            // Checking isStarted avoids starting a helper that is already running; with no
            // network, nothing happens.
            if (!locationHelper.isStarted()) {
                locationHelper.start();
            }
        }
    }

    protected void stopLocation() {
        if (locationHelper != null && locationHelper.isStarted()) {
            locationHelper.stop();
        }
    }

    /**
     * Always returns a City with the given name; postID is set only when a matching row exists,
     * and the first match wins.
     */
    protected City findCityByName(String cityName) {
        Cursor cursor = null;
        City city = new City();
        city.setName(cityName);
        try {
            cursor = getContentResolver().query(CityProvider.CITY_CONTENT_URI, new String[]{"postID"},
                    "name=?", new String[]{cityName}, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String postId = cursor.getString(cursor.getColumnIndex("postID"));
                    city.setPostID(postId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return city;
    }

    /**
     * Keeps at most one location row: if a row with isLocation=1 exists it is updated, otherwise a
     * new one is inserted.
     */
    public void saveLocationCity(City city, Weather weather) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(CityProvider.TMPCITY_CONTENT_URI, new String[]{"_id"},
                    "isLocation=1", null, null);
            // A null cursor means neither update nor insert is run.
            if (cursor != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", city.getName());
                contentValues.put("postID", city.getPostID());
                // The stored refresh time is reset to 0 each time the location city is saved.
                contentValues.put("refreshTime", 0L);
                contentValues.put("isLocation", 1);
                if (cursor.moveToNext()) {
                    getContentResolver().update(CityProvider.TMPCITY_CONTENT_URI,
                            putWeatherValues(contentValues, weather), "isLocation=1", null);
                } else {
                    getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI,
                            putWeatherValues(contentValues, weather));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds air quality fields and the JSON of getTqView from the weather to the given values and
     * returns the same object; a null weather leaves them as they are.
     */
    private ContentValues putWeatherValues(ContentValues contentValues, Weather weather) {
        if (weather != null) {
            contentValues.put("aqi", weather.getAqiView().getAqi());
            contentValues.put("pm25", weather.getAqiView().getPm25());
            contentValues.put("pm10", weather.getAqiView().getPm10());
            contentValues.put("no2", weather.getAqiView().getNo2());
            contentValues.put("so2", weather.getAqiView().getSo2());
            contentValues.put("co", weather.getAqiView().getCo());
            contentValues.put("o3", weather.getAqiView().getO3());
            contentValues.put("quality", weather.getAqiView().getQuality());
            // Ranking is stored as its string form.
            contentValues.put("ranking", String.valueOf(weather.getAqiView().getRanking()));
            contentValues.put("tqView", new Gson().toJson(weather.getTqView()));
        }
        return contentValues;
    }

    /**
     * Returns the freshly fetched weather, or null when there is no network or when the fetch or
     * database update throws.
     */
    public Weather refreshWeather(String postId, boolean addWidget) {
        Weather weather = null;
        if (NetworkUtils.isNetworkAvailableInApp()) {
            try {
                Weather newWeather = WeatherApi.getWeather(postId);
                ContentValues contentValues = new ContentValues();
                // Only rows whose postID matches are updated, with the refresh time set to now.
                contentValues.put("refreshTime", System.currentTimeMillis());
                getContentResolver().update(CityProvider.TMPCITY_CONTENT_URI,
                        putWeatherValues(contentValues, newWeather), "postID=?", new String[]{postId});
                // The in-memory cache is filled only after the database update succeeds.
                RKApplication.cache.put(postId, newWeather);
                weather = newWeather;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weather;
    }

    private void scheduleExitAlarm() {
        try {
            Intent intent = new Intent(this, ExitReceiver.class);
            // The same intent and request code 0 are used in cancelExitAlarm, so the two calls
            // refer to the same PendingIntent and the cancel finds this alarm.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            long interval = EXIT_INTERVAL_MS;
            // The first firing is one interval after stopping, then roughly every interval; the
            // inexact repeat lets the system shift the exact times.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, sender);
        } catch (Exception e) {
        }
    }

    /**
     * Exits only while the activity is stopped (lastStopTime not 0) and more than 20 minutes have
     * passed. For example, stopped at t and checked at t + 1,200,001 ms exits; checked at exactly
     * t + 1,200,000 does not, and a later alarm repeat is needed.
     */
    void onExitRequested() {
        try {
            if (lastStopTime != 0 && System.currentTimeMillis() - lastStopTime > EXIT_INTERVAL_MS) {
                exitApp();
            }
        } catch (Exception e) {
        }
    }

    private void exitApp() {
        // The alarm is cancelled first so it does not keep firing for a process that is being
        // killed.
        cancelExitAlarm();
        if (RKApplication.instance != null) {
            // Finishes the activities the application is tracking, then kills the process and
            // exits the VM.
            RKApplication.instance.finishActivities();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void cancelExitAlarm() {
        try {
            Intent intent = new Intent(this, ExitReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
        }
    }

    private void initSystemBar() {
        // Translucency must be on before the tint manager is created.
        setTranslucentStatus(true);
        tintManager = new SystemBarTintManager(this);
        // Enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        setStatusBarColor(R.color.transparent);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions keep their window flags
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            window.setAttributes(winParams);
        }
    }

    /**
     * Takes a color or drawable resource id; before initSystemBar has run, the tint manager is
     * null and the call does nothing.
     */
    public void setStatusBarColor(int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * Needs a view with id mainLayout, so it has to run after setContentView; with false or no
     * such view no detector is made and swipe back stays off.
     */
    public void setupGestureDetector(boolean hasFling) {
        if (hasFling) {
            View view = findViewById(R.id.mainLayout);
            if (view != null) {
                gestureDetector = new GestureDetector(this, this);
                view.setOnTouchListener(this);
                // Making the view long-clickable lets it keep taking touch events so they reach
                // onTouch.
                view.setLongClickable(true);
            }
        }
    }

    public void initStatusBar() {
        statusBarView = findViewById(R.id.statusBarView);
        if (statusBarView != null) {
            // Below API 19 the status bar is not made translucent, so the spacer view is hidden.
            if (Build.VERSION.SDK_INT < 19) {
                statusBarView.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                // Resizes the spacer to the status bar height so layout content starts below the
                // translucent bar.
                layoutParams.height = ScreenUtil.getStatusBarHeight(this);
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to leave the screen.
     */
    public void onSwipeBack() {
    }

    //Setup share[
    public void setupShare() {
        new SmsHandler().addToSocialSDK();
        new EmailHandler().addToSocialSDK();

        setupQQShare();

        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        socialService.getConfig().setSsoHandler(tencentWBSsoHandler);

        setupWeChatShare();

        // Sets the order in which share platforms are listed.
        socialService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
    }

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private void setupQQShare() {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQ_APP_ID, QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
    }

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private void setupWeChatShare() {
        UMWXHandler wxHandler = new UMWXHandler(this, WX_APP_ID, APP_SECRET);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, WX_APP_ID, APP_SECRET);
        // The second WeChat handler is switched to moments mode, so both direct and moments
        // sharing are registered.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
    //Setup share]

    //Setup swipe to return[

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims each gesture from its first down event.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Counts only a mainly rightward fling starting at the left edge. For example, e1.x = 10
        // and e2.x = 250 gives 240 > 200 and calls onSwipeBack, while e1.x = 30 is ignored as it
        // is not within 20 px of the edge.
        if (e1 != null && e1.getX() <= FLING_EDGE_WIDTH && e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > 0) {
            onSwipeBack();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a detector the event is still reported as consumed.
        return (gestureDetector != null) ? gestureDetector.onTouchEvent(event) : true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When a detector exists, views still get the event, but the return value is the
        // detector's, so the fling is seen even when a child view handles the touch.
        if (gestureDetector != null) {
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
    //Setup swipe to return]
}
