/*
 * Shows PM2.5 trend line charts for one monitoring station received through the
 * "weatherStationInfo" intent extra. The top pair of charts (24 hours and 7 days) plots the
 * station against its paired other station or, when none is set, its city. The bottom pair plots
 * the station plus the stations returned by WeatherApi.getRelatedStations. onCreate binds views,
 * reads the intent and draws zeroed top charts; each onResume copies data from the station object
 * into shared float matrices, redraws the top charts and starts LoadStationsTask, whose
 * onPostExecute fills the bottom charts on the UI thread. Tab clicks only toggle which chart of
 * each pair is visible.
 */
package com.rk.android.weather.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.WeatherAirRealtimeCacheData;
import com.rk.android.weather.entity.WeatherCity;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 站点PM2.5趋势图表
 */
public class LifeChartActivity extends BaseActivity implements
		View.OnClickListener {
	private LifeChartActivity activity;
	
	private RelativeLayout backLayout; // 返回Layout
	private RelativeLayout operateLayout; // 操作Layout
	private ImageView titleIcon;// 主标题图标
	private TextView titleView; //主标题
	
	/* 主界面布局组件 */
	private PullToRefreshScrollView refreshScrollView;
	private RelativeLayout nearChartLayout , relatedChartLayout;
	private LineChartView nearChart24h;
	private LineChartView nearChart7d;
	private LineChartView relatedChart24h;
	private LineChartView relatedChart7d;
	/**
	 * These four fields are handed to the draw methods but never assigned; each draw builds a
	 * fresh LineChartData and gives it straight to its chart.
	 */
	private LineChartData nearHourlyData;
	private LineChartData nearDailyData;
	private LineChartData relatedHourlyData;
	private LineChartData relatedDailyData;
	private TextView tab1Item1,tab1Item2,tab2Item1,tab2Item2;
	private View tab1Line1,tab1Line2,tab2Line1,tab2Line2;
	private LinearLayout chartRootLayout;
	private LinearLayout legendRelatedWarp1,legendRelatedWarp2,legendRelatedWarp3,legendRelatedWarp4;
	private LinearLayout legendNearLayout,legendRelatedLayout1,legendRelatedLayout2;
	private TextView legendNearName1,legendNearName2,legendRelatedName1,legendRelatedName2,legendRelatedName3,legendRelatedName4;
	/**
	 * Stays null when the intent lacks the extra, which makes refreshCharts return without doing
	 * anything.
	 */
	private WeatherStationInfo stationInfo; //站点
	private List<WeatherAirRealtimeCacheData> stationData24hours; //24小时数据
	private List<WeatherAirRealtimeCacheData> stationData7days; //7天数据
	/**
	 * When non-null, this station takes precedence over the city as the second series of the top
	 * charts.
	 */
	private WeatherStationInfo otherStation; //另外站点：城镇或郊区
	private WeatherCity city; //城市
	private List<WeatherAirRealtimeCacheData> cityData24hours; //城市24小时数据
	private List<WeatherAirRealtimeCacheData> cityData7days; //城市7天数据
	/**
	 * Expected to follow the yyyyMMddHH pattern of dateFormat; it drives both sets of x-axis
	 * labels.
	 */
	private String publishDate; //最近更新时间
	
	/**
	 * Row counts of the PM2.5 matrices below: two series for the top charts, up to four for the
	 * related charts. The array initializers read these fields, so they must stay declared above
	 * them.
	 */
	private int nearSeriesCount=2;
	private int relatedSeriesCount=4;
	/**
	 * Column counts and x ranges. Data lists are copied by position into rows of exactly this
	 * length, so a source list must not be longer.
	 */
	private int hourCount=24; //时刻数量
	private int dayCount=7; //日期数量
	/**
	 * fillChartData overwrites these entries with labels counted back from the publish hour.
	 * Because the array is static, the rewritten labels stay for every later instance until the
	 * next rewrite.
	 */
	public final static String[] HOUR_LABELS = { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
		"06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", 
		"14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };
	/**
	 * fillDailyChartData overwrites these entries with day-of-month labels.
	 */
	public final static String[] DAY_LABELS = { "1日", "2日", "3日", "4日", "5日", "6日", "7日" };
	/** pm2.5的小时数据：第0行为本站点，第1行为对比站点或城市 */
	float[][] nearPm25Hourly = new float[nearSeriesCount][hourCount];
	/** pm2.5的日数据：第0行为本站点，第1行为对比站点或城市 */
	float[][] nearPm25Daily = new float[nearSeriesCount][dayCount];
	/** pm2.5的小时数据：每行一个关联站点 */
	float[][] relatedPm25Hourly = new float[relatedSeriesCount][hourCount];
	/** pm2.5的日数据：每行一个关联站点 */
	float[][] relatedPm25Daily = new float[relatedSeriesCount][dayCount];
	/**
	 * Style flags read by both draw methods for every line. Nothing in the class changes them, so
	 * lines are straight and unfilled, with circle points and no value labels.
	 */
	private boolean showAxes = true;
	private boolean showAxisNames = false;
	private boolean showLines = true;
	private boolean showPoints = true;
	private ValueShape pointShape = ValueShape.CIRCLE;
	private boolean filled = false;
	private boolean hasLabels = false;
	private boolean cubic = false;
	private boolean hasLabelsOnlyForSelected = false;
	// 发布时间格式
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.life_chart);
		setupGestureDetector(true);
		activity = this;
		
		// Views must be bound before setTabListeners and readIntent, because both use them.
		findViews();
		initStatusBar();
		
		setTabListeners();
		readIntent();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning to the screen reloads the top charts and sends a
		// fresh related-station request each time.
		refreshCharts();
		super.onResume();
	}
	
	/**
	 * Binds every view field; also called before any listener or chart code. Pull-to-refresh is
	 * disabled, so the wrapper only scrolls.
	 */
	private void findViews() {
		initTitleBar();
		
		// 封装下拉刷新布局
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.drag_list);
		// 禁用刷新模式
		refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		chartRootLayout = (LinearLayout) findViewById(R.id.chartRelatedRootView);
		//tab1、tab2
		tab1Item1 = (TextView) findViewById(R.id.tab1_item1);
		tab1Item2 = (TextView) findViewById(R.id.tab1_item2);
		tab2Item1 = (TextView) findViewById(R.id.tab2_item1);
		tab2Item2 = (TextView) findViewById(R.id.tab2_item2);
		
		tab1Line1 = findViewById(R.id.tab1_line1);
		tab1Line2 = findViewById(R.id.tab1_line2);
		tab2Line1 = findViewById(R.id.tab2_line1);
		tab2Line2 = findViewById(R.id.tab2_line2);
		
		nearChartLayout = (RelativeLayout) findViewById(R.id.chartNearRL);
		nearChart24h = (LineChartView) findViewById(R.id.chart24hour);
		nearChart7d = (LineChartView) findViewById(R.id.chart7Day);
		relatedChartLayout = (RelativeLayout) findViewById(R.id.chartRelatedRL);
		relatedChart24h = (LineChartView) findViewById(R.id.relatedChart24hour);
		relatedChart7d = (LineChartView) findViewById(R.id.relatedChart7Day);
		
		legendNearLayout = (LinearLayout) findViewById(R.id.legend_near_ll);
		legendRelatedLayout1 = (LinearLayout) findViewById(R.id.legend_related_ll1);
		legendRelatedLayout2 = (LinearLayout) findViewById(R.id.legend_related_ll2);
		legendNearName1 = (TextView) findViewById(R.id.legend_near_name1);
		legendNearName2 = (TextView) findViewById(R.id.legend_near_name2);
		
		legendRelatedWarp1 = (LinearLayout) findViewById(R.id.legend_related_name1_warp);
		legendRelatedWarp2 = (LinearLayout) findViewById(R.id.legend_related_name2_warp);
		legendRelatedWarp3 = (LinearLayout) findViewById(R.id.legend_related_name3_warp);
		legendRelatedWarp4 = (LinearLayout) findViewById(R.id.legend_related_name4_warp);
		
		legendRelatedName1 = (TextView) findViewById(R.id.legend_related_name1);
		legendRelatedName2 = (TextView) findViewById(R.id.legend_related_name2);
		legendRelatedName3 = (TextView) findViewById(R.id.legend_related_name3);
		legendRelatedName4 = (TextView) findViewById(R.id.legend_related_name4);
	}
	
	private void setTabListeners() {
		tab1Item1.setOnClickListener(this);
		tab1Item2.setOnClickListener(this);
		tab2Item1.setOnClickListener(this);
		tab2Item2.setOnClickListener(this);
	}

	/**
	 * If the extra is missing, a toast is shown, no chart is drawn and stationInfo stays null,
	 * which turns refreshCharts into a no-op.
	 */
	private void readIntent() {
		// get bundle argument from intent
		stationInfo = (WeatherStationInfo) getIntent().getSerializableExtra("weatherStationInfo");
		if(null == stationInfo) {
			ToastUtils.showToast("数据加载失败", true);
		}else {
			// 初始化空图表
			drawEmptyCharts();
		}
	}

	/**
	 * setStationData must run first, because both fill methods read the lists and publishDate it
	 * copies out. The related-station load is started last, on the application's shared executor.
	 */
	private void refreshCharts() {
		if (null == stationInfo) {
			return;
		}
		setStationData();
		fillChartData();
		fillDailyChartData();
		new LoadStationsTask(stationInfo).executeOnExecutor(RKApplication.executor);
	}
	/**
	 * In each tab, item1 shows the 7-day chart and item2 shows the 24-hour chart. The unselected
	 * underline is INVISIBLE, so it keeps its space, while the hidden chart is GONE so the visible
	 * one takes its place.
	 */
	private void switchTab(View view) {
		switch (view.getId()) {
		case R.id.tab1_item1:
			tab1Line1.setVisibility(View.VISIBLE);
			tab1Line2.setVisibility(View.INVISIBLE);
			nearChart24h.setVisibility(View.GONE);
			nearChart7d.setVisibility(View.VISIBLE);
			break;
		case R.id.tab1_item2:
			tab1Line2.setVisibility(View.VISIBLE);
			tab1Line1.setVisibility(View.INVISIBLE);
			nearChart7d.setVisibility(View.GONE);
			nearChart24h.setVisibility(View.VISIBLE);
			break;
		case R.id.tab2_item1:
			tab2Line1.setVisibility(View.VISIBLE);
			tab2Line2.setVisibility(View.INVISIBLE);
			relatedChart24h.setVisibility(View.GONE);
			relatedChart7d.setVisibility(View.VISIBLE);
			break;
		case R.id.tab2_item2:
			tab2Line2.setVisibility(View.VISIBLE);
			tab2Line1.setVisibility(View.INVISIBLE);
			relatedChart7d.setVisibility(View.GONE);
			relatedChart24h.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called from findViews. It hides the operate area and routes the back area to onSwipeBack
	 * through onClick.
	 */
	private void initTitleBar() {
		//返回
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		//操作
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setVisibility(View.GONE);
		//主标题
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("站点趋势");
	}
	
	/**
	 * Also reached from the back area; it finishes the activity and plays the right_out exit
	 * animation.
	 */
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move,R.anim.right_out);
	}
	
	
	/**
	 * Pins both the maximum and current viewport to x 0..23 and y 0..maxY. Only horizontal zoom is
	 * allowed, starting at level 4, so about a quarter of the hours show at once and the rest is
	 * reached by panning. Disabling viewport calculation keeps these bounds instead of ones
	 * derived from the data; callers draw first and then call this.
	 */
	private void setHourlyViewport(float maxY,LineChartView chart) {
		Viewport v = new Viewport(chart.getMaximumViewport());
		v.bottom = 0;
		v.top = maxY;
		v.left = 0;
		v.right = hourCount-1 ;
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
		chart.setZoomType(ZoomType.HORIZONTAL);
		//设置初始显示比例
		chart.setZoomLevel(0, 0, 4.0f);
		// 关闭视口自动计算
		chart.setViewportCalculationEnabled(false);
	}
	
	/**
	 * Same as setHourlyViewport but over x 0..6 at zoom level 1, so the whole week fits on screen.
	 */
	private void setDailyViewport(float maxY,LineChartView chart) {
		Viewport v = new Viewport(chart.getMaximumViewport());
		v.bottom = 0;
		v.top = maxY;
		v.left = 0;
		v.right = dayCount-1 ;
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
		chart.setZoomType(ZoomType.HORIZONTAL);
		//设置初始显示比例
		chart.setZoomLevel(0, 0, 1.0f);
		// 关闭视口自动计算
		chart.setViewportCalculationEnabled(false);
	}
	
	/**
	 * Zeroes both top matrices and draws the top charts with a fixed y top of 100, so axes appear
	 * before onResume supplies real values. The related charts are not drawn here.
	 */
	private void drawEmptyCharts() {
		// 初始值置零
		for (int i = 0; i < nearSeriesCount; ++i) {
			for (int j = 0; j < hourCount; ++j) {
				//初始值
				nearPm25Hourly[i][j] = 0;
			}
			for (int j = 0; j < dayCount; ++j) {
				//初始值
				nearPm25Daily[i][j] = 0;
			}
		}
		drawHourlyChart(nearSeriesCount, nearPm25Hourly, nearHourlyData, nearChart24h);
		setHourlyViewport(100, nearChart24h);
		
		drawDailyChart(nearSeriesCount, nearPm25Daily, nearDailyData, nearChart7d);
		setDailyViewport(100, nearChart7d);
	}
	
	/**
	 * Builds one Line per row i < seriesCount, with point j at x=j. Rows 0 to 2 take colors 1 to 3
	 * and any higher row takes color 4. Axis labels are rebuilt for each series from HOUR_LABELS
	 * and only the last list reaches the X axis; the lists are identical. seriesCount must not
	 * exceed the rows of pm25Data.
	 */
	private void drawHourlyChart(int seriesCount,float[][] pm25Data,LineChartData data,LineChartView chart) {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = null;
		List<AxisValue> valName = null;
		for (int i = 0; i < seriesCount; ++i) {
			valName = new ArrayList<AxisValue>();
			
			values = new ArrayList<PointValue>();
			for (int j = 0; j < hourCount; ++j) {
				values.add(new PointValue(j, pm25Data[i][j]));
				valName.add(new AxisValue(j).setLabel(HOUR_LABELS[j]));
			}
			Line line = new Line(values);
			
			if(i==0) {
				line.setColor(getResources().getColor(R.color.line_color1));
				line.setPointColor(getResources().getColor(R.color.line_color1));
			}else if(i==1) {
				line.setColor(getResources().getColor(R.color.line_color2));
				line.setPointColor(getResources().getColor(R.color.line_color2));
			}else if(i==2) {
				line.setColor(getResources().getColor(R.color.line_color3));
				line.setPointColor(getResources().getColor(R.color.line_color3));
			}else {
				line.setColor(getResources().getColor(R.color.line_color4));
				line.setPointColor(getResources().getColor(R.color.line_color4));
			}
			line.setStrokeWidth(2);
			line.setPointRadius(4);
			line.setShape(pointShape);
			line.setCubic(cubic);
			line.setFilled(filled);
			line.setHasLabels(hasLabels);
			line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
			line.setHasLines(showLines);
			line.setHasPoints(showPoints);
			lines.add(line);
		}
		// This assignment changes only the parameter; the caller's field keeps its old value and
		// the chart holds the only reference.
		data = new LineChartData(lines);
		// set 坐标轴
		if (showAxes) {
			Axis axisX = new Axis(valName).setHasLines(false);
			Axis axisY = new Axis().setHasLines(true);
			if (showAxisNames) {
				axisX.setName("pm2.5");
				axisY.setName("时间");
			}
			data.setAxisXBottom(axisX);
			data.setAxisYLeft(axisY);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		// set 数字线：置底
		data.setBaseValue(Float.NEGATIVE_INFINITY);
		chart.setLineChartData(data);

	}
	
	/**
	 * Mirrors drawHourlyChart with dayCount points and DAY_LABELS; changes to one should be kept
	 * in step with the other.
	 */
	private void drawDailyChart(int seriesCount,float[][] pm25Data,LineChartData data,LineChartView chart) {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = null;
		List<AxisValue> valName = null;
		for (int i = 0; i < seriesCount; ++i) {
			valName = new ArrayList<AxisValue>();
			
			values = new ArrayList<PointValue>();
			for (int j = 0; j < dayCount; ++j) {
				values.add(new PointValue(j, pm25Data[i][j]));
				valName.add(new AxisValue(j).setLabel(DAY_LABELS[j]));
			}
			Line line = new Line(values);
			if(i==0) {
				line.setColor(getResources().getColor(R.color.line_color1));
				line.setPointColor(getResources().getColor(R.color.line_color1));
			}else if(i==1) {
				line.setColor(getResources().getColor(R.color.line_color2));
				line.setPointColor(getResources().getColor(R.color.line_color2));
			}else if(i==2) {
				line.setColor(getResources().getColor(R.color.line_color3));
				line.setPointColor(getResources().getColor(R.color.line_color3));
			}else {
				line.setColor(getResources().getColor(R.color.line_color4));
				line.setPointColor(getResources().getColor(R.color.line_color4));
			}
			line.setStrokeWidth(2);
			line.setPointRadius(4);
			line.setShape(pointShape);
			line.setCubic(cubic);
			line.setFilled(filled);
			line.setHasLabels(hasLabels);
			line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
			line.setHasLines(showLines);
			line.setHasPoints(showPoints);
			lines.add(line);
		}
		data = new LineChartData(lines);
		// set 坐标轴
		if (showAxes) {
			Axis axisX = new Axis(valName).setHasLines(false);
			Axis axisY = new Axis().setHasLines(true);
			if (showAxisNames) {
				axisX.setName("pm2.5");
				axisY.setName("日期");
			}
			data.setAxisXBottom(axisX);
			data.setAxisYLeft(axisY);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		// set 数字线：置底
		data.setBaseValue(Float.NEGATIVE_INFINITY);
		chart.setLineChartData(data);

	}
	/**
	 * Copies the station's lists into fields and sets the two top legend names. When otherStation
	 * is null, city must be non-null, because its name is read without a check.
	 */
	private void setStationData() {
		stationData24hours = stationInfo.getStationData24hours();
		stationData7days = stationInfo.getStationData7days();
		otherStation = stationInfo.getOtherStation();
		
		city = stationInfo.getCity();
		cityData24hours = stationInfo.getCityData24hours();
		cityData7days = stationInfo.getCityData7days();
		publishDate = stationInfo.getPublishDate();
		
		legendNearName1.setText(stationInfo.getAddress());
		//监控站点&&城镇
		String name2 = otherStation!=null? otherStation.getAddress() :city.getCity_name();
		legendNearName2.setText(name2);

	}
	
	private void fillChartData() {
		if(null != publishDate) {
			try {
				// The parsed Date is discarded. A parse failure is only logged, and the hour is
				// still read from the raw string below.
				dateFormat.parse(publishDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Characters from index 8 on are the HH part; a leading zero in a two-character value
			// is stripped. Example: "08" gives 8, and the increment below makes index 9.
			String hourIndex = publishDate.substring(8);
			int index = Integer.parseInt(hourIndex.startsWith("0")&&hourIndex.length()==2?hourIndex.substring(1):hourIndex);
			++index;
			// 从发布时刻起倒序生成24小时标签
			for (int i = 0; i < 24; i++) {
				if (index < 10) {
					HOUR_LABELS[i] = "0" + index + ":00";
				} else {
					HOUR_LABELS[i] = index + ":00";
				}
				if(index < 1){
					index = 24;
				}
				index--;
			}
		}
		
		// Row 0 is copied by position, and slots past the list's length keep values from an
		// earlier refresh or zero. Type "2" stations read getPm2_5; all others read getPm25.
		if (stationData24hours != null && stationData24hours.size() > 0) {
			for (int i = 0; i < stationData24hours.size(); i++) {
				if(stationInfo.getType().equals("2")) {
					nearPm25Hourly[0][i] = stationData24hours.get(i).getPm2_5();
				}else {
					nearPm25Hourly[0][i] = stationData24hours.get(i).getPm25();
				}
			}
			
			// Row 1 is only touched when the station itself has 24-hour data. It comes from the
			// other station (getPm2_5) when one is set, otherwise from the city (getPm25).
			if (otherStation != null) {
				if(otherStation.getStationData24hours() != null) {
					for (int i = 0; i < otherStation.getStationData24hours().size(); i++) {
						nearPm25Hourly[1][i] = otherStation.getStationData24hours().get(i).getPm2_5();
					}
				}
			} else if (city != null && cityData24hours != null) {
				for (int i = 0; i < cityData24hours.size(); i++) {
					nearPm25Hourly[1][i] = cityData24hours.get(i).getPm25();
				}
			}
		}
		// The y top is the largest value across both rows plus 50. For example, a peak of 120
		// gives 170, and all zeros give 50.
		float maxY = 0;
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < nearPm25Hourly[i].length; j++) {
				if (nearPm25Hourly[i][j] > maxY) {
					maxY = nearPm25Hourly[i][j];
				}
			}
		}
		drawHourlyChart(2, nearPm25Hourly, nearHourlyData, nearChart24h);
		setHourlyViewport(maxY + 50, nearChart24h);
	}
	
	private void fillDailyChartData() {
		if(null != publishDate) {
			Date date = null;
			try {
				date = dateFormat.parse(publishDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// An unparsable publishDate skips the rest of this method, so the 7-day chart keeps
			// the zero series drawn in drawEmptyCharts.
			if(null == date) return ;
			// Each pass steps back one day before reading, so slot 0 is the day before publishDate
			// and later slots go further back; day numbers below 10 are zero-padded. Example:
			// publishing on day 3 gives "02日", "01日", then the previous month's last day.
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			for (int i = 0; i < 7; i++) {
				calendar.add(Calendar.DATE,-1);
				int index = calendar.get(Calendar.DATE);
				if (index < 10) {
					DAY_LABELS[i] = "0" + index+ "日";
				} else {
					DAY_LABELS[i] = index+ "日";
				}
			}
		}
		// Same positional copy and row-1 source rules as the hourly chart, but every source here
		// reads getPm2_5_24h.
		if(stationData7days!=null && stationData7days.size()>0) {
			//本监测站数据
			for (int i = 0; i < stationData7days.size(); i++) {
				nearPm25Daily[0][i] = stationData7days.get(i).getPm2_5_24h();
			}
			
			if(otherStation!=null) {
				if(otherStation.getStationData7days() != null) {
					for (int i = 0; i < otherStation.getStationData7days().size(); i++) {
						nearPm25Daily[1][i] = otherStation.getStationData7days().get(i).getPm2_5_24h();
					}
				}
			}else if(city!=null && cityData7days!=null) {
				for (int i = 0; i < cityData7days.size(); i++) {
					nearPm25Daily[1][i] = cityData7days.get(i).getPm2_5_24h();
				}
			}
		}
		float maxY = 0;
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < nearPm25Daily[i].length; j++) {
				if (nearPm25Daily[i][j] > maxY) {
					maxY = nearPm25Daily[i][j];
				}
			}
		}
		drawDailyChart(2, nearPm25Daily, nearDailyData, nearChart7d);
		setDailyViewport(maxY + 50, nearChart7d);
		
	}

	// 加载关联站点数据
	class LoadStationsTask extends AsyncTask<Void, Void, List<WeatherStationInfo>> {
		/**
		 * Captured at construction. It shadows the activity's field, so the request and the first
		 * related series use the station as it was when the task started.
		 */
		private WeatherStationInfo stationInfo;
		
		public LoadStationsTask(WeatherStationInfo stationInfo) {
			this.stationInfo = stationInfo;
		}
		@Override
		protected List<WeatherStationInfo> doInBackground(Void... params) {
			List<WeatherStationInfo> stationList = fetchStations(params);
			return stationList;
		}
		
		@Override
		protected void onPostExecute(List<WeatherStationInfo> stationList) {
			showStations(stationList);
		}

		protected List<WeatherStationInfo> fetchStations(Void... params) {
			// Related stations are requested by the current station's getMn value.
			List<WeatherStationInfo> stationList = WeatherApi.getRelatedStations(stationInfo.getMn());
			return stationList;
		}

		/**
		 * A null or empty result hides the whole related section. Otherwise the current station is
		 * prepended, so it becomes series 0 with color 1; this requires the returned list to
		 * accept add.
		 */
		protected void showStations(List<WeatherStationInfo> stationList) {
			if(stationList==null || stationList.size()==0) {
				chartRootLayout.setVisibility(View.GONE);
				return ;
			}
			stationList.add(0, stationInfo);
			
			//装载24小时数据 7天数据
			fillHourlyPm25(stationList);
			fillDailyPm25(stationList);
			
			chartRootLayout.setVisibility(View.VISIBLE);
			//手动装载title
			
			legendRelatedWarp1.setVisibility(View.GONE);
			legendRelatedWarp2.setVisibility(View.GONE);
			legendRelatedWarp3.setVisibility(View.GONE);
			legendRelatedWarp4.setVisibility(View.GONE);
			
			// Cases fall through, so a list of n entries (n up to 4) fills legends n down to 1.
			// All four were hidden just above, so legends left from an earlier load disappear.
			switch (stationList.size()) {
			case 4:
				legendRelatedName4.setText(stationList.get(3).getAddress());
				legendRelatedWarp4.setVisibility(View.VISIBLE);
			case 3:
				legendRelatedName3.setText(stationList.get(2).getAddress());
				legendRelatedWarp3.setVisibility(View.VISIBLE);
			case 2:
				legendRelatedName2.setText(stationList.get(1).getAddress());
				legendRelatedWarp2.setVisibility(View.VISIBLE);
			case 1:
				legendRelatedName1.setText(stationList.get(0).getAddress());
				legendRelatedWarp1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Fills at most four rows, matching relatedPm25Hourly, with row i taken from the i-th
		 * station via getPm25. Rows for stations without data keep earlier values. maxY scans only
		 * the rows that will be drawn.
		 */
		private void fillHourlyPm25(List<WeatherStationInfo> stationList) {
			int size = stationList.size();
			int len = size >4 ? 4:size;
			int i = 0;
			for(WeatherStationInfo item:stationList) {
				if(i>=len){
					break;
				}
				if(item.getStationData24hours() != null && item.getStationData24hours().size()>0) {
					for (int j = 0; j < item.getStationData24hours().size(); j++) {
						relatedPm25Hourly[i][j] = item.getStationData24hours().get(j).getPm25();
					}
				}
				++i;
			}
			
			float maxY = 0;
			for (int m = 0; m < len; m++) {
				for (int n = 0; n < relatedPm25Hourly[m].length; n++) {
					if (relatedPm25Hourly[m][n] > maxY) {
						maxY = relatedPm25Hourly[m][n];
					}
				}
			}
			drawHourlyChart(len, relatedPm25Hourly, relatedHourlyData, relatedChart24h);
			setHourlyViewport(maxY + 50, relatedChart24h);
		}
		
		/**
		 * Daily counterpart of fillHourlyPm25: same four-row cap and row order, reading
		 * getPm2_5_24h from each station's 7-day list.
		 */
		private void fillDailyPm25(List<WeatherStationInfo> stationList) {
			int size = stationList.size();
			int len = size >4 ? 4:size;
			int i = 0;
			for(WeatherStationInfo item:stationList) {
				if(i>=len){
					break;
				}
				if(item.getStationData7days() != null && item.getStationData7days().size()>0) {
					for (int j = 0; j < item.getStationData7days().size(); j++) {
						relatedPm25Daily[i][j] = item.getStationData7days().get(j).getPm2_5_24h();
					}
				}
				++i;
			}
			
			float maxY = 0;
			for (int m = 0; m < len; m++) {
				for (int n = 0; n < relatedPm25Daily[m].length; n++) {
					if (relatedPm25Daily[m][n] > maxY) {
						maxY = relatedPm25Daily[m][n];
					}
				}
			}
			drawDailyChart(len, relatedPm25Daily, relatedDailyData, relatedChart7d);
			setDailyViewport(maxY + 50, relatedChart7d);
		}
		
	}

	/**
	 * Tab clicks pass the matching field view, whose id is the same as the clicked one, to
	 * switchTab.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		case R.id.tab1_item1:
			switchTab(tab1Item1);
			break;
		case R.id.tab1_item2:
			switchTab(tab1Item2);
			break;
		case R.id.tab2_item1:
			switchTab(tab2Item1);
			break;
		case R.id.tab2_item2:
			switchTab(tab2Item2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
