/*
 * Shows a 24-hour temperature line chart and a six-day forecast, built from an IndexData passed in
 * the launching Intent. onCreate binds the views in findViews and only then calls readIntent.
 * readIntent takes the current conditions and the forecast list from the weather part of that
 * data, or else from the city part. It takes the hourly readings from the weather part only, and
 * it closes the page if both parts are missing. It then fills the six forecast items, draws the
 * hourly chart and fills the day/night trend section, in that order, because the first step may
 * replace yuBaoList and writes weekday labels into its entries. The chart helpers share hourTemps,
 * maxTemp, minTemp and hourCount and run as computeTempScale, buildChartData, setChartViewport;
 * tapping a forecast item or trend cell opens YuBaoDetailActivity with that day's entry.
 */
package com.rk.android.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.IndexData;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.ui.view.TrendView;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherIconUtils;
import com.rk.android.weather.util.WeatherLookup;
import com.rk.android.weather.util.WeekdayUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 24小时气温 + 6天天气预报页面
 *
 * 显示当天24小时气温曲线（折线图）和6天天气预报
 */
public class ShowTqybActivity extends BaseActivity implements View.OnClickListener {
    /** 折线图横轴的小时标签 */
    public static final String[] HOUR_LABELS = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    /** 返回 */
    private RelativeLayout backLayout;
    private TextView titleView;
    /** 6天预报条目 */
    private LinearLayout weatherItem1, weatherItem2, weatherItem3;
    private LinearLayout weatherItem4, weatherItem5, weatherItem6;
    /**
     * Per-item views of the six-item forecast strip; suffix n shows yuBaoList entry n-1 and is
     * filled in fillForecastItems.
     */
    private ImageView weatherIcon1, weatherIcon2, weatherIcon3;
    private ImageView weatherIcon4, weatherIcon5, weatherIcon6;
    private TextView timeStr1, timeStr2, timeStr3, timeStr4;
    private TextView timeStr5, timeStr6;
    private TextView tempMaxText1, tempMaxText2, tempMaxText3;
    private TextView tempMaxText4, tempMaxText5, tempMaxText6;
    private TextView tempMinText1, tempMinText2, tempMinText3;
    private TextView tempMinText4, tempMinText5, tempMinText6;
    private TextView weatherText1, weatherText2, weatherText3;
    private TextView weatherText4, weatherText5, weatherText6;
    /** 气温折线图部分 */
    public RelativeLayout titleLayout;
    /**
     * Made visible every time showHourChart runs, whether or not hourly readings exist.
     */
    public FrameLayout tempChartContainer;
    public ImageView expandIcon;
    /**
     * tempTop, tempMiddleHigh and tempMiddleLow act as the chart's vertical scale, set in
     * computeTempScale; noDataText replaces hourChart when there are no hourly readings.
     */
    public TextView titleText, tempTop, tempMiddleHigh, tempMiddleLow, noDataText;
    public LineChartView hourChart;
    /**
     * Draws the six-day trend from yuBaoList; its reported height also sizes the six divider views
     * in fillForecastTrend.
     */
    public TrendView trendView;
    public View dividerView1, dividerView2, dividerView3, dividerView4;
    public View dividerView5, dividerView6;
    /** 6天预报 */
    public TextView dateDes1, dateDes2, dateDes3, dateDes4, dateDes5, dateDes6;
    /**
     * Suffix n is day offset n-1 from today: dateDes and date are filled whatever the data, while
     * the weather texts and icons are filled only when yuBaoList has at least six entries.
     */
    public TextView date1, date2, date3, date4, date5, date6;
    public TextView dayWeather1, dayWeather2, dayWeather3, dayWeather4, dayWeather5, dayWeather6;
    public TextView nightWeather1, nightWeather2, nightWeather3, nightWeather4, nightWeather5, nightWeather6;
    public ImageView dayIcon1, dayIcon2, dayIcon3, dayIcon4, dayIcon5, dayIcon6;
    public ImageView nightIcon1, nightIcon2, nightIcon3, nightIcon4, nightIcon5, nightIcon6;
    /** 页面传入的数据 */
    private IndexData indexData;
    /** 当前天气 */
    private TqView currentTqView;
    /** 24小时气温曲线数据 */
    private List<TqView> hourTqViews;
    /** 天气预报数据 */
    private List<TqYuBao> yuBaoList;
    /** 当日24小时气温数据 */
    private List<Integer> hourTemps;
    /** 当日最高气温、最低气温 */
    private int maxTemp, minTemp;
    /**
     * Cells of the trend section; each opens the same forecast entry as the llWeather item with
     * the same number.
     */
    public LinearLayout weatherCell1, weatherCell2, weatherCell3;
    public LinearLayout weatherCell4, weatherCell5, weatherCell6;
    /**
     * 气温折线图横轴点的数量
     */
    private int hourCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.show_tqyb);
        setupGestureDetector(true);
        // findViews must run before readIntent, which writes into the views it binds; readIntent
        // may also finish the page at once when the data is missing.
        findViews();
        readIntent();
    }

    private void findViews() {
        initTitleBar();
        // 6天预报条目
        weatherItem1 = (LinearLayout) findViewById(R.id.llWeather1);
        // Each item sends its clicks to onClick, which maps llWeather1 to llWeather6 onto forecast
        // indexes 0 to 5.
        weatherItem1.setOnClickListener(this);
        weatherIcon1 = (ImageView) findViewById(R.id.ivWeatherIcon1);
        timeStr1 = (TextView) findViewById(R.id.tvTimeStr1);
        tempMaxText1 = (TextView) findViewById(R.id.tvTempMax1);
        tempMinText1 = (TextView) findViewById(R.id.tvTempMin1);
        weatherText1 = (TextView) findViewById(R.id.tvWeatherStr1);
        weatherItem2 = (LinearLayout) findViewById(R.id.llWeather2);
        weatherItem2.setOnClickListener(this);
        weatherIcon2 = (ImageView) findViewById(R.id.ivWeatherIcon2);
        timeStr2 = (TextView) findViewById(R.id.tvTimeStr2);
        tempMaxText2 = (TextView) findViewById(R.id.tvTempMax2);
        tempMinText2 = (TextView) findViewById(R.id.tvTempMin2);
        weatherText2 = (TextView) findViewById(R.id.tvWeatherStr2);
        weatherItem3 = (LinearLayout) findViewById(R.id.llWeather3);
        weatherItem3.setOnClickListener(this);
        weatherIcon3 = (ImageView) findViewById(R.id.ivWeatherIcon3);
        timeStr3 = (TextView) findViewById(R.id.tvTimeStr3);
        tempMaxText3 = (TextView) findViewById(R.id.tvTempMax3);
        tempMinText3 = (TextView) findViewById(R.id.tvTempMin3);
        weatherText3 = (TextView) findViewById(R.id.tvWeatherStr3);
        weatherItem4 = (LinearLayout) findViewById(R.id.llWeather4);
        weatherItem4.setOnClickListener(this);
        weatherIcon4 = (ImageView) findViewById(R.id.ivWeatherIcon4);
        timeStr4 = (TextView) findViewById(R.id.tvTimeStr4);
        tempMaxText4 = (TextView) findViewById(R.id.tvTempMax4);
        tempMinText4 = (TextView) findViewById(R.id.tvTempMin4);
        weatherText4 = (TextView) findViewById(R.id.tvWeatherStr4);
        weatherItem5 = (LinearLayout) findViewById(R.id.llWeather5);
        weatherItem5.setOnClickListener(this);
        weatherIcon5 = (ImageView) findViewById(R.id.ivWeatherIcon5);
        timeStr5 = (TextView) findViewById(R.id.tvTimeStr5);
        tempMaxText5 = (TextView) findViewById(R.id.tvTempMax5);
        tempMinText5 = (TextView) findViewById(R.id.tvTempMin5);
        weatherText5 = (TextView) findViewById(R.id.tvWeatherStr5);
        weatherItem6 = (LinearLayout) findViewById(R.id.llWeather6);
        weatherItem6.setOnClickListener(this);
        weatherIcon6 = (ImageView) findViewById(R.id.ivWeatherIcon6);
        timeStr6 = (TextView) findViewById(R.id.tvTimeStr6);
        tempMaxText6 = (TextView) findViewById(R.id.tvTempMax6);
        tempMinText6 = (TextView) findViewById(R.id.tvTempMin6);
        weatherText6 = (TextView) findViewById(R.id.tvWeatherStr6);
        // All six items get the same LayoutParams instance, taken from item 1, with a width of a
        // third of the screen, so three items fill the screen width; a screen width of 1080 gives
        // 360 per item.
        ViewGroup.LayoutParams weatherParams = weatherItem1.getLayoutParams();
        weatherParams.width = ScreenUtil.getScreenWidth((Context) this) / 3;
        weatherItem1.setLayoutParams(weatherParams);
        weatherItem2.setLayoutParams(weatherParams);
        weatherItem3.setLayoutParams(weatherParams);
        weatherItem4.setLayoutParams(weatherParams);
        weatherItem5.setLayoutParams(weatherParams);
        weatherItem6.setLayoutParams(weatherParams);
        // 气温折线图部分
        titleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout1);
        tempChartContainer = (FrameLayout) findViewById(R.id.tempChartLayout);
        expandIcon = (ImageView) findViewById(R.id.ivExpand1);
        titleText = (TextView) findViewById(R.id.tvTitle1);
        tempTop = (TextView) findViewById(R.id.tvTemp1);
        tempMiddleHigh = (TextView) findViewById(R.id.tvTemp2);
        tempMiddleLow = (TextView) findViewById(R.id.tvTemp3);
        noDataText = (TextView) findViewById(R.id.tvNoData);
        hourChart = (LineChartView) findViewById(R.id.hourChart);
        trendView = (TrendView) findViewById(R.id.trendView);
        dividerView1 = findViewById(R.id.view1);
        dividerView2 = findViewById(R.id.view2);
        dividerView3 = findViewById(R.id.view3);
        dividerView4 = findViewById(R.id.view4);
        dividerView5 = findViewById(R.id.view5);
        dividerView6 = findViewById(R.id.view6);
        // 6天预报
        dateDes1 = (TextView) findViewById(R.id.tvDateDes1);
        dateDes2 = (TextView) findViewById(R.id.tvDateDes2);
        dateDes3 = (TextView) findViewById(R.id.tvDateDes3);
        dateDes4 = (TextView) findViewById(R.id.tvDateDes4);
        dateDes5 = (TextView) findViewById(R.id.tvDateDes5);
        dateDes6 = (TextView) findViewById(R.id.tvDateDes6);
        date1 = (TextView) findViewById(R.id.tvDate1);
        date2 = (TextView) findViewById(R.id.tvDate2);
        date3 = (TextView) findViewById(R.id.tvDate3);
        date4 = (TextView) findViewById(R.id.tvDate4);
        date5 = (TextView) findViewById(R.id.tvDate5);
        date6 = (TextView) findViewById(R.id.tvDate6);
        dayWeather1 = (TextView) findViewById(R.id.tvWeatherDay1);
        dayWeather2 = (TextView) findViewById(R.id.tvWeatherDay2);
        dayWeather3 = (TextView) findViewById(R.id.tvWeatherDay3);
        dayWeather4 = (TextView) findViewById(R.id.tvWeatherDay4);
        dayWeather5 = (TextView) findViewById(R.id.tvWeatherDay5);
        dayWeather6 = (TextView) findViewById(R.id.tvWeatherDay6);
        nightWeather1 = (TextView) findViewById(R.id.tvWeatherNight1);
        nightWeather2 = (TextView) findViewById(R.id.tvWeatherNight2);
        nightWeather3 = (TextView) findViewById(R.id.tvWeatherNight3);
        nightWeather4 = (TextView) findViewById(R.id.tvWeatherNight4);
        nightWeather5 = (TextView) findViewById(R.id.tvWeatherNight5);
        nightWeather6 = (TextView) findViewById(R.id.tvWeatherNight6);
        dayIcon1 = (ImageView) findViewById(R.id.ivWeatherDay1);
        dayIcon2 = (ImageView) findViewById(R.id.ivWeatherDay2);
        dayIcon3 = (ImageView) findViewById(R.id.ivWeatherDay3);
        dayIcon4 = (ImageView) findViewById(R.id.ivWeatherDay4);
        dayIcon5 = (ImageView) findViewById(R.id.ivWeatherDay5);
        dayIcon6 = (ImageView) findViewById(R.id.ivWeatherDay6);
        nightIcon1 = (ImageView) findViewById(R.id.ivWeatherNight1);
        nightIcon2 = (ImageView) findViewById(R.id.ivWeatherNight2);
        nightIcon3 = (ImageView) findViewById(R.id.ivWeatherNight3);
        nightIcon4 = (ImageView) findViewById(R.id.ivWeatherNight4);
        nightIcon5 = (ImageView) findViewById(R.id.ivWeatherNight5);
        nightIcon6 = (ImageView) findViewById(R.id.ivWeatherNight6);
        // The trend cells get their click listener later, in fillForecastTrend, not here.
        weatherCell1 = (LinearLayout) findViewById(R.id.weatherLayout1);
        weatherCell2 = (LinearLayout) findViewById(R.id.weatherLayout2);
        weatherCell3 = (LinearLayout) findViewById(R.id.weatherLayout3);
        weatherCell4 = (LinearLayout) findViewById(R.id.weatherLayout4);
        weatherCell5 = (LinearLayout) findViewById(R.id.weatherLayout5);
        weatherCell6 = (LinearLayout) findViewById(R.id.weatherLayout6);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        // A tap on back goes through onClick to onSwipeBack, the same exit that the back key and
        // invalid data use.
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_tqyb));
    }

    /**
     * 读取传入的数据并刷新页面，数据无效时提示并关闭页面
     */
    private void readIntent() {
        final Intent intent = getIntent();
        // With a null intent, show the data-error toast and close through onSwipeBack; the return
        // keeps the rest of the method from running on a finishing page.
        if (intent == null) {
            ToastUtils.showToast(getString(R.string.str_data_error), false);
            onSwipeBack();
            return;
        }
        // A missing or differently keyed extra yields null and is caught by the check below.
        indexData = (IndexData) intent.getSerializableExtra("common_entity");
        // The page needs at least one of city and weather; with both null there is nothing to
        // show.
        if (indexData == null || (indexData.getCity() == null && indexData.getWeather() == null)) {
            ToastUtils.showToast(getString(R.string.str_data_error), false);
            onSwipeBack();
            return;
        }
        // Current conditions come from the weather part when it has a TqView, and otherwise from
        // the city part; currentTqView stays null only when neither part has one.
        if (indexData.getWeather() != null && indexData.getWeather().getTqView() != null) {
            currentTqView = indexData.getWeather().getTqView();
        } else if (indexData.getCity() != null) {
            currentTqView = indexData.getCity().getTqView();
        }
        // When the weather part is present, its forecast list is used even if its TqView is null,
        // which leaves yuBaoList null rather than falling back to the city's list.
        if (indexData.getWeather() != null) {
            hourTqViews = indexData.getWeather().getHourTqs();
            if (indexData.getWeather().getTqView() != null) {
                yuBaoList = indexData.getWeather().getTqView().getTqYuBaos();
            }
        } else if (indexData.getCity().getTqView() != null) {
            yuBaoList = indexData.getCity().getTqView().getTqYuBaos();
        }
        // Order matters: fillForecastItems can replace yuBaoList and stores weekday labels on its
        // entries, which fillForecastTrend then reads and openYuBaoDetail passes on.
        fillForecastItems();
        showHourChart();
        fillForecastTrend();
    }

    /**
     * Fills the six-item forecast strip from the first six entries of yuBaoList; any further
     * entries are ignored.
     */
    private void fillForecastItems() {
        // With fewer than six entries, or none, the strip is built from six identical copies of
        // the current conditions, so every item shows today's weather and temperatures; without
        // current conditions yuBaoList is cleared and the items keep their layout content.
        if (yuBaoList == null || yuBaoList.size() < 6) {
            if (currentTqView == null) {
                yuBaoList = null;
                return;
            }
            yuBaoList = new ArrayList<>();
            for (int i = 0; i < 6; i ++) {
                // Wind direction and wind force are each passed to both of their constructor
                // slots, and the two time strings are fixed.
                yuBaoList.add(new TqYuBao(currentTqView.getWeatherDay(), currentTqView.getWeatherNight(), currentTqView.getTempMax(),
                        currentTqView.getTempMin(), currentTqView.getFengXiang(), currentTqView.getFengXiang(), currentTqView.getFengLi(),
                        currentTqView.getFengLi(), "06:00", "07:00"));
            }
        }
        if (yuBaoList == null || yuBaoList.size() < 6) {
            yuBaoList = null;
            return;
        }
        // A list that gets here either came from the same TqView that became currentTqView or was
        // built from currentTqView, so currentTqView is non-null at this point; only entry 0 gets
        // the current temperature.
        yuBaoList.get(0).setCurrentTemp(String.valueOf(currentTqView.getTemp()));
        // Each item maps its day weather text to a condition code and that code to an icon
        // resource, while the text shown comes from getWeather, not getWeatherDay.
        int dayWeatherIndex = WeatherLookup.getConditionCode(yuBaoList.get(0).getWeatherDay());
        int dayResId = WeatherIconUtils.currentWeatherIcon(dayWeatherIndex);
        weatherIcon1.setImageResource(dayResId);
        weatherText1.setText(yuBaoList.get(0).getWeather());
        tempMaxText1.setText(yuBaoList.get(0).getTempMax() + "\u00B0");
        tempMinText1.setText(yuBaoList.get(0).getTempMin() + "\u00B0");
        // The first item is labelled 今天 (today) and items 2 to 6 use weekdayOfOffset(1) to
        // weekdayOfOffset(5); each label is also stored on its entry, so the detail page receives
        // it along with the entry.
        timeStr1.setText("今天");
        yuBaoList.get(0).setWeek("今天");
        int dayWeatherIndex2 = WeatherLookup.getConditionCode(yuBaoList.get(1).getWeatherDay());
        int dayResId2 = WeatherIconUtils.currentWeatherIcon(dayWeatherIndex2);
        weatherIcon2.setImageResource(dayResId2);
        weatherText2.setText(yuBaoList.get(1).getWeather());
        tempMaxText2.setText(yuBaoList.get(1).getTempMax() + "\u00B0");
        tempMinText2.setText(yuBaoList.get(1).getTempMin() + "\u00B0");
        String weekDay2 = WeekdayUtils.weekdayOfOffset(1);
        timeStr2.setText(weekDay2);
        yuBaoList.get(1).setWeek(weekDay2);
        int dayWeatherIndex3 = WeatherLookup.getConditionCode(yuBaoList.get(2).getWeatherDay());
        int dayResId3 = WeatherIconUtils.currentWeatherIcon(dayWeatherIndex3);
        weatherIcon3.setImageResource(dayResId3);
        weatherText3.setText(yuBaoList.get(2).getWeather());
        tempMaxText3.setText(yuBaoList.get(2).getTempMax() + "\u00B0");
        tempMinText3.setText(yuBaoList.get(2).getTempMin() + "\u00B0");
        String weekDay3 = WeekdayUtils.weekdayOfOffset(2);
        timeStr3.setText(weekDay3);
        yuBaoList.get(2).setWeek(weekDay3);
        int dayWeatherIndex4 = WeatherLookup.getConditionCode(yuBaoList.get(3).getWeatherDay());
        int dayResId4 = WeatherIconUtils.currentWeatherIcon(dayWeatherIndex4);
        weatherIcon4.setImageResource(dayResId4);
        weatherText4.setText(yuBaoList.get(3).getWeather());
        tempMaxText4.setText(yuBaoList.get(3).getTempMax() + "\u00B0");
        tempMinText4.setText(yuBaoList.get(3).getTempMin() + "\u00B0");
        String weekDay4 = WeekdayUtils.weekdayOfOffset(3);
        timeStr4.setText(weekDay4);
        yuBaoList.get(3).setWeek(weekDay4);
        int dayWeatherIndex5 = WeatherLookup.getConditionCode(yuBaoList.get(4).getWeatherDay());
        int dayResId5 = WeatherIconUtils.currentWeatherIcon(dayWeatherIndex5);
        weatherIcon5.setImageResource(dayResId5);
        weatherText5.setText(yuBaoList.get(4).getWeather());
        tempMaxText5.setText(yuBaoList.get(4).getTempMax() + "\u00B0");
        tempMinText5.setText(yuBaoList.get(4).getTempMin() + "\u00B0");
        String weekDay5 = WeekdayUtils.weekdayOfOffset(4);
        timeStr5.setText(weekDay5);
        yuBaoList.get(4).setWeek(weekDay5);
        int dayWeatherIndex6 = WeatherLookup.getConditionCode(yuBaoList.get(5).getWeatherDay());
        int dayResId6 = WeatherIconUtils.currentWeatherIcon(dayWeatherIndex6);
        weatherIcon6.setImageResource(dayResId6);
        weatherText6.setText(yuBaoList.get(5).getWeather());
        tempMaxText6.setText(yuBaoList.get(5).getTempMax() + "\u00B0");
        tempMinText6.setText(yuBaoList.get(5).getTempMin() + "\u00B0");
        String weekDay6 = WeekdayUtils.weekdayOfOffset(5);
        timeStr6.setText(weekDay6);
        yuBaoList.get(5).setWeek(weekDay6);
    }
    /**
     * Sets up the 24-hour chart section: the section is always shown, and the chart itself only
     * when hourly readings exist.
     */
    private void showHourChart() {
        titleText.setText(getString(R.string.str_24_wd));
        tempChartContainer.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
        // Only the expand icon is clickable, not the whole title row, and its clicks go to
        // onClick.
        titleLayout.setOnClickListener(null);
        expandIcon.setOnClickListener(this);
        expandIcon.setClickable(true);
        // With no readings, hide the chart and show the no-data text; the scale labels are left as
        // they are in this case.
        if (hourTqViews == null || hourTqViews.size() == 0) {
            hourChart.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        noDataText.setVisibility(View.GONE);
        hourChart.setVisibility(View.VISIBLE);
        // hourCount must be set before the three helpers, which all read it; with more than 24
        // readings, buildChartData would index past the 24 entries of HOUR_LABELS and throw.
        hourCount = hourTqViews.size();
        computeTempScale();
        buildChartData();
        // Turning off automatic viewport calculation keeps the library from replacing the range
        // that setChartViewport sets next.
        hourChart.setViewportCalculationEnabled(false);
        setChartViewport();
        hourChart.setInteractive(true);
        // Up to six points are shown unzoomed. Beyond that the chart zooms horizontally and
        // scrolls inside its container, at level 2 for 7 to 11 points, 3 for 12 to 15 and 4 for 16
        // or more, so 24 readings at level 4 show about six points per screen width.
        if (hourCount > 6) {
            hourChart.setZoomType(ZoomType.HORIZONTAL);
            hourChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
            if (hourCount < 12) {
                hourChart.setZoomLevel(0.0f, 0.0f, 2.0f);
            } else if (hourCount < 16) {
                hourChart.setZoomLevel(0.0f, 0.0f, 3.0f);
            } else {
                hourChart.setZoomLevel(0.0f, 0.0f, 4.0f);
            }
        }
        // Zoom gestures are turned off only after the zoom level is set, so the user can scroll
        // the zoomed chart but cannot change its scale.
        hourChart.setZoomEnabled(false);
    }

    /**
     * Fills the day/night trend section and sizes the trend view; dates for today and the next
     * five days are shown whatever the data.
     */
    private void fillForecastTrend() {
        dateDes1.setText("今天");
        dateDes2.setText(WeekdayUtils.weekdayOfOffset(1));
        dateDes3.setText(WeekdayUtils.weekdayOfOffset(2));
        dateDes4.setText(WeekdayUtils.weekdayOfOffset(3));
        dateDes5.setText(WeekdayUtils.weekdayOfOffset(4));
        dateDes6.setText(WeekdayUtils.weekdayOfOffset(5));
        date1.setText(WeekdayUtils.formatDateOffset(0));
        date2.setText(WeekdayUtils.formatDateOffset(1));
        date3.setText(WeekdayUtils.formatDateOffset(2));
        date4.setText(WeekdayUtils.formatDateOffset(3));
        date5.setText(WeekdayUtils.formatDateOffset(4));
        date6.setText(WeekdayUtils.formatDateOffset(5));
        // The weather texts and icons need all six entries; otherwise they keep their layout
        // content while the dates above are still set.
        if (yuBaoList != null && yuBaoList.size() >= 6) {
            dayWeather1.setText(yuBaoList.get(0).getWeatherDay());
            dayWeather2.setText(yuBaoList.get(1).getWeatherDay());
            dayWeather3.setText(yuBaoList.get(2).getWeatherDay());
            dayWeather4.setText(yuBaoList.get(3).getWeatherDay());
            dayWeather5.setText(yuBaoList.get(4).getWeatherDay());
            dayWeather6.setText(yuBaoList.get(5).getWeatherDay());
            nightWeather1.setText(yuBaoList.get(0).getWeatherNight());
            nightWeather2.setText(yuBaoList.get(1).getWeatherNight());
            nightWeather3.setText(yuBaoList.get(2).getWeatherNight());
            nightWeather4.setText(yuBaoList.get(3).getWeatherNight());
            nightWeather5.setText(yuBaoList.get(4).getWeatherNight());
            nightWeather6.setText(yuBaoList.get(5).getWeatherNight());
            // weatherIconRes takes false for the day icons and true for the night icons, each with
            // the condition code of the matching day or night text.
            dayIcon1.setImageResource(WeatherIconUtils.weatherIconRes(false,
                    WeatherLookup.getConditionCode(yuBaoList.get(0).getWeatherDay())));
            dayIcon2.setImageResource(WeatherIconUtils.weatherIconRes(false,
                    WeatherLookup.getConditionCode(yuBaoList.get(1).getWeatherDay())));
            dayIcon3.setImageResource(WeatherIconUtils.weatherIconRes(false,
                    WeatherLookup.getConditionCode(yuBaoList.get(2).getWeatherDay())));
            dayIcon4.setImageResource(WeatherIconUtils.weatherIconRes(false,
                    WeatherLookup.getConditionCode(yuBaoList.get(3).getWeatherDay())));
            dayIcon5.setImageResource(WeatherIconUtils.weatherIconRes(false,
                    WeatherLookup.getConditionCode(yuBaoList.get(4).getWeatherDay())));
            dayIcon6.setImageResource(WeatherIconUtils.weatherIconRes(false,
                    WeatherLookup.getConditionCode(yuBaoList.get(5).getWeatherDay())));
            nightIcon1.setImageResource(WeatherIconUtils.weatherIconRes(true,
                    WeatherLookup.getConditionCode(yuBaoList.get(0).getWeatherNight())));
            nightIcon2.setImageResource(WeatherIconUtils.weatherIconRes(true,
                    WeatherLookup.getConditionCode(yuBaoList.get(1).getWeatherNight())));
            nightIcon3.setImageResource(WeatherIconUtils.weatherIconRes(true,
                    WeatherLookup.getConditionCode(yuBaoList.get(2).getWeatherNight())));
            nightIcon4.setImageResource(WeatherIconUtils.weatherIconRes(true,
                    WeatherLookup.getConditionCode(yuBaoList.get(3).getWeatherNight())));
            nightIcon5.setImageResource(WeatherIconUtils.weatherIconRes(true,
                    WeatherLookup.getConditionCode(yuBaoList.get(4).getWeatherNight())));
            nightIcon6.setImageResource(WeatherIconUtils.weatherIconRes(true,
                    WeatherLookup.getConditionCode(yuBaoList.get(5).getWeatherNight())));
        }
        // The trend view gets the full screen width and the forecast list, which is null when
        // there is no forecast; its height is read only after both calls.
        int trendWidth = ScreenUtil.getScreenWidth((Context) this);
        trendView.setXPositions(trendWidth);
        trendView.setData(yuBaoList);
        ViewGroup.LayoutParams trendParams = trendView.getLayoutParams();
        trendParams.height = trendView.getViewHeight();
        trendView.setLayoutParams(trendParams);
        // All six dividers share one LayoutParams instance taken from dividerView1, with a height
        // equal to the trend view's, so they run its full height.
        ViewGroup.LayoutParams paramsLine = dividerView1.getLayoutParams();
        paramsLine.height = trendView.getViewHeight();
        dividerView1.setLayoutParams(paramsLine);
        dividerView2.setLayoutParams(paramsLine);
        dividerView3.setLayoutParams(paramsLine);
        dividerView4.setLayoutParams(paramsLine);
        dividerView5.setLayoutParams(paramsLine);
        dividerView6.setLayoutParams(paramsLine);
        weatherCell1.setOnClickListener(this);
        weatherCell2.setOnClickListener(this);
        weatherCell3.setOnClickListener(this);
        weatherCell4.setOnClickListener(this);
        weatherCell5.setOnClickListener(this);
        weatherCell6.setOnClickListener(this);
    }

    /**
     * Opens the detail page for forecast entry index, 0 to 5 as sent by onClick, passing the entry
     * as a Serializable under entity_key.
     */
    private void openYuBaoDetail(int index) {
        // A null or empty list leaves nothing to open; an index past the end throws inside the try
        // below and is swallowed, so the tap does nothing.
        if (yuBaoList == null || yuBaoList.size() == 0) {
            return;
        }
        try {
            final TqYuBao value = yuBaoList.get(index);
            if (value != null) {
                final Intent intent = new Intent();
                intent.setClass(this, YuBaoDetailActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a detail page already in the task and clears
                // anything above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity_key", value);
                intent.putExtras(bundle);
                startActivity(intent);
                // The detail page slides in from the bottom, and 0 means this page plays no exit
                // animation.
                overridePendingTransition(R.anim.push_bottom_in, 0);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 统计24小时最高、最低气温，并设置纵轴刻度文字
     */
    private void computeTempScale() {
        // 24小时各个点的气温，和24小时气温数据一一对应
        hourTemps = new ArrayList<>();
        // 当日24小时最高、最低气温
        maxTemp = -100;
        minTemp = -100;
        int tempHour;
        // Readings are appended in order, so hourTemps.get(i) is point i of the chart.
        for (final TqView tqView : hourTqViews) {
            tempHour = tqView.getTemp();
            hourTemps.add(tempHour);
            // 因为温度最小可能为负数，所以maxTemp/minTemp的默认值为-100
            if (maxTemp == -100 || minTemp == -100) {
                maxTemp = tempHour;
                minTemp = tempHour;
            } else {
                // Using >= and <= makes ties harmless; after the loop, maxTemp and minTemp span
                // all the readings, for example 18 to 30.
                if (tempHour >= maxTemp) {
                    maxTemp = tempHour;
                }
                if (tempHour <= minTemp) {
                    minTemp = tempHour;
                }
            }
        }
        // The middle labels are shown only when the range splits into three whole steps, and
        // INVISIBLE keeps their space so the layout does not shift; 18 to 30 gives 12 and shows
        // them, while 17 to 25 gives 8 and hides them.
        if ((maxTemp - minTemp) % 3 != 0) {
            tempMiddleHigh.setVisibility(View.INVISIBLE);
            tempMiddleLow.setVisibility(View.INVISIBLE);
        } else {
            tempMiddleHigh.setVisibility(View.VISIBLE);
            tempMiddleLow.setVisibility(View.VISIBLE);
        }
        // The integer division happens before the float conversion, so perTemp is whole: a range
        // of 12 gives 4 and labels 30°, 26° and 22°, while a range of 8 gives 2; when all readings
        // are equal the range is 0 and all three labels show the same value.
        float perTemp = (maxTemp - minTemp) / 3;
        tempTop.setText(maxTemp + "\u00B0");
        tempMiddleHigh.setText(((int) (minTemp + perTemp * 2)) + "\u00B0");
        tempMiddleLow.setText(((int) (minTemp + perTemp)) + "\u00B0");
    }

    /**
     * 生成24小时气温折线图的数据
     */
    private void buildChartData() {
        // Point i sits at x = i and y = reading minus minTemp, so the lowest reading is at 0 and
        // the highest at maxTemp - minTemp, while the point label shows the real reading; for
        // readings from 18 to 30, y runs from 0 to 12 with labels 18 to 30.
        List<PointValue> points = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < hourCount; i ++) {
            PointValue value = new PointValue(i, hourTemps.get(i) - minTemp).setLabel(String.valueOf(hourTemps.get(i)));
            points.add(value);
            // The axis labels assume that point 0 is 00:00 and that there is one point per hour.
            AxisValue axisValue = new AxisValue(i).setLabel(HOUR_LABELS[i]);
            axisValues.add(axisValue);
        }
        Line line = new Line(points);
        line.setColor(getResources().getColor(R.color.white));
        line.setStrokeWidth(2);
        line.setPointRadius(4);
        line.setHasLabels(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis(axisValues);
        axisX.setHasLines(false);
        axisX.setHasSeparationLine(false);
        axisX.setTextColor(getResources().getColor(R.color.white));
        data.setAxisXBottom(axisX);
        // The Y axis is left out. The three text views set in computeTempScale act as its scale
        // instead.
        data.setAxisYLeft(null);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelTextSize(16);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        hourChart.setLineChartData(data);
    }

    /**
     * 设置折线图的显示范围
     */
    private void setChartViewport() {
        // Starts from a copy of the maximum viewport and overrides all four edges so the range
        // fits the shifted data exactly: x runs from 0 to hourCount - 1 (0 to 23 for 24 readings)
        // and y from 0 to maxTemp - minTemp (0 to 12 for 18 to 30); when all readings are equal,
        // top equals bottom.
        Viewport v = new Viewport(hourChart.getMaximumViewport());
        v.bottom = 0;
        v.top = maxTemp - minTemp;
        v.left = 0;
        v.right = hourCount - 1;
        // Setting both the maximum and the current viewport makes the whole series the scroll
        // range, and the zoom in showHourChart then narrows the current one.
        hourChart.setMaximumViewport(v);
        hourChart.setCurrentViewport(v);
    }

    /**
     * The one exit path, used by the back tap, the back key and invalid data: it finishes the page
     * with the right-out animation, and overridePendingTransition comes after finish so that it
     * applies to this exit.
     */
    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Forecast items and trend cells with the same number open the same entry, and any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.llWeather1:
                openYuBaoDetail(0);
                break;
            case R.id.llWeather2:
                openYuBaoDetail(1);
                break;
            case R.id.llWeather3:
                openYuBaoDetail(2);
                break;
            case R.id.llWeather4:
                openYuBaoDetail(3);
                break;
            case R.id.llWeather5:
                openYuBaoDetail(4);
                break;
            case R.id.llWeather6:
                openYuBaoDetail(5);
                break;
            case R.id.weatherLayout1:
                openYuBaoDetail(0);
                break;
            case R.id.weatherLayout2:
                openYuBaoDetail(1);
                break;
            case R.id.weatherLayout3:
                openYuBaoDetail(2);
                break;
            case R.id.weatherLayout4:
                openYuBaoDetail(3);
                break;
            case R.id.weatherLayout5:
                openYuBaoDetail(4);
                break;
            case R.id.weatherLayout6:
                openYuBaoDetail(5);
                break;
            default:
                break;
        }
    }

    /**
     * Routes the back key through onSwipeBack so it finishes with the same animation rather than
     * the default one.
     */
    @Override
    public void onBackPressed() {
        onSwipeBack();
    }
}
