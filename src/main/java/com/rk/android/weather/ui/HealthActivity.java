/*
 * Shows a seven-day strip ending today, each cell with weekday, day of month and lunar date, and
 * loads health data for the chosen day into track rows and a nearby-station panel. A day tap, a
 * pull to refresh, or a resume on a new day runs selectDay, which sets selectedDateText and the
 * title, and then loadHealthData, which starts a HealthDataTask with that date and the handler.
 * The MSG_ codes name the results and load states posted back, and HealthHandler shows how each
 * one changes the views. The loading flag is set when a task starts and cleared by the done or
 * failed message, and while it is set, further loads are refused. Content shows only when logged
 * in; otherwise taps and pulls open the login screen.
 */
package com.rk.android.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.HealthData;
import com.rk.android.weather.entity.HealthTrack;
import com.rk.android.weather.entity.NearByStation;
import com.rk.android.weather.task.HealthDataTask;
import com.rk.android.weather.ui.view.HealthAqiView;
import com.rk.android.weather.ui.view.MyScrollView;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.LunarUtils;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Besides clicks, it listens for pull-to-refresh events and for the content scroll offset, which
 * switches pull-to-refresh on and off.
 */
public class HealthActivity extends BaseActivity 
implements View.OnClickListener, PullToRefreshBase.OnPullEventListener<ScrollView>, PullToRefreshBase.OnRefreshListener<ScrollView>, MyScrollView.ScrollListener {

	private LinearLayout timeLayout1;
	private LinearLayout timeLayout2;
	private LinearLayout timeLayout3;
	private LinearLayout timeLayout4;
	private LinearLayout timeLayout5;
	private LinearLayout timeLayout6;
	private LinearLayout timeLayout7;
	
	private TextView week1Text;
	private TextView date1Text;
	private TextView lunarDate1Text;

	private TextView week2Text;
	private TextView date2Text;
	private TextView lunarDate2Text;

	private TextView week3Text;
	private TextView date3Text;
	private TextView lunarDate3Text;

	private TextView week4Text;
	private TextView date4Text;
	private TextView lunarDate4Text;

	private TextView week5Text;
	private TextView date5Text;
	private TextView lunarDate5Text;

	private TextView week6Text;
	private TextView date6Text;
	private TextView lunarDate6Text;

	private TextView week7Text;
	private TextView date7Text;
	private TextView lunarDate7Text;
	
	private View dividerView;
	private ImageView expandIcon;
	
	private PullToRefreshScrollView refreshScrollView;
	private MyScrollView contentScrollView;
	private RelativeLayout loginTipLayout;
	private Button loginButton;
	
	private LinearLayout aqiAreaLayout;
	private LinearLayout stationInfoLayout;
	private TextView pmDesText;
	private TextView pmValueText;
	private TextView pmCompareText;
	private TextView cityNameText;
	private TextView tempText;
	private TextView windText;
	private TextView humidityText;
	
	ProgressBar titleProgress;
	TextView titleText;
	
	/**
	 * Holds the full GMT+8 date of the selected cell. It is the title text after a load and the
	 * date argument passed to HealthDataTask.
	 */
	String selectedDateText;
	/**
	 * Holds the two-digit day of month that the strip was last drawn for.
	 */
	private String lastDayText;
	/**
	 * Stays true from a task start until a done or failed message is handled. While it is true,
	 * day taps and pull refreshes do nothing.
	 */
	boolean loading;
	LocationHelper dataLoader;
	boolean locating;
	
	private RelativeLayout aqiTitleLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout showHealthNotifyLayout;
	private LinearLayout areaDesLayout;
	
	private HealthData healthData;
	
	/**
	 * Passed to every LocationHelper started by requestHealthDataIfNeeded.
	 */
	LocationHelper.LocationCallback dataListener = new HealthLocationCallback(this);
	
	/**
	 * Points at the live activity from onCreate until onDestroy, so other code can reach it
	 * statically.
	 */
	public static HealthActivity instance = null;
	
	/**
	 * These are the what codes of messages posted to handler. MSG_LOADING_DONE and
	 * MSG_CONNECTIVITY_FAILED end a load, and the others carry data in obj.
	 */
	public static final int MSG_LOADING_DONE = 10001;
	public static final int MSG_CONNECTIVITY_FAILED = 10002;
	public static final int MSG_REFRESH_TIMEOUT = 10003;
	public static final int MSG_DATA_READY = 10004;
	public static final int MSG_STATION_READY = 10005;
	public static final int MSG_TRACK_READY = 10006;
	/**
	 * HealthDataTask receives this handler to post its results. It is null after onDestroy.
	 */
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health);
		instance = this;
		//初始化
		initStatusBar();
		// The handler has to exist before resetToToday, because the first load posts results to
		// it.
		initHandler();
		// This finds the views and sets cell heights. It must run before resetToToday, which
		// uses these fields.
		findViews();
		resetToToday();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the date rolled over while the screen was in the background, the strip and
		// selection are rebuilt around the new today.
		resetIfDayChanged();
	}
	
	private void initHandler(){	    
	    handler = new com.rk.android.weather.ui.HealthHandler(this);
	}
	
	private void findViews(){
		settingLayout = (RelativeLayout)findViewById(R.id.rlSetting);
		settingLayout.setOnClickListener(this);
		showHealthNotifyLayout = (RelativeLayout)findViewById(R.id.rlShowHealthNotify);
		showHealthNotifyLayout.setOnClickListener(this);
		aqiTitleLayout = (RelativeLayout)findViewById(R.id.rlAqiTitle);
		aqiTitleLayout.setOnClickListener(this);
		areaDesLayout = (LinearLayout)findViewById(R.id.llAreaDes);
		areaDesLayout.setOnClickListener(this);
		aqiAreaLayout = (LinearLayout)findViewById(R.id.llAqiArea);
		aqiAreaLayout.setVisibility(View.VISIBLE);
		timeLayout1 = (LinearLayout)findViewById(R.id.llTimeLayout1);	
		timeLayout1.setOnClickListener(this);
		timeLayout2 = (LinearLayout)findViewById(R.id.llTimeLayout2);	
		timeLayout2.setOnClickListener(this);
		timeLayout3 = (LinearLayout)findViewById(R.id.llTimeLayout3);	
		timeLayout3.setOnClickListener(this);
		timeLayout4 = (LinearLayout)findViewById(R.id.llTimeLayout4);	
		timeLayout4.setOnClickListener(this);
		timeLayout5 = (LinearLayout)findViewById(R.id.llTimeLayout5);	
		timeLayout5.setOnClickListener(this);
		timeLayout6 = (LinearLayout)findViewById(R.id.llTimeLayout6);	
		timeLayout6.setOnClickListener(this);
		timeLayout7 = (LinearLayout)findViewById(R.id.llTimeLayout7);	
		timeLayout7.setOnClickListener(this);
		
		titleProgress = (ProgressBar)findViewById(R.id.titleProgress);
		titleText = (TextView)findViewById(R.id.tvTitle);
		week1Text = (TextView)findViewById(R.id.tvWeek1);
		date1Text = (TextView)findViewById(R.id.tvDate1);
		lunarDate1Text = (TextView)findViewById(R.id.tvNlDate1);

		week2Text = (TextView)findViewById(R.id.tvWeek2);
		date2Text = (TextView)findViewById(R.id.tvDate2);
		lunarDate2Text = (TextView)findViewById(R.id.tvNlDate2);

		week3Text = (TextView)findViewById(R.id.tvWeek3);
		date3Text = (TextView)findViewById(R.id.tvDate3);
		lunarDate3Text = (TextView)findViewById(R.id.tvNlDate3);

		week4Text = (TextView)findViewById(R.id.tvWeek4);
		date4Text = (TextView)findViewById(R.id.tvDate4);
		lunarDate4Text = (TextView)findViewById(R.id.tvNlDate4);

		week5Text = (TextView)findViewById(R.id.tvWeek5);
		date5Text = (TextView)findViewById(R.id.tvDate5);
		lunarDate5Text = (TextView)findViewById(R.id.tvNlDate5);

		week6Text = (TextView)findViewById(R.id.tvWeek6);
		date6Text = (TextView)findViewById(R.id.tvDate6);
		lunarDate6Text = (TextView)findViewById(R.id.tvNlDate6);

		week7Text = (TextView)findViewById(R.id.tvWeek7);
		date7Text = (TextView)findViewById(R.id.tvDate7);
		lunarDate7Text = (TextView)findViewById(R.id.tvNlDate7);
		
		dividerView = findViewById(R.id.dividerView);
		dividerView.setVisibility(View.VISIBLE);
		expandIcon = (ImageView)findViewById(R.id.ivExpand);
		expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
		
		contentScrollView = (MyScrollView)findViewById(R.id.svHealthContent);
		loginTipLayout = (RelativeLayout)findViewById(R.id.rlLoginTip);
		loginButton = (Button)findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		refreshScrollView = (PullToRefreshScrollView)findViewById(R.id.scrollView);
		
		stationInfoLayout = (LinearLayout)findViewById(R.id.llStationInfo);
		stationInfoLayout.setVisibility(View.GONE);
		pmDesText = (TextView)findViewById(R.id.tvPmDes);
		pmValueText = (TextView)findViewById(R.id.tvPmValue);
		pmCompareText = (TextView)findViewById(R.id.tvPmCompare);
		cityNameText = (TextView)findViewById(R.id.tvCityName);
		tempText = (TextView)findViewById(R.id.tvTemp);
		windText = (TextView)findViewById(R.id.tvFengLi);
		humidityText = (TextView)findViewById(R.id.tvShiDu);
		
		// This runs after all seven time layouts are looked up, because it sets the layout params
		// on each of them.
		setDayCellHeights();
	}
	
	private void resetToToday(){		
		//检测登录
		if(LoginUtil.isLoggedIn()) {
			loginTipLayout.setVisibility(View.GONE);
			contentScrollView.setVisibility(View.VISIBLE);
		}else {
			contentScrollView.setVisibility(View.GONE);
			loginTipLayout.setVisibility(View.VISIBLE);
		}
		// The scroll listener feeds onScrollYChanged, which enables pull-to-refresh only at the
		// top.
		contentScrollView.setListener(this);
		
		refreshScrollView.setOnRefreshListener(this);
		refreshScrollView.setOnPullEventListener(this);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		// selectDay comes first because it sets selectedDateText, which loadHealthData hands to
		// the task. loadHealthData then replaces the title with the loading text until the load
		// ends. When logged out, loadHealthData does nothing, so the title stays as today's date.
		selectDay(0);
		showWeekDays();
		loadHealthData(true);
	}
	
	private void setDayCellHeights(){
		//设置时间栏高度
		int widthPixels = ScreenUtil.getScreenWidth((Context) this);
		// Each cell is a square one seventh of the screen width. For example, 1080 px gives 1080/7
		// = 154 px, because integer division drops the remainder.
		int timeLayoutHeight = widthPixels/7;
		ViewGroup.LayoutParams params = this.timeLayout1.getLayoutParams();
		// A single params object is shared by all seven cells, so any later change to it affects
		// every cell.
		params.height = timeLayoutHeight;
		this.timeLayout1.setLayoutParams(params);
		this.timeLayout2.setLayoutParams(params);
		this.timeLayout3.setLayoutParams(params);
		this.timeLayout4.setLayoutParams(params);
		this.timeLayout5.setLayoutParams(params);
		this.timeLayout6.setLayoutParams(params);
		this.timeLayout7.setLayoutParams(params);
	}
	
	private void resetIfDayChanged(){
		String currentDay = getDayText(0);
		// Only the day-of-month strings are compared. For example, a strip drawn on "09" and
		// resumed on "10" triggers a reset, while the same "09" keeps the current selection and
		// data.
		if(!TextUtils.isEmpty(currentDay)&&!currentDay.equals(lastDayText))
		{	
			//恢复初始状态
			resetToToday();
		}
	}
	
	private void showWeekDays(){
		//按周显示
		week1Text.setText(this.getWeekText(-6));
		week2Text.setText(this.getWeekText(-5));
		week3Text.setText(this.getWeekText(-4));
		week4Text.setText(this.getWeekText(-3));
		week5Text.setText(this.getWeekText(-2));
		week6Text.setText(this.getWeekText(-1));
		week7Text.setText(this.getWeekText(0));
		
		date1Text.setText(this.getDayText(-6));
		date2Text.setText(this.getDayText(-5));
		date3Text.setText(this.getDayText(-4));
		date4Text.setText(this.getDayText(-3));
		date5Text.setText(this.getDayText(-2));
		date6Text.setText(this.getDayText(-1));
		// The last cell shows a fixed label for today instead of its day number. Its lunar date
		// still comes from offset 0.
		date7Text.setText("今天");
		
		lunarDate1Text.setText(this.getLunarText(-6));
		lunarDate2Text.setText(this.getLunarText(-5));
		lunarDate3Text.setText(this.getLunarText(-4));
		lunarDate4Text.setText(this.getLunarText(-3));
		lunarDate5Text.setText(this.getLunarText(-2));
		lunarDate6Text.setText(this.getLunarText(-1));
		lunarDate7Text.setText(this.getLunarText(0));
		
		// This is set last, so it matches the strip just drawn. resetIfDayChanged compares against it
		// on every resume.
		lastDayText = getDayText(0);
	}
	
	private String getWeekText(int amount)
	{
		String week = null;
		Calendar calendar = Calendar.getInstance();
		// Every date helper works in GMT+8, so the week strip, titles and lunar dates roll over at
		// local midnight there, whatever the device zone.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, amount);
		// Calendar's SUNDAY through SATURDAY are mapped to single Chinese weekday characters.
		// Calendar always returns one of these seven, so a null result would need an out-of-range
		// value.
		int weekInt = calendar.get(Calendar.DAY_OF_WEEK);
		if(weekInt==Calendar.SUNDAY){
			week = "日";
		}else if(weekInt==Calendar.MONDAY){
			week = "一";
		}else if(weekInt==Calendar.TUESDAY){
			week = "二";
		}else if(weekInt==Calendar.WEDNESDAY){
			week = "三";
		}else if(weekInt==Calendar.THURSDAY){
			week = "四";
		}else if(weekInt==Calendar.FRIDAY){
			week = "五";
		}else if(weekInt==Calendar.SATURDAY){
			week = "六";
		}
		return week;
	}
	
	private String getFullDateText(int amount)
	{
		String fullDate = null;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar2.setTime(new Date());
        calendar2.add(Calendar.DAY_OF_MONTH, amount);
        try {
			// The formatter gets the same GMT+8 zone as the calendar. Otherwise it would render
			// the instant in the device zone and could show a different date near midnight.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			dateFormat.setTimeZone(calendar2.getTimeZone());
			fullDate = dateFormat.format(calendar2.getTime());
		} catch (Exception e) {

		}
		// The result is null if formatting throws. selectDay would then set a null title and a
		// null task date.
		return fullDate;
	}
	
	private String getDayText(int amount)
	{
		String dateDay = null;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar2.setTime(new Date());
        calendar2.add(Calendar.DAY_OF_MONTH, amount);
        try {
			// The format gives a zero-padded two-digit day, such as "05". resetIfDayChanged and
			// lastDayText compare this exact string.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			dateFormat.setTimeZone(calendar2.getTimeZone());
			dateDay = dateFormat.format(calendar2.getTime());
		} catch (Exception e) {

		}
		return dateDay;
	}
	
	private String getLunarText(int amount)
	{
		String lunarDate = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
			dateFormat.setTimeZone(calendar.getTimeZone());
			// Year, month and day are formatted separately and parsed to ints, so "03" becomes 3
			// before LunarUtils converts the date. Any exception leaves the result null.
			int year = Integer.parseInt(dateFormat.format(calendar.getTime()));
			dateFormat = new SimpleDateFormat("MM");
			dateFormat.setTimeZone(calendar.getTimeZone());
			int month = Integer.parseInt(dateFormat.format(calendar.getTime()));
			dateFormat = new SimpleDateFormat("dd");
			dateFormat.setTimeZone(calendar.getTimeZone());
			int day = Integer.parseInt(dateFormat.format(calendar.getTime()));
			lunarDate = LunarUtils.getLunarDate(year, month, day);
		} catch (Exception e) {

		}
		return lunarDate;
	}
	
	/**
	 * A cell's index is 7 plus the offset. For example, -3 selects timeLayout4 and 0 selects
	 * timeLayout7. An offset outside -6..0 leaves every cell unselected but still sets the title.
	 */
	private void selectDay(int amount){
		timeLayout1.setSelected(false);
		timeLayout2.setSelected(false);
		timeLayout3.setSelected(false);
		timeLayout4.setSelected(false);
		timeLayout5.setSelected(false);
		timeLayout6.setSelected(false);
		timeLayout7.setSelected(false);
		
		if(amount==0){
			timeLayout7.setSelected(true);
		}else if(amount==-1){
			timeLayout6.setSelected(true);
		}else if(amount==-2){
			timeLayout5.setSelected(true);
		}else if(amount==-3){
			timeLayout4.setSelected(true);
		}else if(amount==-4){
			timeLayout3.setSelected(true);
		}else if(amount==-5){
			timeLayout2.setSelected(true);
		}else if(amount==-6){
			timeLayout1.setSelected(true);
		}
		
		// The title shows this date until loadHealthData swaps in the loading text. The done or
		// failed message restores it.
		selectedDateText = getFullDateText(amount);;
		titleText.setText(selectedDateText);
	}
	
	private void loadHealthData(boolean isToday)
	{
		if(LoginUtil.isLoggedIn())
		{
		// The spinner and loading text are shown before the network check, so both branches must
		// send a message to restore them.
		titleProgress.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.str_loading_data));
		if(!NetworkUtils.isNetworkAvailableInApp()){
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			// With no network, MSG_CONNECTIVITY_FAILED goes through the handler so the spinner and
			// title are restored the same way as after a finished load. If handler is already
			// null after onDestroy, nothing is sent and the title keeps the loading text.
			if(handler!=null){
				Message message = new Message();
				message.what = MSG_CONNECTIVITY_FAILED;
				handler.sendMessage(message);
			}
		}else {
			// The task receives the selected date and the handler. Results come back only as
			// messages, never as return values.
			HealthDataTask dataTask = new HealthDataTask(this, false, handler, selectedDateText);
			dataTask.executeOnExecutor(RKApplication.executor);
			// The flag is set only on this branch. A task start always leaves it true until the
			// handler clears it.
			loading = true;
			//request health data if needed
			if (isToday) {
				requestHealthDataIfNeeded();
			}
		}
		}
	}
	
	void setHealthData(HealthData healthData) {
		// The field is stored even when null, which makes openHealthNotify a no-op. Track rows are
		// redrawn only for non-null data.
		this.healthData = healthData;
		if (healthData != null) {
			this.showTrackList(healthData.getTrackList());
		}
	}
	
	private void showTrackList(List<HealthTrack> trackList){
		// A null or empty list returns early and leaves any rows already in the area untouched.
		if(trackList==null||trackList.size()==0){
			return;
		}
		aqiAreaLayout.removeAllViews();
		for(int i=0;i<trackList.size();i++){
			// Every row gets true except the last. For example, three tracks give true, true,
			// false.
			if(i==trackList.size()-1){
				aqiAreaLayout.addView(new HealthAqiView(this,trackList,i,false));//最後一項
			}else{
				aqiAreaLayout.addView(new HealthAqiView(this,trackList,i,true));
			}
		}
	}
	
	void showStation(NearByStation station) {
		if (station != null) {
			// The fade-in plays only the first time the panel appears. Later updates just change
			// the text.
			if (stationInfoLayout.getVisibility() == View.GONE) {
				Animation  shakeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
				stationInfoLayout.setAnimation(shakeAnim);
				stationInfoLayout.setVisibility(View.VISIBLE);
			}
				
			pmDesText.setText(station.getPm25LevelDesc());
			pmValueText.setText("pm2.5: "+ station.getPm25());
				
			cityNameText.setText(station.getCityName());
				
			// Equal pm2.5 values count as the lower case, so the "低于" text is shown.
			if (station.getPm25() <= station.getOtherPm25()) {
				pmCompareText.setText("pm2.5低于" + station.getOtheCityName());
			}else{
				pmCompareText.setText("pm2.5高于" + station.getOtheCityName());
			}
				
			tempText.setText(station.getTemp() + "℃");
			windText.setText(station.getFengLi());
			humidityText.setText(station.getShiDu());
		}
	}
	
	private void onDayLayoutSelected(LinearLayout selectedLayout, int selectedDay){
    	if(!LoginUtil.isLoggedIn()) {
    		openLogin();
    	}else if(selectedLayout != null && !loading && (!selectedLayout.isSelected() || aqiAreaLayout.getChildCount() <= 0)){
    		if(!NetworkUtils.isNetworkAvailableInApp()){
	    		ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
	    	}else {
	    		selectDay(selectedDay);
	    		aqiAreaLayout.removeAllViews();
	    		// Only today's load also starts the location lookup.
	    		if(selectedDay==0){
	    			loadHealthData(true);	
	    		}else {
	    			loadHealthData(false);
	    		}
	    	}
    	}
	}
	
	/**
	 * The value received here is the scroll offset from onScrollYChanged. At 0 (the top), pulling
	 * from the start is enabled. Further down, pulling is disabled only when no refresh is in
	 * progress, so an active refresh is not cut off.
	 */
	private void updateRefreshMode(int selectedDay){
		if(selectedDay==0){
			refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else if(refreshScrollView.getState()==PullToRefreshBase.State.RESET){
			refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
	
	private void toggleAqiArea(){

		// isShown checks visibility up the whole view tree. The arrow icon and divider follow the
		// area's state.
		if(aqiAreaLayout.isShown())
	    {
			Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
			aqiAreaLayout.setAnimation(shakeAnim);
			aqiAreaLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
	    }else {
			Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
	    	aqiAreaLayout.setAnimation(shakeAnim);
	    	aqiAreaLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
	    }
	}
	
	final void onLoginResume(){
		if(LoginUtil.isLoggedIn()) {
			loginTipLayout.setVisibility(View.GONE);
			contentScrollView.setVisibility(View.VISIBLE);
			// A reload happens only if the selected cell is still today, checked by comparing the
			// full date text. A past day stays as it is.
			String currentDayText = this.getFullDateText(0);
			if(!TextUtils.isEmpty(selectedDateText)&&selectedDateText.equals(currentDayText))
			{
				loadHealthData(true);
			}
		}
	}
	
	final void onLogoutState(){
		contentScrollView.setVisibility(View.GONE);
		loginTipLayout.setVisibility(View.VISIBLE);
		aqiAreaLayout.removeAllViews();
		// Selecting today resets the title and highlight but loads nothing, because the user is
		// now logged out.
		selectDay(0);
	}
	
	public HealthData getHealthData(){
		return healthData;
	}
	
	private void openAreaDes(){
    	Intent intent = new Intent();
	    // Every navigation method builds the intent against getParent() and starts it from there.
	    // This activity must therefore be embedded in a parent activity, or the call fails.
	    intent.setClass(getParent(), AreaDesActivity.class); 
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    getParent().startActivity(intent);
	    getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
    private void openMy(){
    	Intent intent = new Intent();
	    intent.setClass(getParent(), MyActivity.class); 
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    getParent().startActivity(intent);
	    getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
    
    private void openHealthNotify(){
    	// With no health list loaded, the tap does nothing.
    	if(healthData==null||healthData.getHealthList()==null||healthData.getHealthList().size()==0)
    	{
    		return ;
    	}
    	Intent intent = new Intent();
	    intent.setClass(getParent(), ShowHealthNotifyActivity.class); 
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    getParent().startActivity(intent);
	    getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
    
	public Handler getHandler(){
		return handler;
	}
	
	private void openLogin(){
		Intent intent = new Intent();
		intent.setClass(getParent(), LoginActivity.class); 
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getParent().startActivity(intent);
		getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	private void requestHealthDataIfNeeded(){
		// The location lookup is skipped once locating is true. With no network, no lookup
		// starts.
		if(!locating && NetworkUtils.isNetworkAvailableInApp()){
			dataLoader = new LocationHelper(this, dataListener, false);
			dataLoader.start();
		}
	}

	@Override
	public void onScrollYChanged(int scrollY) {
		// The raw scroll offset is passed through. See updateRefreshMode for how it is used.
		updateRefreshMode(scrollY);
	}
	
	@Override
	public void onPullEvent(final PullToRefreshBase<ScrollView> refreshView, final PullToRefreshBase.State state, final PullToRefreshBase.Mode direction) {
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The pull indicator is dismissed at once, and load progress shows in the title spinner
		// instead.
		if(refreshScrollView!=null)
		{
			refreshScrollView.onRefreshComplete();
		}
		if(!LoginUtil.isLoggedIn()) {
    		openLogin();
    	}else if(!loading){
    		if(!NetworkUtils.isNetworkAvailableInApp()){
	    		ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
	    	}else {
	    		// A pull always reloads today, whatever day was selected before.
	    		selectDay(0);
	    		aqiAreaLayout.removeAllViews();
	    		loadHealthData(true);
	    	}
    	}
		
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) 
		{
		case R.id.rlSetting:
			openMy();
			break;
		case R.id.rlShowHealthNotify:
			openHealthNotify();
			break;
		case R.id.rlAqiTitle:
			toggleAqiArea();
			break;
		case R.id.llAreaDes:
			openAreaDes();
			break;
		case R.id.llTimeLayout1:
			onDayLayoutSelected(timeLayout1, -6);
			break;
		case R.id.llTimeLayout2:
			onDayLayoutSelected(timeLayout2, -5);
			break;
		case R.id.llTimeLayout3:
			onDayLayoutSelected(timeLayout3, -4);
			break;
		case R.id.llTimeLayout4:
			onDayLayoutSelected(timeLayout4, -3);
			break;
		case R.id.llTimeLayout5:
			onDayLayoutSelected(timeLayout5, -2);
			break;
		case R.id.llTimeLayout6:
			onDayLayoutSelected(timeLayout6, -1);
			break;
		case R.id.llTimeLayout7:
			onDayLayoutSelected(timeLayout7, 0);
			break;
		case R.id.btnLogin:
			openLogin();
			break;
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is cleared so later loads started here cannot post to it.
        handler = null;
        instance = null;
    }
	
	/**
	 * It holds the activity weakly, so pending messages do not keep a destroyed activity in
	 * memory.
	 */
	static class HealthHandler extends Handler {
		WeakReference<HealthActivity> mActivity;

		public HealthHandler(HealthActivity activity) {
			mActivity = new WeakReference<HealthActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, the message is dropped.
			HealthActivity thisActivity = mActivity.get();
			if (thisActivity == null)
				return;
			switch (msg.what) {
			case MSG_LOADING_DONE:
				thisActivity.titleProgress.setVisibility(View.GONE);
				thisActivity.titleText.setText(thisActivity.selectedDateText);
				thisActivity.loading = false;
				break;
			// This is handled exactly like MSG_LOADING_DONE, so the no-network path and a finished
			// load leave the same title, spinner and flag state.
			case MSG_CONNECTIVITY_FAILED:
				thisActivity.titleProgress.setVisibility(View.GONE);
				thisActivity.titleText.setText(thisActivity.selectedDateText);
				thisActivity.loading = false;
				break;
			case MSG_REFRESH_TIMEOUT:
				thisActivity.refreshScrollView.onRefreshComplete();
				break;
			case MSG_DATA_READY:
				HealthData healthData = (HealthData)msg.obj;
				// A null payload is ignored, so the previous data stays.
				if (healthData != null) {
					thisActivity.setHealthData(healthData);
				}
				break;
			case MSG_STATION_READY:
				// A null station passes through, and showStation ignores it.
				NearByStation station = (NearByStation)msg.obj;
				thisActivity.showStation(station);
				break;
			case MSG_TRACK_READY:
				// A null list is skipped here, and showTrackList also skips an empty one.
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					List<HealthTrack> trackList = (List<HealthTrack>)msg.obj;
					thisActivity.showTrackList(trackList);
				}
				break;
			}
		}
	}
	
}
