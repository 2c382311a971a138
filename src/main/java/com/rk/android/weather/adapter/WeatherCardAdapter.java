/*
 * Feeds a ListView a fixed column of eight weather cards, each row standing for one view type in
 * the order set by the constructor. getView inflates the layout for a row's type, builds a
 * ViewHolder from it and caches that holder on the view. bindHolder then builds the binder for the
 * card from the stored weather, city, life list and ads. updateWeather, updateLifeList and
 * setWeatherAds only store data here; it reaches the screen at the next getView for that row,
 * except that a non-empty life list is also pushed straight into the kept life binder.
 */
package com.rk.android.weather.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.rk.android.weather.R;
import com.rk.android.weather.forecast.AqiDetail;
import com.rk.android.weather.forecast.ChartPanel;
import com.rk.android.weather.forecast.DiscoveryLifeBinder;
import com.rk.android.weather.forecast.ForecastBinder;
import com.rk.android.weather.forecast.TempChart;
import com.rk.android.weather.forecast.ValueRankPanel;
import com.rk.android.weather.forecast.ZhiShuClickListener;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.home.WeatherFragment;
import com.rk.android.weather.ui.view.TrendView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

public class WeatherCardAdapter extends BaseAdapter {

	/**
	 * These values serve as row types, as layout selectors in getView and as offsets added to the
	 * tag key, so each must stay below getViewTypeCount.
	 */
	private static final int TYPE_SIMPLE_INDEX = 0;
	private static final int TYPE_END_VIEW = 1;
	private static final int TYPE_WEB_VIEW = 2;
	private static final int TYPE_BARCHART = 3;
	private static final int TYPE_LIFE = 4;
	private static final int TYPE_HOUR_TEMP = 5;
	private static final int TYPE_YB = 6;
	private static final int TYPE_RANK = 7;
	/**
	 * Starts as an empty list and is replaced by whatever updateLifeList receives, including null
	 * or empty.
	 */
	private List<DiscoveryLife> lifeList;
	/**
	 * The only binder kept between binds; lifeHolder records the holder it was built with.
	 */
	private DiscoveryLifeBinder lifeCard;
	private ViewHolder lifeHolder;
	private List<WeatherAD> weatherAds;
	/**
	 * Passed to most binders; the life, web view and end cards do not receive it.
	 */
	private WeatherFragment listener;
	private City city;
	/**
	 * Stays null until updateWeather accepts a complete Weather. Until then, bindHolder gives the
	 * binders null data or falls back to city.
	 */
	private Weather weather;
	private LayoutInflater inflater;
	/**
	 * Position-to-type table: the index is the row position and the value is a TYPE_ constant.
	 */
	private List<Integer> viewTypes;
	private Activity activity;

	/**
	 * All or nothing: if the weather lacks a forecast view, an AQI view or a non-empty chart list,
	 * or the city is null, both fields keep their old values. For example, a Weather whose
	 * getCharts() is an empty list is ignored. Nothing is redrawn here.
	 */
	public void updateWeather(Weather newWeather, City newCity) {
		if (newWeather == null || newWeather.getTqView() == null
				|| newWeather.getAqiView() == null
				|| newWeather.getCharts() == null
				|| newWeather.getCharts().size() == 0 || newCity == null) {
			return;
		}
		// City and weather are always replaced together, so after an accepted update they describe
		// the same place.
		this.city = newCity;
		weather = newWeather;
	}

	public void updateLifeList(List<DiscoveryLife> lifes) {
		// Stored before the empty check, so even a null or empty list is what the next life-card
		// bind hands to its binder.
		lifeList = lifes;
		if (lifeList == null || lifeList.size() == 0) {
			return;
		}
		// Only a non-empty list is pushed into an existing binder straight away; before the first
		// life bind lifeCard is null and the list waits for bindHolder.
		if (lifeCard != null) {
			lifeCard.setLifeList(lifes);
		}
	}

	public void setWeatherAds(List<WeatherAD> weatherAds) {
		// Read only when the forecast (TYPE_YB) card is bound; may be null if this was never
		// called.
		this.weatherAds = weatherAds;
		if (weatherAds != null && weatherAds.size() == 0) {
		}
	}

	/**
	 * One row per card, in the order the page shows them.
	 */
	public WeatherCardAdapter(Activity context, City city,
			WeatherFragment listener) {
		this.city = city;
		this.activity = context;
		this.listener = listener;
		viewTypes = new ArrayList<Integer>();
		viewTypes.add(TYPE_YB);
		viewTypes.add(TYPE_HOUR_TEMP);
		viewTypes.add(TYPE_BARCHART);
		viewTypes.add(TYPE_WEB_VIEW);
		viewTypes.add(TYPE_RANK);
		viewTypes.add(TYPE_SIMPLE_INDEX);
		viewTypes.add(TYPE_LIFE);
		viewTypes.add(TYPE_END_VIEW);
		// Non-null from the start, so a life bind before any updateLifeList passes an empty list
		// rather than null.
		lifeList = new ArrayList<DiscoveryLife>();
		// Inflater from the activity, used for every card layout in getView.
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Always eight rows, whether or not any weather data has arrived.
	 */
	public int getCount() {
		return viewTypes.size();
	}

	public Object getItem(int position) {
		return viewTypes.get(position);
	}

	/**
	 * Row ids are positions; the row set never changes, so each position keeps its id.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView needs every value from getItemViewType to be below this count: the eight types 0 to
	 * 7 each have one row.
	 */
	@Override
	public int getViewTypeCount() {
		return viewTypes.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: position 0 gives TYPE_YB (6), position 1 gives TYPE_HOUR_TEMP (5), and position
		// 7 gives TYPE_END_VIEW (1).
		if (position < viewTypes.size()) {
			return viewTypes.get(position);
		}
		// Reached only for positions past the table; BaseAdapter returns 0 here.
		return super.getItemViewType(position);
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The tag key is a fixed base plus the type, so each of the eight types reads and writes
		// its own key on the view.
		int viewType = getItemViewType(position);
		// holders are tagged per view type so a recycled view is only reused for its own type
		if (convertView == null
				|| convertView.getTag(2130837875 + viewType) == null) {
			// Each case inflates its card's layout with attachToRoot false, so parent only
			// supplies layout parameters and the ListView attaches the row.
			switch (viewType) {
			case TYPE_RANK:
				convertView = inflater.inflate(R.layout.rank_type, parent, false);
				break;
			case TYPE_SIMPLE_INDEX:
				convertView = inflater.inflate(R.layout.weather_simple_index,
						parent, false);
				break;
			case TYPE_END_VIEW:
				convertView = inflater
						.inflate(R.layout.weather_end_view, parent, false);
				break;
			case TYPE_WEB_VIEW:
				convertView = inflater.inflate(R.layout.weather_web_view,
						parent, false);
				break;
			case TYPE_BARCHART:
				convertView = inflater.inflate(R.layout.weather_barchart,
						parent, false);
				break;
			case TYPE_LIFE:
				convertView = inflater
						.inflate(R.layout.weather_life, parent, false);
				break;
			case TYPE_HOUR_TEMP:
				convertView = inflater.inflate(R.layout.hour_temp, parent,
						false);
				break;
			case TYPE_YB:
				convertView = inflater.inflate(R.layout.weather_yb, parent,
						false);
				break;
			}
			// Done once per inflated view; storing the holder under the type's key lets later
			// recycles skip every findViewById.
			holder = createHolder(convertView);
			convertView.setTag(2130837875 + viewType, holder);
		} else {
			// The recycled view already carries a holder for this type, so its looked-up views are
			// reused as they are.
			holder = (ViewHolder) convertView.getTag(2130837875
					+ viewType);
		}
		// Runs for fresh and recycled views alike, so each getView shows whatever data is stored
		// at that moment.
		bindHolder(holder, position);
		return convertView;
	}

	/**
	 * Looks up every id of every card layout in one pass. findViewById returns null for ids that
	 * the inflated layout lacks, so one holder type serves all eight cards, and each binder finds
	 * only its own card's fields filled. A cast of null succeeds, so absent views cause no error
	 * here.
	 */
	private ViewHolder createHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.titleLayout1 = (RelativeLayout) convertView
				.findViewById(R.id.rlTitleLayout1);
		holder.tempChartLayout = (FrameLayout) convertView
				.findViewById(R.id.tempChartLayout);
		holder.expandIcon1 = (ImageView) convertView
				.findViewById(R.id.ivExpand1);
		holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
		holder.temp1 = (TextView) convertView.findViewById(R.id.tvTemp1);
		holder.temp2 = (TextView) convertView.findViewById(R.id.tvTemp2);
		holder.temp3 = (TextView) convertView.findViewById(R.id.tvTemp3);
		holder.noDataText = (TextView) convertView.findViewById(R.id.tvNoData);
		holder.hourChart = (LineChartView) convertView
				.findViewById(R.id.hourChart);
		holder.trendView = (TrendView) convertView.findViewById(R.id.trendView);
		holder.view1 = convertView.findViewById(R.id.view1);
		holder.view2 = convertView.findViewById(R.id.view2);
		holder.view3 = convertView.findViewById(R.id.view3);
		holder.view4 = convertView.findViewById(R.id.view4);
		holder.view5 = convertView.findViewById(R.id.view5);
		holder.view6 = convertView.findViewById(R.id.view6);
		holder.dateDes1 = (TextView) convertView.findViewById(R.id.tvDateDes1);
		holder.dateDes2 = (TextView) convertView.findViewById(R.id.tvDateDes2);
		holder.dateDes3 = (TextView) convertView.findViewById(R.id.tvDateDes3);
		holder.dateDes4 = (TextView) convertView.findViewById(R.id.tvDateDes4);
		holder.dateDes5 = (TextView) convertView.findViewById(R.id.tvDateDes5);
		holder.dateDes6 = (TextView) convertView.findViewById(R.id.tvDateDes6);
		holder.date1 = (TextView) convertView.findViewById(R.id.tvDate1);
		holder.date2 = (TextView) convertView.findViewById(R.id.tvDate2);
		holder.date3 = (TextView) convertView.findViewById(R.id.tvDate3);
		holder.date4 = (TextView) convertView.findViewById(R.id.tvDate4);
		holder.date5 = (TextView) convertView.findViewById(R.id.tvDate5);
		holder.date6 = (TextView) convertView.findViewById(R.id.tvDate6);
		holder.weatherDay1 = (TextView) convertView
				.findViewById(R.id.tvWeatherDay1);
		holder.weatherDay2 = (TextView) convertView
				.findViewById(R.id.tvWeatherDay2);
		holder.weatherDay3 = (TextView) convertView
				.findViewById(R.id.tvWeatherDay3);
		holder.weatherDay4 = (TextView) convertView
				.findViewById(R.id.tvWeatherDay4);
		holder.weatherDay5 = (TextView) convertView
				.findViewById(R.id.tvWeatherDay5);
		holder.weatherDay6 = (TextView) convertView
				.findViewById(R.id.tvWeatherDay6);
		holder.weatherNight1 = (TextView) convertView
				.findViewById(R.id.tvWeatherNight1);
		holder.weatherNight2 = (TextView) convertView
				.findViewById(R.id.tvWeatherNight2);
		holder.weatherNight3 = (TextView) convertView
				.findViewById(R.id.tvWeatherNight3);
		holder.weatherNight4 = (TextView) convertView
				.findViewById(R.id.tvWeatherNight4);
		holder.weatherNight5 = (TextView) convertView
				.findViewById(R.id.tvWeatherNight5);
		holder.weatherNight6 = (TextView) convertView
				.findViewById(R.id.tvWeatherNight6);
		holder.weatherDayIcon1 = (ImageView) convertView
				.findViewById(R.id.ivWeatherDay1);
		holder.weatherDayIcon2 = (ImageView) convertView
				.findViewById(R.id.ivWeatherDay2);
		holder.weatherDayIcon3 = (ImageView) convertView
				.findViewById(R.id.ivWeatherDay3);
		holder.weatherDayIcon4 = (ImageView) convertView
				.findViewById(R.id.ivWeatherDay4);
		holder.weatherDayIcon5 = (ImageView) convertView
				.findViewById(R.id.ivWeatherDay5);
		holder.weatherDayIcon6 = (ImageView) convertView
				.findViewById(R.id.ivWeatherDay6);
		holder.weatherNightIcon1 = (ImageView) convertView
				.findViewById(R.id.ivWeatherNight1);
		holder.weatherNightIcon2 = (ImageView) convertView
				.findViewById(R.id.ivWeatherNight2);
		holder.weatherNightIcon3 = (ImageView) convertView
				.findViewById(R.id.ivWeatherNight3);
		holder.weatherNightIcon4 = (ImageView) convertView
				.findViewById(R.id.ivWeatherNight4);
		holder.weatherNightIcon5 = (ImageView) convertView
				.findViewById(R.id.ivWeatherNight5);
		holder.weatherNightIcon6 = (ImageView) convertView
				.findViewById(R.id.ivWeatherNight6);
		holder.weatherLayout1 = (LinearLayout) convertView
				.findViewById(R.id.weatherLayout1);
		holder.weatherLayout2 = (LinearLayout) convertView
				.findViewById(R.id.weatherLayout2);
		holder.weatherLayout3 = (LinearLayout) convertView
				.findViewById(R.id.weatherLayout3);
		holder.weatherLayout4 = (LinearLayout) convertView
				.findViewById(R.id.weatherLayout4);
		holder.weatherLayout5 = (LinearLayout) convertView
				.findViewById(R.id.weatherLayout5);
		holder.weatherLayout6 = (LinearLayout) convertView
				.findViewById(R.id.weatherLayout6);
		// Ad carousel pager plus the layout holding its position pointers.
		holder.adPager = (AutoScrollViewPager) convertView
				.findViewById(R.id.vPager);
		holder.adPointerLayout = (LinearLayout) convertView
				.findViewById(R.id.ad_view_pager_pointer_ll);
		holder.indexAdLayout = (RelativeLayout) convertView
				.findViewById(R.id.rlIndexAdv);
		// Six pollutant value texts, each paired below with its row layout.
		holder.pm25 = (TextView) convertView.findViewById(R.id.pm25_);
		holder.pm10 = (TextView) convertView.findViewById(R.id.pm10_);
		holder.o3 = (TextView) convertView.findViewById(R.id.o3_);
		holder.so2 = (TextView) convertView.findViewById(R.id.so2_);
		holder.no2 = (TextView) convertView.findViewById(R.id.no2_);
		holder.co = (TextView) convertView.findViewById(R.id.co_);
		holder.pm25Layout = (RelativeLayout) convertView
				.findViewById(R.id.rlPM25);
		holder.pm10Layout = (RelativeLayout) convertView
				.findViewById(R.id.rlPM10);
		holder.o3Layout = (RelativeLayout) convertView.findViewById(R.id.rlO3);
		holder.so2Layout = (RelativeLayout) convertView
				.findViewById(R.id.rlSO2);
		holder.no2Layout = (RelativeLayout) convertView
				.findViewById(R.id.rlNO2);
		holder.coLayout = (RelativeLayout) convertView.findViewById(R.id.rlCO);
		holder.chuanYiText = (TextView) convertView
				.findViewById(R.id.new_chuayi);
		holder.xiCheText = (TextView) convertView.findViewById(R.id.new_xiche);
		holder.yunDongText = (TextView) convertView
				.findViewById(R.id.new_yundong);
		holder.chuXingText = (TextView) convertView
				.findViewById(R.id.new_chuxing);
		holder.ziWaiXianText = (TextView) convertView
				.findViewById(R.id.new_ziwaixian);
		holder.huaZhuangText = (TextView) convertView
				.findViewById(R.id.tvHuaZhuang);
		holder.ganMaoText = (TextView) convertView.findViewById(R.id.tvGanMao);
		holder.taiYangJingText = (TextView) convertView
				.findViewById(R.id.tvTaiYangJing);
		holder.chuanYiLayout = (RelativeLayout) convertView
				.findViewById(R.id.chuanYiLayout);
		holder.xiCheLayout = (RelativeLayout) convertView
				.findViewById(R.id.xiCheLayout);
		holder.huaZhuangLayout = (RelativeLayout) convertView
				.findViewById(R.id.huaZhuangLayout);
		holder.yunDongLayout = (RelativeLayout) convertView
				.findViewById(R.id.yunDongLayout);
		holder.ganMaoLayout = (RelativeLayout) convertView
				.findViewById(R.id.ganMaoLayout);
		holder.lvYouLayout = (RelativeLayout) convertView
				.findViewById(R.id.lvYouLayout);
		holder.ziWaiXianLayout = (RelativeLayout) convertView
				.findViewById(R.id.ziWaiXianLayout);
		holder.taiYangJingLayout = (RelativeLayout) convertView
				.findViewById(R.id.taiYangJingLayout);
		holder.titleLayout = (RelativeLayout) convertView
				.findViewById(R.id.rlTitleLayout);
		// Radio group and one RadioButton per chart series (AQI and the six pollutants).
		holder.chartRadioGroup = (RadioGroup) convertView
				.findViewById(R.id.radioGroup);
		holder.zsText = (TextView) convertView.findViewById(R.id.tvZs);
		holder.expandIcon = (ImageView) convertView
				.findViewById(R.id.ivExpand);
		holder.chartLayout = (LinearLayout) convertView
				.findViewById(R.id.chartLayout);
		holder.aqiChartRadio = (RadioButton) convertView
				.findViewById(R.id.AQI_chart);
		holder.pm25ChartRadio = (RadioButton) convertView
				.findViewById(R.id.PM25_chart);
		holder.pm10ChartRadio = (RadioButton) convertView
				.findViewById(R.id.PM10_chart);
		holder.o3ChartRadio = (RadioButton) convertView
				.findViewById(R.id.O3_chart);
		holder.so2ChartRadio = (RadioButton) convertView
				.findViewById(R.id.SO2_chart);
		holder.no2ChartRadio = (RadioButton) convertView
				.findViewById(R.id.NO2_chart);
		holder.coChartRadio = (RadioButton) convertView
				.findViewById(R.id.CO_chart);
		// Life card views: a loading text, the list layout and five slots, each an icon, a title
		// and a layout, with descriptions for slots two to five only.
		holder.loadLifeText = (TextView) convertView
				.findViewById(R.id.tvLoadLife);
		holder.lifeLayout = (LinearLayout) convertView
				.findViewById(R.id.lifeLayout);
		holder.firstLifeIcon = (ImageView) convertView
				.findViewById(R.id.ivFirstLife);
		holder.secondLifeIcon = (ImageView) convertView
				.findViewById(R.id.ivSecondLife);
		holder.thirdLifeIcon = (ImageView) convertView
				.findViewById(R.id.ivThirdLife);
		holder.fourLifeIcon = (ImageView) convertView
				.findViewById(R.id.ivFourLife);
		holder.fiveLifeIcon = (ImageView) convertView
				.findViewById(R.id.ivFiveLife);
		holder.firstLifeTitle = (TextView) convertView
				.findViewById(R.id.tvFirstTitle);
		holder.secondLifeTitle = (TextView) convertView
				.findViewById(R.id.tvSecondTitle);
		holder.secondLifeDes = (TextView) convertView
				.findViewById(R.id.tvSecondDes);
		holder.thirdLifeTitle = (TextView) convertView
				.findViewById(R.id.tvThirdTitle);
		holder.thirdLifeDes = (TextView) convertView
				.findViewById(R.id.tvThirdDes);
		holder.fourLifeTitle = (TextView) convertView
				.findViewById(R.id.tvFourTitle);
		holder.fourLifeDes = (TextView) convertView
				.findViewById(R.id.tvFourDes);
		holder.fiveLifeTitle = (TextView) convertView
				.findViewById(R.id.tvFiveTitle);
		holder.fiveLifeDes = (TextView) convertView.findViewById(R.id.tvFiveDes);
		holder.showMoreText = (TextView) convertView
				.findViewById(R.id.tvShowMore);
		holder.firstLifeLayout = (LinearLayout) convertView
				.findViewById(R.id.llFirstLife);
		holder.secondLifeLayout = (LinearLayout) convertView
				.findViewById(R.id.llSecondLife);
		holder.thirdLifeLayout = (LinearLayout) convertView
				.findViewById(R.id.llThirdLife);
		holder.fourLifeLayout = (LinearLayout) convertView
				.findViewById(R.id.llFourLife);
		holder.fiveLifeLayout = (LinearLayout) convertView
				.findViewById(R.id.llFiveLife);
		// Rank card views: content and row layouts, the rank icon and its value text.
		holder.valueContentLayout=(LinearLayout) convertView.findViewById(R.id.llValueContent);
		holder.rankLayout=(RelativeLayout) convertView.findViewById(R.id.rlRankLayout);
		holder.valueLayout=(RelativeLayout) convertView.findViewById(R.id.rlValueLayout);
		holder.rankIcon=(ImageView) convertView.findViewById(R.id.ivRank);
		holder.rankValueText=(TextView) convertView.findViewById(R.id.tvRankValue);
		return holder;
	}

	/**
	 * Returns early only when both weather and city are null. So when weather is null, city is
	 * non-null, and the simple index card can fall back to city.getTqView().
	 */
	private void bindHolder(ViewHolder holder, int position) {
		if (weather == null && city == null) {
			return;
		}
		switch (getItemViewType(position)) {
		case TYPE_RANK:
			// Binders other than the life one are built anew on every bind and not stored, so only
			// what their constructors do takes effect.
			new ValueRankPanel(activity, holder,
					weather != null ? weather.getValueRanks() : null, listener);
			break;
		case TYPE_SIMPLE_INDEX:
			new ZhiShuClickListener(holder,
					weather != null ? weather.getTqView() : city.getTqView(),
					city, listener, activity);
			break;
		case TYPE_BARCHART:
			new ChartPanel(activity, holder,
					weather != null ? weather.getCharts() : null, listener);
			break;
		case TYPE_WEB_VIEW:
			new AqiDetail(holder, weather != null ? weather.getAqiView() : null,
					city, activity);
			break;
		// The life binder is kept and reused, unlike the others, so updateLifeList can push data
		// into it between binds. It is rebuilt when a bind passes a different holder than the one
		// it was built with.
		case TYPE_LIFE:
			if (lifeCard == null || lifeHolder != holder) {
				lifeCard = new DiscoveryLifeBinder(holder, activity, lifeList);
				lifeHolder = holder;
			} else {
				lifeCard.setLifeList(lifeList);
			}
			break;
		case TYPE_HOUR_TEMP:
			new TempChart(activity, holder, listener,
					weather != null ? weather.getHourTqs() : null);
			break;
		case TYPE_YB:
			// Ads come from setWeatherAds rather than weather, so this card is bound even before
			// any weather update.
			new ForecastBinder(activity, holder, listener, weatherAds);
			break;
		// TYPE_END_VIEW reaches here and gets no binding; its inflated layout is shown as is.
		default:
			break;
		}
	}

	/**
	 * Union of every view that any card layout can hold, with public fields that the binders read
	 * directly. For any one card, fields whose ids its layout lacks are null.
	 */
	public final static class ViewHolder {

		public RelativeLayout chuanYiLayout;
		public RelativeLayout huaZhuangLayout;
		public RelativeLayout xiCheLayout;
		public RelativeLayout ganMaoLayout;
		public RelativeLayout ziWaiXianLayout;
		public RelativeLayout taiYangJingLayout;
		public RelativeLayout yunDongLayout;
		public RelativeLayout lvYouLayout;
		public RelativeLayout rankLayout;
		public RelativeLayout valueLayout;
		/**
		 * Each pollutant row layout pairs with the value text of the same name, found by matching
		 * ids.
		 */
		public RelativeLayout pm25Layout;
		public RelativeLayout o3Layout;
		public RelativeLayout so2Layout;
		public RelativeLayout no2Layout;
		public RelativeLayout pm10Layout;
		public RelativeLayout coLayout;
		public RelativeLayout titleLayout;
		public RelativeLayout titleLayout1;
		public RadioGroup chartRadioGroup;
		public FrameLayout tempChartLayout;
		public LinearLayout valueContentLayout;
		public RadioButton aqiChartRadio;
		public RadioButton pm10ChartRadio;
		public RadioButton pm25ChartRadio;
		public RadioButton o3ChartRadio;
		public RadioButton so2ChartRadio;
		public RadioButton no2ChartRadio;
		public RadioButton coChartRadio;
		public RelativeLayout indexAdLayout;
		public AutoScrollViewPager adPager;
		public LinearLayout adPointerLayout;
		/**
		 * Temperature texts and the title, read from the tvTemp and tvTitle ids.
		 */
		public TextView temp2, temp1, title, temp3;
		public LineChartView hourChart;
		public TrendView trendView;
		/**
		 * view1 to view6 and the six-slot groups below share the suffix 1 to 6, so slot n is built
		 * from the ids ending in n.
		 */
		public View view1, view2, view3, view4, view5, view6;
		public TextView firstLifeTitle, secondLifeTitle, secondLifeDes,
				thirdLifeTitle, thirdLifeDes, fourLifeTitle, fourLifeDes,
				showMoreText;
		public TextView date1, date2, date3, date4, date5, date6;
		public TextView dateDes1, dateDes2, dateDes3, dateDes4, dateDes5,
				dateDes6;
		public TextView weatherDay1, weatherNight1, weatherDay2, weatherNight2,
				weatherDay3, weatherNight3, weatherDay4, weatherNight4,
				weatherDay5, weatherNight5, weatherDay6, weatherNight6;
		public TextView no2, co, so2, pm25, pm10, o3;
		public TextView chuanYiText, huaZhuangText;
		public TextView zsText;
		public TextView xiCheText;
		public TextView yunDongText;
		public TextView ganMaoText;
		public TextView taiYangJingText;
		public TextView chuXingText;
		public TextView ziWaiXianText;
		public TextView loadLifeText;
		public TextView noDataText;
		public ImageView expandIcon;
		public ImageView expandIcon1;
		public LinearLayout chartLayout;
		public LinearLayout weatherLayout1;
		public LinearLayout weatherLayout2;
		public LinearLayout weatherLayout3;
		public LinearLayout weatherLayout4;
		public LinearLayout weatherLayout5;
		public LinearLayout weatherLayout6;
		public ImageView firstLifeIcon;
		public ImageView secondLifeIcon;
		public ImageView thirdLifeIcon;
		public ImageView fourLifeIcon;
		public ImageView fiveLifeIcon;
		public LinearLayout firstLifeLayout;
		public LinearLayout secondLifeLayout;
		public LinearLayout thirdLifeLayout;
		public LinearLayout fourLifeLayout;
		public TextView fiveLifeTitle;
		public TextView fiveLifeDes;
		public LinearLayout fiveLifeLayout;
		public LinearLayout lifeLayout;
		public ImageView weatherDayIcon1;
		public ImageView weatherDayIcon2;
		public ImageView weatherDayIcon3;
		public ImageView weatherDayIcon4;
		public ImageView weatherDayIcon5;
		public ImageView weatherDayIcon6;
		public ImageView weatherNightIcon1;
		public ImageView weatherNightIcon2;
		public ImageView weatherNightIcon3;
		public ImageView weatherNightIcon4;
		public ImageView weatherNightIcon5;
		public ImageView weatherNightIcon6;
		/**
		 * Rank icon and value text, looked up from ivRank and tvRankValue.
		 */
		public ImageView rankIcon;
		public TextView rankValueText;
	}

}
