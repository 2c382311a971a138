/*
 * Hosts four screens as tabs whose current tab is driven by four radio buttons. onCreate builds
 * the content intents, adds the tabs in the order of the TAB_ constants and checks the first
 * radio. A checked radio then moves the TabHost through onCheckedChanged. The launch intent (read
 * once in onResume) and any later intent (onNewIntent) choose a tab through the TAB_POSITION_EXTRA
 * extra. The static instance field is set in onCreate and cleared in onDestroy, which also ends
 * the other activities and the process. Back must be released twice within two seconds to leave.
 */
package com.rk.android.weather.ui;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.BadgeUtil;
import com.rk.android.weather.util.SystemBarTintManager;
import com.rk.android.weather.util.ToastUtils;

/**
 * 程序主Activity 用来进行功能选择
 */

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Tab container; its tab indexes match TAB_INDEX through TAB_MY only because setupTabs adds
     * the tabs in that order.
     */
    private TabHost tabHost;
    private Intent indexIntent;
    private Intent lifeIntent;
    private Intent jiPaiIntent;
    private Intent myIntent;
    /**
     * Time in milliseconds of the last back release that only showed the toast; 0 until the first
     * one.
     */
    private long lastBackPressTime;
    private Handler handler;
    private RadioButton indexRadio;
    private RadioButton lifeRadio;
    private RadioButton jiPaiRadio;
    private RadioButton myRadio;
    /**
     * Intent whose tab extra was last applied; it is null until the first onResume, so the launch
     * intent is read only once.
     */
    private Intent launchIntent;

    // Intent Extra
    public static final String TAB_POSITION_EXTRA = "tab_position";

    public static final int REQUEST_CODE_ONE = 10001;
    public static final int REQUEST_CODE_TWO = 10002;
    public static final int REQUEST_CODE_THREE = 10003;

    // TabID
    public static final int TAB_INDEX = 0;
    public static final int TAB_LIFE = 1;
    public static final int TAB_JI_PAI = 2;
    public static final int TAB_MY = 3;
    /**
     * Matches no tab, so selectTabFromIntent leaves the current tab as it is when it receives this
     * value.
     */
    public static final int TAB_NONE = 4;

    ImageView redDotView;

    /**
     * Set in onCreate and cleared in onDestroy, so a non-null value means this activity is alive;
     * MainTempActivity checks it.
     */
    public static MainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate and before any content is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        super.onCreate(savedInstanceState);
        setupStatusBar(); 

        setContentView(R.layout.main);
        // The static reference is published before the views are built, so other code can reach
        // this activity as soon as onCreate runs.
        MainActivity.instance = this;
        initHandler();
        initViews();
        setupTabs();

        // A non-zero unread count is reset to 0 and the launcher badge is then set from the stored
        // value, so the badge clears when the main screen opens.
        if (WeatherSettings.getUnreadMsgCount() != 0) {
            WeatherSettings.setUnreadMsgCount(0);
            BadgeUtil.setBadgeCount(getApplicationContext(), WeatherSettings.getUnreadMsgCount());
        }
    }

    private void initViews() {
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        redDotView = (ImageView) findViewById(R.id.ivRedDot);
        indexRadio = (RadioButton) findViewById(R.id.tabIndex);
        lifeRadio = (RadioButton) findViewById(R.id.tabLife);
        jiPaiRadio = (RadioButton) findViewById(R.id.tabJiPai);
        myRadio = (RadioButton) findViewById(R.id.tabMy);
        // All four radios share this one listener, which keeps exactly one of them checked and
        // switches the tab.
        indexRadio.setOnCheckedChangeListener(this);
        lifeRadio.setOnCheckedChangeListener(this);
        jiPaiRadio.setOnCheckedChangeListener(this);
        myRadio.setOnCheckedChangeListener(this);
        indexIntent = new Intent(this, IndexActivity.class);
        lifeIntent = new Intent(this, LifeActivity.class);
        jiPaiIntent = new Intent(this, FindActivity.class);
        myIntent = new Intent(this, HealthActivity.class);
    }

    private void initHandler() {
        handler = new MainHandler(this);
    }

    /**
     * Only check events do work; an unchecked event returns at once. When a case unchecks the
     * other radios, each of them calls back with isChecked false and is ignored. Checking the
     * radio that is already checked fires no further event, so this does not loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.tabIndex:
                tabHost.setCurrentTab(TAB_INDEX);
                indexRadio.setChecked(true);
                lifeRadio.setChecked(false);
                jiPaiRadio.setChecked(false);
                myRadio.setChecked(false);
                break;

            case R.id.tabLife:
                tabHost.setCurrentTab(TAB_LIFE);
                indexRadio.setChecked(false);
                lifeRadio.setChecked(true);
                jiPaiRadio.setChecked(false);
                myRadio.setChecked(false);
                break;

            case R.id.tabJiPai:
                tabHost.setCurrentTab(TAB_JI_PAI);
                indexRadio.setChecked(false);
                lifeRadio.setChecked(false);
                jiPaiRadio.setChecked(true);
                myRadio.setChecked(false);
                break;

            case R.id.tabMy:
                tabHost.setCurrentTab(TAB_MY);
                indexRadio.setChecked(false);
                lifeRadio.setChecked(false);
                jiPaiRadio.setChecked(false);
                myRadio.setChecked(true);
                break;
            }
        }
    }

    /**
     * Tags are the TAB_ constants as strings and each tab's content is the matching activity
     * intent. Checking the first radio at the end selects the first tab through onCheckedChanged.
     */
    private void setupTabs() {
        tabHost.addTab(createTabSpec(String.valueOf(TAB_INDEX),
                R.string.str_index, R.drawable.tab_index, indexIntent));
        tabHost.addTab(createTabSpec(String.valueOf(TAB_LIFE),
                R.string.str_life, R.drawable.tab_life, lifeIntent));
        tabHost.addTab(createTabSpec(String.valueOf(TAB_JI_PAI),
                R.string.str_ji_pai, R.drawable.tab_jipai, jiPaiIntent));
        tabHost.addTab(createTabSpec(String.valueOf(TAB_MY), R.string.str_my,
                R.drawable.tab_my, myIntent));
        indexRadio.setChecked(true);
        lifeRadio.setChecked(false);
        jiPaiRadio.setChecked(false);
        myRadio.setChecked(false);
    }

    /**
     * Changes only the radios; the tab itself moves through onCheckedChanged. A missing extra
     * gives TAB_INDEX. TAB_NONE and any other number match no branch, so the tab stays as it was.
     */
    private void selectTabFromIntent() {
        if (launchIntent != null) {
            int position = launchIntent.getIntExtra(TAB_POSITION_EXTRA,
                    TAB_INDEX);
            if (position == TAB_INDEX) {
                indexRadio.setChecked(true);
                lifeRadio.setChecked(false);
                jiPaiRadio.setChecked(false);
                myRadio.setChecked(false);
            } else if (position == TAB_LIFE) {
                indexRadio.setChecked(false);
                lifeRadio.setChecked(true);
                jiPaiRadio.setChecked(false);
                myRadio.setChecked(false);
            } else if (position == TAB_JI_PAI) {
                indexRadio.setChecked(false);
                lifeRadio.setChecked(false);
                jiPaiRadio.setChecked(true);
                myRadio.setChecked(false);
            } else if (position == TAB_MY) {
                indexRadio.setChecked(false);
                lifeRadio.setChecked(false);
                jiPaiRadio.setChecked(false);
                myRadio.setChecked(true);
            }
        }
    }

    /**
     * Each tab indicator uses a label string and an icon drawable, both loaded from resources.
     */
    private TabHost.TabSpec createTabSpec(String tag, int labelResId, int iconResId,
            Intent content) {
        return tabHost.newTabSpec(tag)
                .setIndicator(getString(labelResId),
                        getResources().getDrawable(iconResId))
                .setContent(content);
    }

    /**
     * Returns the MainHandler built in onCreate; it is null once onDestroy has run.
     */
    public Handler getHandler() {
        return handler;
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    /**
     * A back key release is consumed here and never reaches the super call. Example: a release at
     * t=0 shows the toast and records 0; a release at t=1500 is within 2000 ms and exits; a
     * release at t=2500 shows the toast again. All other key events go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnValue = true;
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                //退出程序需要按2次
                ToastUtils.showToast(getString(R.string.str_exit_twice), true);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitActivity();
            }
        } else {
            returnValue = super.dispatchKeyEvent(event);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (launchIntent == null) {
            launchIntent = getIntent();
            selectTabFromIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
        selectTabFromIntent();
    }

    /**
     * Clears the image memory cache and the static references, asks the application to finish its
     * other activities, and then ends the whole process, so nothing of this app stays running
     * after the main screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();

        handler = null;
        MainActivity.instance = null;
        if (RKApplication.instance != null) {
            RKApplication.instance.finishActivities();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    
    /**
     * The status bar is made translucent first, and the tint manager then paints it transparent,
     * so the layout shows through beneath it.
     */
    private void setupStatusBar() {
    	 //透明状态栏
    	 setStatusBarTranslucent(true);
    	 
    	 SystemBarTintManager tintManager =new SystemBarTintManager(MainActivity.this);
         tintManager.setStatusBarTintEnabled(true);
         tintManager.setStatusBarTintResource(R.color.transparent);
    }
    
    /**
     * API levels below 19 are left untouched. On 19 and later the translucent status flag is set
     * with OR or cleared with AND-NOT, so the other window flags keep their values.
     */
    @TargetApi(19)
    private void setStatusBarTranslucent(boolean on) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }
}
