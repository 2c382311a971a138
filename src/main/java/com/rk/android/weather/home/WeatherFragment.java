/*
 * Shows one city's weather: it first draws the values cached on the City record, then starts a
 * WeatherFetchTask and an AdListTask that are handed this fragment's WeatherHandler. A Weather
 * result given to handleWeather is written to the city content provider and the memory cache, then
 * redrawn. The ListView header holds the AQI block, current conditions, six forecast cards and
 * four buttons that open detail activities through the host activity's parent. Background images
 * and animated effect views follow the AQI and weather string, and the list's scroll position
 * turns pull-to-refresh on or off. Only the two-argument constructor sets activity, without which
 * no views are built; onCreate registers the handler and onDestroy removes it.
 */
package com.rk.android.weather.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.WeatherCardAdapter;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.task.LoadDiscoveryLifeTask;
import com.rk.android.weather.task.AdListTask;
import com.rk.android.weather.task.WeatherFetchTask;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.IndexData;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherIconUtils;
import com.rk.android.weather.util.WeekdayUtils;
import com.rk.android.weather.util.WeatherLookup;
import com.rk.android.weather.util.AqiColorUtils;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.WeatherResources;
import com.rk.android.weather.ui.ShowKqzsActivity;
import com.rk.android.weather.ui.ShowShzsActivity;
import com.rk.android.weather.ui.ShowTqybActivity;
import com.rk.android.weather.ui.ValueDesActivity;
import com.rk.android.weather.ui.WeatherLifeActivity;
import com.rk.android.weather.ui.YuBaoDetailActivity;
import com.rk.android.weather.ui.view.WeatherTypefacedTextView;
import com.rk.android.weather.ui.view.weather_view.BirdView;
import com.rk.android.weather.ui.view.weather_view.LightView;
import com.rk.android.weather.ui.view.weather_view.MovingImageView;
import com.rk.android.weather.ui.view.weather_view.RainView;
import com.rk.android.weather.ui.view.weather_view.SnowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
@SuppressLint("ValidFragment")
public class WeatherFragment extends Fragment implements OnClickListener,
		OnPullEventListener<ScrollView>, OnRefreshListener<ScrollView> {

	/**
	 * Message codes shared with the handler and other registered handlers; of these, the code in
	 * this class only sends MSG_REFRESH_DONE, from notifyHandlers.
	 */
	public final static int MSG_WEATHER_LOADED = 10001;
	public final static int MSG_AQI_LOADED = 10002;
	public final static int MSG_TQYB_LOADED = 10003;
	public final static int MSG_REFRESH_DONE = 10004;
	public final static int MSG_ERROR = 10005;
	public final static int MSG_LOCATION_CHANGED = 10006;
	public final static int MSG_UPDATE_TIME = 10007;
	public final static String AUTO_LOCATION_EXTRA = "auto_location";

	/**
	 * Scroll state and pending flag are held for other classes through the getters and setters
	 * below; nothing in this class reads them itself.
	 */
	private int scrollState = 0;
	private boolean pending = false;
	
	private boolean showAqiIcon = true;
	
	private boolean autoRefresh = true;
	
	private boolean showAnimation = true;
	
	/**
	 * Defaults to "AQI" and is changed only through setIndexType.
	 */
	private String indexType = "AQI";

	/**
	 * List whose first, non-selectable header is currentConditionHeader, so every card, button and
	 * AQI view scrolls with it; its first child and position feed getScrollY.
	 */
	ListView forecastList;
	PullToRefreshScrollView scrollView;

	/**
	 * Container for the animated effect views; most effect methods clear it before adding their
	 * own views, and updateWeatherViews clears it on every redraw.
	 */
	private FrameLayout weatherBgLayout;
	private TextView currentTempText;
	private TextView windText;
	private TextView humidityText;
	private LinearLayout aqiLayout;
	private TextView qualityText;
	private TextView rankingText;
	/**
	 * Despite its name this view shows the AQI number, and getTipText parses it back to pick
	 * advice.
	 */
	private WeatherTypefacedTextView temperatureText;
	/**
	 * Kept invisible until showKaTongIcon sets its image; showTipPopup anchors the tip popup to
	 * it.
	 */
	private ImageView kaTongIcon;
	/**
	 * Visible whenever WeatherSettings holds a last message, which showTipPopup consumes.
	 */
	private ProgressBar newMessageProgress;
	private TextView publishTimeText;
	
	/**
	 * Spacer inside the header sized to titleHeightOffset so content starts below the title bar.
	 */
	private View topView;

	private View titleView;
	private View statusBarView;
	LinearLayout titleBgLayout;
	/**
	 * Second status-bar-height view; its layout height is part of titleHeightOffset even when it
	 * stays GONE.
	 */
	private View statusBarSpacer;

	private ImageView tqybButton;
	
	private ImageView shzsButton;
	
	private ImageView kqzsButton;
	
	private ImageView shzxButton;

	/**
	 * Six forecast cards; card N shows entry N-1 of tqYuBaoList and opens it in onClick.
	 */
	private LinearLayout weatherLayout1;
	private LinearLayout weatherLayout2;
	private LinearLayout weatherLayout3;
	private LinearLayout weatherLayout4;
	private LinearLayout weatherLayout5;
	private LinearLayout weatherLayout6;

	private ImageView weatherIcon1;
	private ImageView weatherIcon2;
	private ImageView weatherIcon3;
	private ImageView weatherIcon4;
	private ImageView weatherIcon5;
	private ImageView weatherIcon6;

	private TextView timeText1;
	private TextView timeText2;
	private TextView timeText3;
	private TextView timeText4;
	private TextView timeText5;
	private TextView timeText6;

	private TextView tempMaxText1;
	private TextView tempMaxText2;
	private TextView tempMaxText3;
	private TextView tempMaxText4;
	private TextView tempMaxText5;
	private TextView tempMaxText6;

	private TextView tempMinText1;
	private TextView tempMinText2;
	private TextView tempMinText3;
	private TextView tempMinText4;
	private TextView tempMinText5;
	private TextView tempMinText6;

	private TextView weatherText1;
	private TextView weatherText2;
	private TextView weatherText3;
	private TextView weatherText4;
	private TextView weatherText5;
	private TextView weatherText6;

	/**
	 * Set by bindForecast only to a list of at least six entries, otherwise null; read by the
	 * detail pages and getSunText.
	 */
	private List<TqYuBao> tqYuBaoList;

	/**
	 * Last Weather drawn by updateWeatherViews; stays null until a fetch result arrives, so the
	 * detail pages then fall back to city.
	 */
	private Weather weather;

	private AbsListView.OnScrollListener scrollListener = new ScrollListener(
			this);
	
	View.OnClickListener clickListener = new AqiClickListener(this);

	/**
	 * Set only by the two-argument constructor; when null, onViewCreated builds nothing.
	 */
	Activity activity;
	/**
	 * Current weather fetch; refreshWeather checks it is not RUNNING before starting another, and
	 * updateRefreshMode may cancel it.
	 */
	private WeatherFetchTask weatherTask;
	private AdListTask indexTask;
	/**
	 * City whose postID keys the fetch, the provider row and the cache entry; refreshWeather needs
	 * it non-null.
	 */
	City city;
	/**
	 * Kept so showTipPopup can refuse to open a second popup while one is showing.
	 */
	private PopupWindow tipPopup;
	private WeatherCardAdapter adapter;
	/**
	 * Three stacked background images: bgImage and blurredImage get resources directly,
	 * normalImage is loaded through ImageLoader.
	 */
	ImageView bgImage;
	ImageView normalImage;
	ImageView blurredImage;

	/**
	 * Created in onCreate, added to the application's handler list, and passed to every task
	 * started here.
	 */
	private Handler handler = null;

	View currentConditionHeader;

	/**
	 * Chosen from the clock in initContent, then from the background resource in
	 * applyWeatherBackground; the effect methods pick their day or night layouts from it, so the
	 * background must be applied before the effect.
	 */
	private boolean isDay = false;
	float scrollAlpha;
		
	/**
	 * Status bar spacer height plus title height, e.g. 60 + 120 = 180 px; used for the header
	 * spacer and added to every getScrollY result.
	 */
	private int titleHeightOffset;
	

	/**
	 * The framework re-creates fragments through this empty constructor, which leaves activity and
	 * city null, so such an instance shows an empty layout.
	 */
	public WeatherFragment() {
	}

	/**
	 * Both values are needed before onViewCreated: activity for sizes, inflating and tasks, city
	 * for the cached values and postID.
	 */
	public WeatherFragment(Activity activity, City city) {
		this.activity = activity;
		this.city = city;
	}
	
	public int getScrollState() {
		return scrollState;
	}

	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
	

	public boolean isShowAqiIcon() {
		return showAqiIcon;
	}

	public void setShowAqiIcon(boolean showAqiIcon) {
		this.showAqiIcon = showAqiIcon;
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}
	
	

	public boolean isShowAnimation() {
		return showAnimation;
	}

	public void setShowAnimation(boolean showAnimation) {
		this.showAnimation = showAnimation;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	/**
	 * The handler is made here, before onViewCreated, because initContent starts tasks that are
	 * handed it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
	}

	/**
	 * Registering with the application list lets notifyHandlers, here or elsewhere, reach this
	 * fragment; registration is skipped when the application instance is not set yet.
	 */
	private void initHandler() {
		handler = new WeatherHandler(this);
		if (RKApplication.instance != null) {
			RKApplication.instance.addHandler(handler);
		}
	}

	/**
	 * attachToRoot is false because the fragment manager adds the returned view to its container
	 * itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weather_fragment, container,
				false);
	}

	/**
	 * Title views are set up first, since initContent uses titleHeightOffset and titleView's
	 * height computed there.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (activity != null) {
			initTitleViews(view);
			initContent(view);
		}
	}

	/**
	 * Looks up the list, background images and title views, and computes titleHeightOffset.
	 */
	private void initTitleViews(View view) {
		forecastList = (ListView) view.findViewById(R.id.drag_list);

		blurredImage = (ImageView) view.findViewById(R.id.blurred_image);
		normalImage = (ImageView) view.findViewById(R.id.normal_image);
		bgImage = (ImageView) view.findViewById(R.id.bg_image);

		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		weatherBgLayout = (FrameLayout) view.findViewById(R.id.weatherBg);
		titleView = view.findViewById(R.id.titleView);
		
		titleBgLayout = (LinearLayout) view.findViewById(R.id.titleBg);
		// The title background starts fully transparent.
		titleBgLayout.setAlpha(0);
		statusBarView = view.findViewById(R.id.statusBarView);
		statusBarView.setVisibility(View.GONE);
		statusBarSpacer = view.findViewById(R.id.statusBarView1);
		statusBarSpacer.setVisibility(View.GONE);

		// From API level 19 both status bar views are given the status bar height and shown; below
		// that they stay GONE with their layout height. The same LayoutParams object is set on
		// both, so they always share one height.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
			params.height = ScreenUtil.getStatusBarHeight(activity);
			statusBarView.setLayoutParams(params);
			statusBarView.setVisibility(View.VISIBLE);
			statusBarSpacer.setLayoutParams(params);
			statusBarSpacer.setVisibility(View.VISIBLE);
		}
		
		// Below API 19 the spacer is GONE, but its layout height is still added here.
		titleHeightOffset = statusBarSpacer.getLayoutParams().height + titleView.getLayoutParams().height;
	}

	/**
	 * Each card gets a third of the screen width, e.g. 1080 px → 360 px; all six share one
	 * LayoutParams object, so changing it changes every card.
	 */
	private void initWeatherCards(View view) {
		weatherLayout1 = (LinearLayout) view.findViewById(R.id.llWeather1);
		weatherLayout1.setOnClickListener(this);
		weatherIcon1 = (ImageView) view.findViewById(R.id.ivWeatherIcon1);
		timeText1 = (TextView) view.findViewById(R.id.tvTimeStr1);
		tempMaxText1 = (TextView) view.findViewById(R.id.tvTempMax1);
		tempMinText1 = (TextView) view.findViewById(R.id.tvTempMin1);
		weatherText1 = (TextView) view.findViewById(R.id.tvWeatherStr1);

		weatherLayout2 = (LinearLayout) view.findViewById(R.id.llWeather2);
		weatherLayout2.setOnClickListener(this);
		weatherIcon2 = (ImageView) view.findViewById(R.id.ivWeatherIcon2);
		timeText2 = (TextView) view.findViewById(R.id.tvTimeStr2);
		tempMaxText2 = (TextView) view.findViewById(R.id.tvTempMax2);
		tempMinText2 = (TextView) view.findViewById(R.id.tvTempMin2);
		weatherText2 = (TextView) view.findViewById(R.id.tvWeatherStr2);

		weatherLayout3 = (LinearLayout) view.findViewById(R.id.llWeather3);
		weatherLayout3.setOnClickListener(this);
		weatherIcon3 = (ImageView) view.findViewById(R.id.ivWeatherIcon3);
		timeText3 = (TextView) view.findViewById(R.id.tvTimeStr3);
		tempMaxText3 = (TextView) view.findViewById(R.id.tvTempMax3);
		tempMinText3 = (TextView) view.findViewById(R.id.tvTempMin3);
		weatherText3 = (TextView) view.findViewById(R.id.tvWeatherStr3);

		weatherLayout4 = (LinearLayout) view.findViewById(R.id.llWeather4);
		weatherLayout4.setOnClickListener(this);
		weatherIcon4 = (ImageView) view.findViewById(R.id.ivWeatherIcon4);
		timeText4 = (TextView) view.findViewById(R.id.tvTimeStr4);
		tempMaxText4 = (TextView) view.findViewById(R.id.tvTempMax4);
		tempMinText4 = (TextView) view.findViewById(R.id.tvTempMin4);
		weatherText4 = (TextView) view.findViewById(R.id.tvWeatherStr4);

		weatherLayout5 = (LinearLayout) view.findViewById(R.id.llWeather5);
		weatherLayout5.setOnClickListener(this);
		weatherIcon5 = (ImageView) view.findViewById(R.id.ivWeatherIcon5);
		timeText5 = (TextView) view.findViewById(R.id.tvTimeStr5);
		tempMaxText5 = (TextView) view.findViewById(R.id.tvTempMax5);
		tempMinText5 = (TextView) view.findViewById(R.id.tvTempMin5);
		weatherText5 = (TextView) view.findViewById(R.id.tvWeatherStr5);

		weatherLayout6 = (LinearLayout) view.findViewById(R.id.llWeather6);
		weatherLayout6.setOnClickListener(this);
		weatherIcon6 = (ImageView) view.findViewById(R.id.ivWeatherIcon6);
		timeText6 = (TextView) view.findViewById(R.id.tvTimeStr6);
		tempMaxText6 = (TextView) view.findViewById(R.id.tvTempMax6);
		tempMinText6 = (TextView) view.findViewById(R.id.tvTempMin6);
		weatherText6 = (TextView) view.findViewById(R.id.tvWeatherStr6);

		ViewGroup.LayoutParams params = weatherLayout1
				.getLayoutParams();
		params.width = ScreenUtil.getScreenWidth(activity) / 3;
		weatherLayout1.setLayoutParams(params);
		weatherLayout2.setLayoutParams(params);
		weatherLayout3.setLayoutParams(params);
		weatherLayout4.setLayoutParams(params);
		weatherLayout5.setLayoutParams(params);
		weatherLayout6.setLayoutParams(params);
	}

	/**
	 * Searches the header view passed in, so it must run after the header is inflated and after
	 * initTitleViews has set titleHeightOffset.
	 */
	private void initAqiViews(View view) {
		// 填充空数据， 占据下拉刷新的空间
		topView = view.findViewById(R.id.topView);
		ViewGroup.LayoutParams topParams = topView.getLayoutParams();
		topParams.height = titleHeightOffset;
		topView.setLayoutParams(topParams);
		
		initTqybButtons(view);
		qualityText = (TextView) view.findViewById(R.id.you);
		temperatureText = (WeatherTypefacedTextView) view
				.findViewById(R.id.temperature);
		aqiLayout = (LinearLayout) view.findViewById(R.id.kqzlzsLayout);
		aqiLayout.setOnClickListener(new RefreshClickListener(this));

		qualityText = (TextView) view.findViewById(R.id.you);

		currentTempText = (TextView) view.findViewById(R.id.tvCurrentTemp);
		windText = (TextView) view.findViewById(R.id.tvFengLi);
		humidityText = (TextView) view.findViewById(R.id.tvShiDu);
		rankingText = (TextView) view.findViewById(R.id.paiming);
		rankingText.setOnClickListener(clickListener);

		
		// getString needs the fragment attached to an activity, otherwise it throws, so a literal
		// label is used before attachment; the same check recurs wherever getString is called.
		if (!isAdded()) {
			rankingText.setText("全国排名 --");
		} else {
			rankingText.setText(new StringBuilder(
					getString(R.string.kqzlpm)).append(" --")
					.toString());
		}

		kaTongIcon = (ImageView) view.findViewById(R.id.ivKaTong);
		kaTongIcon.setVisibility(View.INVISIBLE);
		kaTongIcon.setOnClickListener(new ActionClickListener(this));
		
		newMessageProgress = (ProgressBar) view
				.findViewById(R.id.pbNewMessage);
		// A stored last message keeps the progress visible until showTipPopup clears it.
		if (TextUtils.isEmpty(WeatherSettings.getLastMessage())) {
			newMessageProgress.setVisibility(View.GONE);
		} else {
			newMessageProgress.setVisibility(View.VISIBLE);
		}
		publishTimeText = (TextView) view.findViewById(R.id.tvPublishTime);
	}

	/**
	 * Buttons are square with side (screen width − 2 × title height) / 4, e.g. (1080 − 240) / 4 =
	 * 210 px; the four share one LayoutParams object.
	 */
	private void initTqybButtons(View view) {
		tqybButton = (ImageView) view.findViewById(R.id.ivTqyb);
		tqybButton.setOnClickListener(this);
		shzsButton = (ImageView) view.findViewById(R.id.ivShzs);
		shzsButton.setOnClickListener(this);
		kqzsButton = (ImageView) view.findViewById(R.id.ivKqzs);
		kqzsButton.setOnClickListener(this);
		shzxButton = (ImageView) view.findViewById(R.id.ivShzx);
		shzxButton.setOnClickListener(this);
		int size = (ScreenUtil.getScreenWidth(activity) - (titleView
				.getLayoutParams().height * 2)) / 4;
		ViewGroup.LayoutParams params = tqybButton
				.getLayoutParams();
		params.width = size;
		params.height = size;
		tqybButton.setLayoutParams(params);
		shzsButton.setLayoutParams(params);
		kqzsButton.setLayoutParams(params);
		shzxButton.setLayoutParams(params);
	}

	/**
	 * Sets the initial background from the clock, wires the refresh listeners, builds the list
	 * header, then starts the fetch and draws cached values.
	 */
	private void initContent(View view) {
		if (WeatherResources.isNight(System.currentTimeMillis())) {
			bgImage.setImageResource(R.drawable.ybga_n_yin);
			normalImage.setImageResource(R.drawable.ybga_n_yin);
			blurredImage.setImageResource(R.drawable.ybgablur_n);
			isDay = false;
		} else {
			bgImage.setImageResource(R.drawable.ybga_yin);
			normalImage.setImageResource(R.drawable.ybga_yin);
			blurredImage.setImageResource(R.drawable.ybgablur_yin);
			isDay = true;
		}

		scrollView.setOnRefreshListener(this);
		scrollView.setOnPullEventListener(this);

		scrollView.setMode(Mode.PULL_FROM_START);

		currentConditionHeader = LayoutInflater.from(activity).inflate(
				R.layout.weather_current_condition, null);

		// Screen height minus the dp_size_70 dimension, e.g. 1920 − 210 = 1710; updateRefreshMode
		// compares the scroll distance against half of this.
		scrollThreshold = (ScreenUtil.getScreenHeight(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dp_size_70));
		forecastList.setDivider(null);
		// The header is added before setAdapter, which older Android releases require for header
		// views.
		forecastList.addHeaderView(currentConditionHeader, null, false);

		adapter = new WeatherCardAdapter(activity, city, this);
		forecastList.setAdapter(adapter);
		forecastList.setOnScrollListener(scrollListener);
		forecastList.setSelection(0);

		// Both lookups search currentConditionHeader, so they run after it is inflated.
		initAqiViews(currentConditionHeader);

		initWeatherCards(currentConditionHeader);

		// Starting in the refreshing state shows the indicator; PullToRefresh 2.1.1 calls onRefresh
		// only after a pull, so the weather fetch is started here as soon as the view is built.
		// Cached city values are drawn right after, while the fetch runs.
		scrollView.setRefreshing();
		refreshWeather();

		updateCityViews();
	}

	/**
	 * Updates the temporary-city row whose postID matches with a fresh refreshTime and the AQI and
	 * forecast fields, then caches the Weather; any exception is printed and swallowed, and the
	 * cache put is skipped when the update throws.
	 */
	public void saveWeather(City city, Weather weather) {
		String pid = city.getPostID();
		try {
			ContentValues values = new ContentValues();
			values.put("refreshTime", System.currentTimeMillis());
			activity.getContentResolver().update(CityProvider.TMPCITY_CONTENT_URI,
					buildContentValues(values, weather), "postID=?", new String[] { pid });
			// 更新内存中的缓存
			RKApplication.cache.put(pid, weather);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null weather only the values passed in (refreshTime) are written; ranking is stored
	 * as text and tqView as Gson JSON, so readers must parse both back.
	 */
	private ContentValues buildContentValues(ContentValues values,
			Weather weather) {
		if (weather != null) {
			values.put("aqi", weather.getAqiView().getAqi());
			values.put("pm25", weather.getAqiView().getPm25());
			values.put("pm10", weather.getAqiView().getPm10());
			values.put("no2", weather.getAqiView().getNo2());
			values.put("so2", weather.getAqiView().getSo2());
			values.put("co", weather.getAqiView().getCo());
			values.put("o3", weather.getAqiView().getO3());

			values.put("quality", weather.getAqiView().getQuality());
			values.put("ranking",
					String.valueOf(weather.getAqiView().getRanking()));

			Gson gson = new Gson();
			String tqViewJson = gson.toJson(weather.getTqView());
			values.put("tqView", tqViewJson);
		}
		return values;
	}


	/**
	 * 根据列表滚动位置控制下拉刷新
	 * 
	 * @param i 滚动距离
	 */
	void updateRefreshMode(final int i) {
		// A distance of 0 re-enables pulling from the top; any other distance disables it while
		// idle (RESET). During a pull or refresh, scrolling past half the threshold, e.g. over 855
		// when it is 1710, ends the refresh and cancels the fetch; below that nothing changes.
		if (i == 0) {
			scrollView.setMode(Mode.PULL_FROM_START);
		} else if (scrollView.getState() == State.RESET) {
			scrollView.setMode(Mode.DISABLED);
		} else if (i > scrollThreshold / 2) { 
			// 滑动超过阈值， 取消下拉刷新
			scrollView.onRefreshComplete();
			
			if (weatherTask !=null) {
				// cancel(true) also interrupts the task's thread if it is running.
				weatherTask.cancel(true);
			}
		}
	}
	
	/**
	 * Null weather returns early whatever activity is, because the next check needs a non-null
	 * weather too; a result is saved before it is redrawn and cached again.
	 */
	void handleWeather(Weather weather) {
		if (weather == null && activity != null) {
			return;

		}

		if (city != null && weather != null) {
			saveWeather(city, weather);
			updateWeatherViews(weather, true);
			RKApplication.cache.put(city.getPostID(), weather);
		}
	}

	/**
	 * adapter is created in initContent, so this must not be called before the views exist.
	 */
	void setAds(List<WeatherAD> ads) {
		adapter.setWeatherAds(ads);
	}

	/**
	 * Draws from the City record alone; the publish time is a fixed placeholder until a fetched
	 * Weather replaces it.
	 */
	private void updateCityViews() {
		publishTimeText.setText("[08:00发布]");
		if (city != null) {
			// A ranking of 0 counts as unknown and leaves the "--" label set in initAqiViews.
			if (city.getRanking() != 0) {
				if (!isAdded()) {
					rankingText.setText("全国排名 " + city.getRanking());
				} else {
					rankingText
							.setText(new StringBuilder(
									getString(R.string.kqzlpm))
									.append(" ")
									.append(city.getRanking())
									.toString());
				}
			}
			temperatureText.setText(String.valueOf(city.getAqi()));
			qualityText.setText(city.getQuality());
			qualityText.setBackgroundResource(AqiColorUtils.getQualityBackground(city
					.getAqi()));

			// Without a TqView the fields show fixed fallbacks, and bindForecast with a null
			// TqView clears tqYuBaoList.
			currentTempText.setText(city.getTqView() == null ? "0℃" : city
					.getTqView().getTemp() + "℃");
			windText.setText(city.getTqView() == null ? "无风" : city.getTqView()
					.getFengXiang() + city.getTqView().getFengLi());
			humidityText.setText(city.getTqView() == null ? "0%" : city
					.getTqView().getShiDu());
			bindForecast(city.getTqView(),
					city.getTqView() == null ? null : city.getTqView()
							.getTqYuBaos());

			applyWeatherBackground(
					city.getAqi(),
					city.getTqView() == null ? null : city.getTqView()
							.getWeather());
			showWeatherEffect(city.getTqView() == null ? null : city.getTqView()
					.getWeather());
			showKaTongIcon(WeatherResources.getPollutionIcon(city.getAqi(),
					city.getTqView() == null ? null : city.getTqView()
							.getWeather()));
		}
	}

	/**
	 * Clears the effect layer, records the Weather, then redraws ranking, publish time, AQI,
	 * current conditions, forecast, background and effect; the adapter is updated after the branch
	 * in every case.
	 */
	void updateWeatherViews(Weather weather, boolean animate) {
		weatherBgLayout.removeAllViews();
		if (weather != null || activity == null) {
			this.weather = weather;
			if (weather.getAqiView().getRanking() != 0) {
				if (!isAdded()) {
					rankingText.setText("全国排名 " + weather.getAqiView().getRanking());
				}  else {
					rankingText.setText(new StringBuilder(
							getString(R.string.kqzlpm)).append(" ")
							.append(weather.getAqiView().getRanking())
							.toString());
				}
			}
			
			// The publish label keeps its previous text when the new update time is empty.
			if (!TextUtils.isEmpty(weather.getTqView().getLastUpdateTime())) {
				publishTimeText.setText("[" + weather.getTqView().getLastUpdateTime() + "发布]");
			}
			
			temperatureText.setText(String.valueOf(weather.getAqiView().getAqi()));
			qualityText.setText(weather.getAqiView().getQuality());
			qualityText.setBackgroundResource(AqiColorUtils.getQualityBackground(weather.getAqiView().getAqi()));
			
			currentTempText.setText(weather.getTqView().getTemp() + "℃");
			windText.setText(weather.getTqView().getFengXiang() + weather.getTqView().getFengLi());
			humidityText.setText(weather.getTqView().getShiDu());
			// When the fetched TqView has no forecast list, the city's cached one is used so the
			// cards do not go blank.
			if (weather.getTqView().getTqYuBaos() != null) {
				bindForecast(weather.getTqView(), weather.getTqView().getTqYuBaos());
			} else {
				bindForecast(weather.getTqView(), city == null || city.getTqView() == null ? null : city.getTqView().getTqYuBaos());
			}
			applyWeatherBackground(weather.getAqiView().getAqi(), weather.getTqView().getWeather());
			showWeatherEffect(weather.getTqView().getWeather());
			showKaTongIcon(WeatherResources.getPollutionIcon(weather.getAqiView().getAqi(),
							weather.getTqView().getWeather()));
		}

		adapter.updateWeather(weather, city);
		adapter.notifyDataSetChanged();
	}

	/**
	 * With fewer than six entries but a TqView, builds six identical entries from today's TqView
	 * values with fixed times "06:00" and "07:00", so all cards show today's weather. Only a null
	 * TqView clears tqYuBaoList; otherwise the list passed in is kept, and its entries are changed
	 * in place below.
	 */
	private void bindForecast(TqView tqView, List<TqYuBao> tqYuBaos) {
		if (tqYuBaos == null || tqYuBaos.size() < 6) {
			if (tqView == null) {
				tqYuBaoList = null;
				return;
			} else {
				tqYuBaos = new ArrayList<TqYuBao>();
				for (int i = 0; i < 6; i++) {
					tqYuBaos.add(new TqYuBao(tqView.getWeatherDay(), tqView
							.getWeatherNight(), tqView.getTempMax(), tqView
							.getTempMin(), tqView.getFengXiang(), tqView
							.getFengXiang(), tqView.getFengLi(),
							tqView.getFengLi(), "06:00", "07:00"));
				}
			}
		}

		if (tqYuBaos == null || tqYuBaos.size() < 6) {
			tqYuBaoList = null;
		} else {
			this.tqYuBaoList = tqYuBaos;

			// Only the first entry carries the current temperature, read later from the shared
			// list.
			tqYuBaoList.get(0).setCurrentTemp(String.valueOf(tqView.getTemp()));
			// Each card's icon comes from the entry's day weather string, turned into a condition
			// code and then into an icon resource.
			weatherIcon1.setImageResource(WeatherIconUtils
					.currentWeatherIcon(WeatherLookup.getConditionCode(tqYuBaos
							.get(0).getWeatherDay())));
			weatherText1.setText(tqYuBaos.get(0).getWeather());
			tempMaxText1
					.setText(tqYuBaos.get(0).getTempMax() + "\u00b0" + "");
			tempMinText1
					.setText(tqYuBaos.get(0).getTempMin() + "\u00b0" + "");
			// Setting week on the entry as well makes the detail pages show the same label as the
			// card.
			timeText1.setText("今天");
			tqYuBaos.get(0).setWeek("今天");

			weatherIcon2.setImageResource(WeatherIconUtils
					.currentWeatherIcon(WeatherLookup.getConditionCode(tqYuBaos
							.get(1).getWeatherDay())));
			weatherText2.setText(tqYuBaos.get(1).getWeather());
			tempMaxText2
					.setText(tqYuBaos.get(1).getTempMax() + "\u00b0" + "");
			tempMinText2
					.setText(tqYuBaos.get(1).getTempMin() + "\u00b0" + "");
			// Cards two to six are labelled with WeekdayUtils.weekdayOfOffset(1) to (5).
			String week1 = WeekdayUtils.weekdayOfOffset(1);
			timeText2.setText(week1);
			tqYuBaos.get(1).setWeek(week1);

			weatherIcon3.setImageResource(WeatherIconUtils
					.currentWeatherIcon(WeatherLookup.getConditionCode(tqYuBaos
							.get(2).getWeatherDay())));
			weatherText3.setText(tqYuBaos.get(2).getWeather());
			tempMaxText3
					.setText(tqYuBaos.get(2).getTempMax() + "\u00b0" + "");
			tempMinText3
					.setText(tqYuBaos.get(2).getTempMin() + "\u00b0" + "");
			String week2 = WeekdayUtils.weekdayOfOffset(2);
			timeText3.setText(week2);
			tqYuBaos.get(2).setWeek(week2);

			weatherIcon4.setImageResource(WeatherIconUtils
					.currentWeatherIcon(WeatherLookup.getConditionCode(tqYuBaos
							.get(3).getWeatherDay())));
			weatherText4.setText(tqYuBaos.get(3).getWeather());
			tempMaxText4
					.setText(tqYuBaos.get(3).getTempMax() + "\u00b0" + "");
			tempMinText4
					.setText(tqYuBaos.get(3).getTempMin() + "\u00b0" + "");
			String week3 = WeekdayUtils.weekdayOfOffset(3);
			timeText4.setText(week3);
			tqYuBaos.get(3).setWeek(week3);

			weatherIcon5.setImageResource(WeatherIconUtils
					.currentWeatherIcon(WeatherLookup.getConditionCode(tqYuBaos
							.get(4).getWeatherDay())));
			weatherText5.setText(tqYuBaos.get(4).getWeather());
			tempMaxText5
					.setText(tqYuBaos.get(4).getTempMax() + "\u00b0" + "");
			tempMinText5
					.setText(tqYuBaos.get(4).getTempMin() + "\u00b0" + "");
			String week4 = WeekdayUtils.weekdayOfOffset(4);
			timeText5.setText(week4);
			tqYuBaos.get(4).setWeek(week4);

			weatherIcon6.setImageResource(WeatherIconUtils
					.currentWeatherIcon(WeatherLookup.getConditionCode(tqYuBaos
							.get(5).getWeatherDay())));
			weatherText6.setText(tqYuBaos.get(5).getWeather());
			tempMaxText6
					.setText(tqYuBaos.get(5).getTempMax() + "\u00b0" + "");
			tempMinText6
					.setText(tqYuBaos.get(5).getTempMin() + "\u00b0" + "");
			String week5 = WeekdayUtils.weekdayOfOffset(5);
			timeText6.setText(week5);
			tqYuBaos.get(5).setWeek(week5);
		}
	}

	/**
	 * The icon stays invisible until the first cached or fetched values give it an image.
	 */
	private void showKaTongIcon(int id) {
		kaTongIcon.setVisibility(View.VISIBLE);
		kaTongIcon.setImageResource(id);
	}

	/**
	 * isDay is true only for the ybga and ybga_yin backgrounds, so any other resource switches the
	 * effects to their night layouts.
	 */
	private void applyWeatherBackground(int aqi, String weatherStr) {
		final int resId = WeatherResources.getBackgroundDrawable(aqi, weatherStr);
		if (resId == R.drawable.ybga || resId == R.drawable.ybga_yin) {
			isDay = true;
		} else {
			isDay = false;
		}

		bgImage.setImageResource(resId);
		ImageLoader.getInstance().displayImage("drawable://" + resId, normalImage,
				RKApplication.instance.getNoDiskPlainOptions(), RKApplication.instance.getImageLoadingListener());
		blurredImage.setImageResource(WeatherResources.getBlurBackgroundDrawable(aqi,
				weatherStr));
	}

	/**
	 * Checks run in a fixed order, so a string containing both 云 and 雨 gets showCloudyEffect.
	 * Thunder is added only for strings also containing 雨. A null or empty string adds nothing,
	 * leaving whatever the layer already holds.
	 */
	private void showWeatherEffect(String weatherString) {
		if (!TextUtils.isEmpty(weatherString)) {
			if (weatherString.contains("云")) {
				showCloudyEffect();
			} else if (weatherString.contains("雪")) {
				showSnowEffect();
			} else if (weatherString.contains("雨")) {
				showRainEffect();
				if (weatherString.contains("雷")) {
					showThunderEffect();
				}
			} else if (weatherString.contains("晴")) {
				showSunnyEffect();
			} else {
				showDefaultEffect();
			}
		}
	}

	/**
	 * The day layout computes its arguments from screen height plus status bar height (counted
	 * only from API 19), e.g. 1920 + 60 = 1980 gives (int)(1980 × 0.58) = 1148 for the cloud and
	 * 990 for the bird; the night layout passes fixed values.
	 */
	private void showSunnyEffect() {
		weatherBgLayout.removeAllViews();
		MovingImageView sunView;
		BirdView birdView;
		if (isDay) {
			int statusBarHeight = 0;
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
			}
			MovingImageView yunView = new MovingImageView(activity, R.drawable.fine_day_cloud, -150, (int)((ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 0.58), 40);
			
			birdView = new BirdView(activity, 0, (ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 1 / 2, 80);
			
			weatherBgLayout.addView(yunView);
			yunView.start();
			
			weatherBgLayout.addView(birdView);
			birdView.start();
			
			
		} else {
			sunView = new MovingImageView(activity, R.drawable.yjjc_h_a2, -150, 150, 40);			
			birdView = new BirdView(activity, 0, 150, 80);
			
			weatherBgLayout.addView(sunView);
			sunView.start();
			
			weatherBgLayout.addView(birdView);
			birdView.start();
		}
	}

	/**
	 * loadDrop and setSize (height first, then width) run before the view is added and started.
	 */
	private void showRainEffect() {
		weatherBgLayout.removeAllViews();
		RainView rainView = new RainView(activity, null);
		rainView.loadDrop();
		rainView.setSize(ScreenUtil.getScreenHeight(activity), ScreenUtil.getScreenWidth(activity));
		weatherBgLayout.addView(rainView);
		rainView.start();
	}
	
	/**
	 * Does not clear the layer, so the LightView sits on top of the rain view added just before
	 * it.
	 */
	private void showThunderEffect() {
		LightView lightView = new LightView(activity, 0, 0, 80);
		weatherBgLayout.addView(lightView);
		lightView.start();
	}

	private void showSnowEffect() {
		weatherBgLayout.removeAllViews();
		SnowView snowView = new SnowView(activity, null);
		snowView.loadDrop();
		snowView.setSize(ScreenUtil.getScreenHeight(activity), ScreenUtil.getScreenWidth(activity));
		weatherBgLayout.addView(snowView);
		snowView.start();
	}

	/**
	 * The day layout adds two cloud images sized from the screen height; the night layout adds
	 * four images with fixed arguments, all started after being added.
	 */
	private void showCloudyEffect() {
		weatherBgLayout.removeAllViews();
		if (isDay) {
			int statusBarHeight = 0;
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
			}
			MovingImageView yunView = new MovingImageView(activity, R.drawable.fine_day_cloud, -150, (int)((ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 0.58), 40);
			MovingImageView gdyView = new MovingImageView(activity, R.drawable.yjjc_h_a5, -150, (int)((ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 0.55), 20);
			weatherBgLayout.addView(yunView);
			weatherBgLayout.addView(gdyView);
			
			yunView.start();
			gdyView.start();
		} else {
			MovingImageView yunView1;
			yunView1 = new MovingImageView(activity, R.drawable.yjjc_h_a2, -150, 40, 20);
			MovingImageView gdyView1 = new MovingImageView(activity, R.drawable.yjjc_h_a5, 0, 60, 30);
			
			MovingImageView yunView2 = new MovingImageView(activity, R.drawable.yjjc_h_a3, 280, 80, 50);
			MovingImageView yunView3 = new MovingImageView(activity, R.drawable.yjjc_h_a4, 140, 130, 40);

			weatherBgLayout.addView(yunView1);
			weatherBgLayout.addView(yunView2);
			weatherBgLayout.addView(yunView3);
			weatherBgLayout.addView(gdyView1);
			
			yunView1.start();
			yunView2.start();
			yunView3.start();
			gdyView1.start();
		}
	}
	
	/**
	 * Same cloud layouts as showCloudyEffect with a BirdView added on top.
	 */
	private void showDefaultEffect() {
			weatherBgLayout.removeAllViews();
			if (isDay) {
				int statusBarHeight = 0;
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
				}
				MovingImageView yunView = new MovingImageView(activity, R.drawable.fine_day_cloud, -150, (int)((ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 0.58), 40);
				MovingImageView gdyView = new MovingImageView(activity, R.drawable.yjjc_h_a5, -150, (int)((ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 0.55), 20);

				weatherBgLayout.addView(yunView);
				weatherBgLayout.addView(gdyView);
				
				yunView.start();
				gdyView.start();
				
				BirdView birdView = new BirdView(activity, 0, (ScreenUtil.getScreenHeight(activity) + statusBarHeight) * 1 / 2, 80);
				weatherBgLayout.addView(birdView);
				birdView.start();
			} else {
				MovingImageView yunView1;
				yunView1 = new MovingImageView(activity, R.drawable.yjjc_h_a2, -150, 40, 20);
				MovingImageView gdyView1 = new MovingImageView(activity, R.drawable.yjjc_h_a5, 0, 60, 30);
				
				MovingImageView yunView2 = new MovingImageView(activity, R.drawable.yjjc_h_a3, 280, 80, 50);
				MovingImageView yunView3 = new MovingImageView(activity, R.drawable.yjjc_h_a4, 140, 130, 40);

				weatherBgLayout.addView(yunView1);
				weatherBgLayout.addView(yunView2);
				weatherBgLayout.addView(yunView3);
				weatherBgLayout.addView(gdyView1);
				
				yunView1.start();
				yunView2.start();
				yunView3.start();
				gdyView1.start();
				
				BirdView birdView = new BirdView(activity, 0, 150, 80);
				weatherBgLayout.addView(birdView);
				birdView.start();
			}
		}

	/**
	 * A stored last message wins over advice and is consumed: it is cleared and every registered
	 * handler gets MSG_REFRESH_DONE. Without a message the advice from getTipText is used, and
	 * empty text shows nothing.
	 */
	final void showTipPopup() {
		if (tipPopup != null && tipPopup.isShowing()) {
			return;
		}

		String tipText;
		if (!TextUtils.isEmpty(WeatherSettings.getLastMessage())) {
			tipText = WeatherSettings.getLastMessage();
			WeatherSettings.setLastMessage(null);
			notifyHandlers();
		} else {
			tipText = getTipText();
		}
		if (TextUtils.isEmpty(tipText)) {
			return;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.weather_tip,
				null);
		((TextView) view.findViewById(R.id.tvTip)).setText(tipText);
		LinearLayout pop_layout = (LinearLayout) view
				.findViewById(R.id.llTipLayout);
		tipPopup = new PopupWindow(pop_layout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);

		// A background drawable is set so that, with outside-touchable, a tap outside closes the
		// popup.
		tipPopup.setBackgroundDrawable(new BitmapDrawable());
		tipPopup.setFocusable(true);
		tipPopup.setOutsideTouchable(true);

		tipPopup.setContentView(pop_layout);


		// The popup sits left of and above the icon's bottom-left corner, e.g. a 90 × 90 icon
		// gives offsets −108 and −60.
		tipPopup.showAsDropDown(kaTongIcon, -(int) (kaTongIcon.getLayoutParams().width * 1.2),
				-(int) (kaTongIcon.getLayoutParams().height / 1.5));
	}

	/**
	 * Parses the AQI number shown in temperatureText; unparsable text or 0 yields null, so
	 * showTipPopup then shows nothing, e.g. "85" asks WeatherResources for the advice for 85.
	 */
	private String getTipText() {
		String tempText = String.valueOf(temperatureText.getText());
		String finalTip = null;
		if (!TextUtils.isEmpty(tempText)) {
			int temp = 0;
			try {
				temp = Integer.parseInt(tempText);
			} catch (Exception e) {
			}
			if (temp != 0) {
				finalTip = WeatherResources.getActivityAdvice(temp);
			}
		}
		return finalTip;
	}

	/**
	 * The fade-in is set only when the view is not already visible, so repeated calls do not
	 * restart it.
	 */
	final void showProgress() {
		if (newMessageProgress.getVisibility() != View.VISIBLE) {
			Animation fadeAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.fade_in);
			newMessageProgress.setAnimation(fadeAnimation);
			newMessageProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The fade-out runs only when the view is not already GONE.
	 */
	final void hideProgress() {
		if (newMessageProgress.getVisibility() != View.GONE) {
			Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.fade_out);
			newMessageProgress.setAnimation(fadeOutAnimation);
			newMessageProgress.setVisibility(View.GONE);
		}
	}
	
	private LoadDiscoveryLifeTask lifeTask;

	/**
	 * Set once a five-entry life list has been bound to the adapter.
	 */
	boolean hasLifeData = false;

	/**
	 * Starts a new load only when none is running and the network is available; the result goes to
	 * handler.
	 */
	final void fetchLifeData() {
		if ((lifeTask == null || lifeTask.getStatus() != AsyncTask.Status.RUNNING)
				&& NetworkUtils.isNetworkAvailableInApp()) {
			lifeTask = new LoadDiscoveryLifeTask(activity, false, handler);
			lifeTask.executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * Only a list of exactly five entries is bound, and only after the adapter exists.
	 */
	void bindLifeData(List<DiscoveryLife> lifeList) {
		if (lifeList != null && lifeList.size() == 5 && adapter != null) {
			hasLifeData = true;
			adapter.updateLifeList(lifeList);
		}
	}
	
	

	public List<TqYuBao> getTqYuBaoList() {
		return tqYuBaoList;
	}

	/**
	 * Returns the default sunrise/sunset text when there is no list or today's entry is null;
	 * otherwise, e.g., sunBegin "5:50" and sunEnd "19:10" give "5:50日出  19:10日落".
	 */
	public String getSunText() {
		String sunText = "6:30日出  18:30日落";
		if (tqYuBaoList == null || tqYuBaoList.size() == 0) {
		} else {
			TqYuBao todayTqYuBao = tqYuBaoList.get(0);
			if (todayTqYuBao == null) {
				
			} else {
				sunText = new StringBuilder(String.valueOf(todayTqYuBao.getSunBegin()))
						.append("日出  ")
						.append(todayTqYuBao.getSunEnd()).append("日落")
						.toString();
			}
		}
		return sunText;
	}

	/**
	 * Started through getParent(), so the host activity must be nested in a parent activity;
	 * getParent() returns null otherwise.
	 */
	final void openValueDes() {
		Intent intent = new Intent();
		intent.setClass(activity, ValueDesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("base_url", "aqi.html");
		activity.getParent().startActivity(intent);
		activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * index comes from the card clicked (0 to 5); tqYuBaoList always has at least six entries when
	 * non-null, and any exception while starting is swallowed.
	 */
	private void openForecastDetail(int index) {
		if (tqYuBaoList == null || tqYuBaoList.size() == 0) {
			return;
		}
		try {
			TqYuBao yuBao = tqYuBaoList.get(index);
			if (yuBao != null) {
				Intent intent = new Intent();
				intent.setClass(activity, YuBaoDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity_key", yuBao);
				intent.putExtras(bundle);
				activity.getParent().startActivity(intent);
				activity.getParent().overridePendingTransition(R.anim.push_bottom_in,0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Before starting, the current forecast list, including any synthesized entries, is copied
	 * into the fetched TqView or else the city's, so the page receives what the cards show inside
	 * the IndexData.
	 */
	private void openTqybPage() {
		if (weather == null && city == null) {
			return;
		}
		if (weather != null && weather.getTqView() != null) {
			weather.getTqView().setTqYuBaos(getTqYuBaoList());
		} else if (city.getTqView() != null) {
			city.getTqView().setTqYuBaos(getTqYuBaoList());
		}
		
		Intent intent = new Intent();
		intent.setClass(activity, ShowTqybActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("common_entity", new IndexData(weather, city));
		intent.putExtras(bundle);
		activity.getParent().startActivity(intent);
		activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	/**
	 * Same preparation as openTqybPage, opening ShowShzsActivity instead.
	 */
	private void openShzsPage() {
		if (weather == null && city == null) {
			return;
		}
		if (weather != null && weather.getTqView() != null) {
			weather.getTqView().setTqYuBaos(getTqYuBaoList());
		} else if (city.getTqView() != null) {
			city.getTqView().setTqYuBaos(getTqYuBaoList());
		}
		
		Intent intent = new Intent();
		intent.setClass(activity, ShowShzsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("common_entity", new IndexData(weather, city));
		intent.putExtras(bundle);
		activity.getParent().startActivity(intent);
		activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	/**
	 * Same preparation as openTqybPage, opening ShowKqzsActivity instead.
	 */
	private void openKqzsPage() {
		if (weather == null && city == null) {
			return;
		}
		if (weather != null && weather.getTqView() != null) {
			weather.getTqView().setTqYuBaos(getTqYuBaoList());
		} else if (city.getTqView() != null) {
			city.getTqView().setTqYuBaos(getTqYuBaoList());
		}
		
		Intent intent = new Intent();
		intent.setClass(activity, ShowKqzsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("common_entity", new IndexData(weather, city));
		intent.putExtras(bundle);
		activity.getParent().startActivity(intent);
		activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}
	
	/**
	 * Opens WeatherLifeActivity without passing any data.
	 */
	private void openShzxPage() {
		Intent intent = new Intent();
		intent.setClass(activity, WeatherLifeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.getParent().startActivity(intent);
		activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Cards llWeather1 to llWeather6 open forecast entries 0 to 5; the four header buttons open
	 * their pages, and other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.llWeather1: {
			openForecastDetail(0);
			break;
		}
		case R.id.llWeather2: {
			openForecastDetail(1);
			break;
		}

		case R.id.llWeather3: {
			openForecastDetail(2);
			break;
		}

		case R.id.llWeather4: {
			openForecastDetail(3);
			break;
		}

		case R.id.llWeather5: {
			openForecastDetail(4);
			break;
		}

		case R.id.llWeather6: {
			openForecastDetail(5);
			break;
		}
		
		case R.id.ivTqyb: {
			openTqybPage();
			break;
		}
		
		case R.id.ivShzs: {
			openShzsPage();
			break;
		}
		
		case R.id.ivKqzs: {
			openKqzsPage();
			break;
		}
		
		case R.id.ivShzx: {
			openShzxPage();
			break;
		}
		}
	}

	/**
	 * Estimates the scroll distance by assuming every row is as tall as the first visible child,
	 * e.g. position 2, height 400, top −150 and offset 180 give 150 + 800 + 180 = 1130; returns 0
	 * when the list has no children.
	 */
	public int getScrollY() {
		int i = 0;
		View child = forecastList.getChildAt(0);
		if (child == null) {
			return 0;
		}
		int firstVisiblePosition = forecastList.getFirstVisiblePosition();
		i = -child.getTop() + firstVisiblePosition * child.getHeight() + titleHeightOffset ;
		return i;
	}
	
	/**
	 * −1 until initContent computes it from the screen height.
	 */
	int scrollThreshold = -1;

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			State state, Mode direction) {
	}

	/**
	 * Called after a user pull; the first load is started directly from initContent.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refreshWeather();
	}
	
	/**
	 * Does nothing while a fetch is running. Without a network it shows a toast and stops the
	 * refresh indicator. Otherwise it starts a new fetch for the city's postID along with the ad
	 * list task.
	 */
	private void refreshWeather() {
		if (weatherTask == null || weatherTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (!NetworkUtils.isNetworkAvailableInApp()) {
				if (!isAdded()) {
					ToastUtils.showToast("网络连接异常", false);
				}  else {
					ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
				}
				
				scrollView.onRefreshComplete();
				return;
			}
			
			weatherTask = new WeatherFetchTask(activity, false, handler, city.getPostID());
			weatherTask.executeOnExecutor(RKApplication.executor);
			loadIndexData();
		}
	}
	
	/**
	 * A new AdListTask is started on every call, whether or not an earlier one is still running.
	 */
	private void loadIndexData() {
		indexTask = new AdListTask(activity, false, handler);
		indexTask.executeOnExecutor(RKApplication.executor);
	}
	
	/**
	 * Sends MSG_REFRESH_DONE to every registered handler, this fragment's own included; a new
	 * Message is built for each because a Message can be queued only once.
	 */
	private void notifyHandlers() {
		if (RKApplication.instance != null) {
			List<Handler> list = RKApplication.instance.getHandlers();
			if (list != null && list.size()!=0) {
				for (Handler hand : list) {
					if (hand != null) {
						Message message = new Message();
						message.what = MSG_REFRESH_DONE;
						hand.sendMessage(message);
					}
				}
			}
		}
	}
	
	/**
	 * Removing the handler stops notifyHandlers broadcasts from reaching it after the fragment is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (RKApplication.instance != null) {
			RKApplication.instance.removeHandler(handler);
		}
	}
	
	
}
