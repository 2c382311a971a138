/*
 * Shows the photo feed for one city: a pull-to-refresh list with the ad banner and a location tip
 * as headers, inside a pull-to-refresh scroll view, plus a title bar and a clock. setCity builds
 * the query city name, shows the loading state and calls loadPhotos. Loads report through
 * messageHandler (a ShiKeHandler), which calls stopRefresh and then onEntityLoaded, onPhotosLoaded
 * or showEmpty. Pulling down on the scroll view reloads, and pulling up at the list end fetches
 * the next page. Scrolling fades the title and swaps the tip, and position changes move the clock
 * hands and send status codes to the host's handler.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView1;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.ShiKePhotoAdapter;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.ShiKeEntity;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.task.ShiKeLoadTask;
import com.rk.android.weather.task.ShiKePhotoLoadTask;
import com.rk.android.weather.ui.IndexActivity;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视客界面View
 */
public class ShiKeView extends LinearLayout implements
		PullToRefreshAdapterViewBase1.MyOnScrollListener, PullToRefreshAdapterViewBase1.OnPositionChangedListener {
	/**
	 * Codes shared with ShiKeHandler and also sent to the host handler; the two handlers are
	 * separate, so sharing the values is harmless.
	 */
	public static final int MSG_ENTITY_LOADED = 10001;//视客实体加载完毕
	public static final int MSG_LOAD_FAILED = 10002;// 加载失败
	public static final int MSG_LIST_LOADED = 10003;//视图列表加载完成
	public static final int MSG_MORE_FAILED = 10004;//更多数据加载失败
	public static final int MSG_START_REFRESH = 10005;//开始刷新

	/**
	 * Receives this view's own load results; getHandler also returns it.
	 */
	private Handler messageHandler;// 消息处理
	private LinearLayout loadingTipLayout;
	private RelativeLayout contentLayout;
	private PullToRefreshListView1 listView;
	/**
	 * Package-private so ShiKeHandler can start a refresh on it.
	 */
	PullToRefreshScrollView scrollView;
	private LinearLayout titleBgLayout;//标题栏背景layout
	private RelativeLayout tipLayout;
	private TextView locationView;
	private ImageView minuteHand;
	private ImageView hourHand;
	private TextView timeView;

	private View statusBarView1,statusBarView2,statusBarView3;
	private LoadingView loadingView;
	private AdvBannerView bannerView;
	private LocationTipView tipView;
	private ShiKePhotoAdapter photoAdapter;
	private List<Special> specials;
	private List<ShiKePhotoArray> photos;
	private String cityName;
	private Activity activity;
	/**
	 * Host handler: it gets MSG_LIST_LOADED and MSG_LOAD_FAILED from the send methods below, and
	 * ShiKePhotoAdapter is also given it.
	 */
	private Handler handler;// 外部传入的Handler
	/**
	 * Minute and hour angles from the last animation, so the next one starts where that one ended.
	 */
	private float[] lastRotation = { 0, 0 };
	/**
	 * Scroll distance over which the title background fades in.
	 */
	private int headerOffset;//广告header偏移值
	private View titleView;
	/**
	 * Last list position from onPositionChanged; -1 until the first report.
	 */
	private int currentPosition = -1;

	/**
	 * Page for load-more; package-private so ShiKeHandler can step it back after a failure.
	 */
	int page = 1;

	public ShiKeView(Context context) {
		super(context);
	}

	/**
	 * The order matters: initAdapters uses views found by initViews, and messageHandler must exist
	 * before any load starts.
	 */
	public ShiKeView(Activity activity, Handler handler) {
		this(activity.getApplicationContext());
		this.activity = activity;
		this.handler = handler;
		initHandler();
		initViews();
		initAdapters();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.shi_ke_view,
				this, true);

		loadingTipLayout = (LinearLayout) view.findViewById(R.id.llTipLayout);
		contentLayout = (RelativeLayout) view.findViewById(R.id.rlContent);
		listView = (PullToRefreshListView1) view.findViewById(R.id.listView);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullRefreshScrollView);

		tipLayout = (RelativeLayout) view.findViewById(R.id.tipLayout);
		minuteHand = (ImageView) view.findViewById(R.id.ivMinute);
		hourHand = (ImageView) view.findViewById(R.id.ivHour);
		timeView = (TextView) view.findViewById(R.id.tvTime);
		locationView = (TextView) view.findViewById(R.id.tvLocation);
		titleBgLayout = (LinearLayout) view.findViewById(R.id.titleBg);
		// The title background starts fully transparent; updateTitleAlpha fades it in.
		titleBgLayout.setAlpha(0);
		titleView = view.findViewById(R.id.titleView);
		initStatusBar(view);
	}

	/**
	 * 初始化状态栏占位view
	 */
	private void initStatusBar(View view) {
		statusBarView1 = view.findViewById(R.id.statusBarView1);
		statusBarView1.setVisibility(View.GONE);

		statusBarView2 = view.findViewById(R.id.statusBarView2);
		statusBarView2.setVisibility(View.GONE);

		statusBarView3 = view.findViewById(R.id.statusBarView3);
		statusBarView3.setVisibility(View.GONE);

		// Below API 19 the placeholders stay GONE. The three views share one LayoutParams object,
		// so a later change to it affects all three.
		if (Build.VERSION.SDK_INT >= 19) {// 4.4以上设置状态栏高度
			ViewGroup.LayoutParams params = statusBarView1.getLayoutParams();
			params.height = ScreenUtil.getStatusBarHeight(activity);
			statusBarView1.setLayoutParams(params);
			statusBarView1.setVisibility(View.VISIBLE);

			statusBarView2.setLayoutParams(params);
			statusBarView2.setVisibility(View.VISIBLE);

			statusBarView3.setLayoutParams(params);
			statusBarView3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		messageHandler = new ShiKeHandler(this);
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapters() {
		loadingView = new LoadingView(activity, false);
		loadingTipLayout.removeAllViews();
		loadingTipLayout.addView(loadingView);

		specials = new ArrayList<Special>();
		photos = new ArrayList<ShiKePhotoArray>();

		bannerView = new AdvBannerView(activity);
		tipView = new LocationTipView(activity);
		// Banner and tip are added as headers before the adapter is set.
		listView.getRefreshableView().addHeaderView(bannerView);
		listView.getRefreshableView().addHeaderView(tipView);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);//禁用刷新模式，等待数据加载完成后处理
		listView.setOnRefreshListener(new ListRefreshListener());
		listView.setOnPositionChangedListener(this);
		listView.setMyOnScrollListener(this);
		
		// Pull-down belongs to the outer scroll view; updateRefreshMode limits it to when the
		// banner is near the top.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new ScrollRefreshListener());

		// The adapter gets the photos list created above; later data reaches it through
		// replaceRows.
		photoAdapter = new ShiKePhotoAdapter(activity, photos, handler);
		listView.setAdapter(photoAdapter);

		// With photos still empty this shows the empty state and its retry listener. The offset
		// then comes out as, for example, 400 - (50 + 100) = 250 for a 400-pixel banner, a
		// 50-pixel status bar and a 100-pixel title.
		showEmpty();
		// 计算广告偏移量
		headerOffset = bannerView.getBannerHeight()
				- (statusBarView1.getLayoutParams().height + titleView
						.getLayoutParams().height);
	}

	/**
	 * 设置城市
	 */
	public void setCity(City city) {
		// A null city clears the name; showEmpty takes effect only if no photos are held.
		if (city == null) {
			cityName = null;
			showEmpty();
		}else{
			locationView.setText(city.getCity());
			tipView.setLocation(city.getCity());

			// There are three name forms: city plus a suffix when province equals city; province,
			// city and suffix for five provinces read from string resources; otherwise province, a
			// second suffix, city and suffix. resolveCityName repeats this rule.
			if (city.getProvince().equals(city.getCity())) {//省市同名
				cityName = city.getCity() + "\u5e02";
			} else if (city.getProvince().equals(
					activity.getString(R.string.str_nmg))
					|| city.getProvince().equals(
							activity.getString(R.string.str_xjwwe))
					|| city.getProvince().equals(
							activity.getString(R.string.str_gxzz))
					|| city.getProvince().equals(
							activity.getString(R.string.str_nxhz))
					|| city.getProvince().equals(
							activity.getString(R.string.str_xz))) {//市为自治州类的
				cityName = city.getProvince() + city.getCity() + "\u5e02";
			} else {//普通行政市
				cityName = city.getProvince() + "\u7701" + city.getCity() + "\u5e02";
			}
			showContent();
			loadPhotos();
		}
	}

	/**
	 * 加载数据
	 */
	final void loadPhotos() {
		// 请求网络数据
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			// Without network the failure still goes through messageHandler, so ShiKeHandler ends
			// any refresh and shows the empty state as a failed load would.
			ToastUtils.showToast(
					activity.getString(R.string.str_connectivity_failed), false);
			if (messageHandler != null) {
				Message msg = new Message();
				msg.what = MSG_LOAD_FAILED;
				messageHandler.sendMessage(msg);
			}
		} else {
			// Fills cityName from the current city only if it is still empty.
			resolveCityName();
			ShiKeLoadTask task = new ShiKeLoadTask(activity, false, cityName,
					messageHandler);
			task.executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * 加载更多数据
	 */
	private void loadMorePhotos() {
		// The page advances before the request. MSG_MORE_FAILED and an empty result step it back,
		// never below 1; for example, page 3 goes to 4 and back to 3.
		page++;
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(
					activity.getString(R.string.str_connectivity_failed), false);
			if (messageHandler != null) {
				Message msg = new Message();
				msg.what = MSG_MORE_FAILED;
				messageHandler.sendMessage(msg);
			}
		} else {
			resolveCityName();
			ShiKePhotoLoadTask task = new ShiKePhotoLoadTask(activity, false,
					cityName, page, photos, messageHandler);
			task.executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * 实体数据加载完成
	 */
	void onEntityLoaded(ShiKeEntity entity) {
		// A null entity shows a toast and the empty state.
		if (entity == null) {
			ToastUtils.showToast(
					activity.getString(R.string.str_loading_failed), false);
			showEmpty();
		} else {
			// Resets paging so the next load-more asks for page 2.
			page = 1;//重置page为1
			showContentAnimated();

			// A null or empty special list leaves the banner's old pages.
			specials = entity.getSpecialList();
			bannerView.setData(specials);

			photos = entity.getPhotos();
			// Rows are replaced and the list scrolled to the top only when the entity has photos.
			if (photos != null && photos.size() > 0 && photoAdapter != null) {
				photoAdapter.replaceRows(photos, cityName);
				photoAdapter.notifyDataSetChanged();
				listView.getRefreshableView().setSelection(0);
			}

			// A count below 29 turns load-more off; 29 or more lets the user pull up from the end.
			if (entity.getCount() < 29) { //根据数量决定刷新模式
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//加载更多
			}
		}
	}

	/**
	 * 列表数据加载完成
	 */
	void onPhotosLoaded(List<ShiKePhotoArray> photoList, int count) {
		// Null or empty means no more data: the page steps back and load-more turns off.
		if (photoList == null || photoList.size() == 0) {
			//数据到底处理
			if (page > 1) {
				page--;// 没有更多数据，回退到上一页
			}
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			if (photos == null) {
				photos = new ArrayList<ShiKePhotoArray>();
			} else {
				photos.clear();
			}
			photos.addAll(photoList);
			if (photoAdapter != null) {
				photoAdapter.replaceRows(photos, cityName);
				photoAdapter.notifyDataSetChanged();
			}
			
			//根据数量处理刷新模式
			if (count < 30) {
				// Here the cut-off is 30: a count below 30 disables load-more, and 30 or more
				// keeps it on.
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {// 计算有没有下一页
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}
	}

	/**
	 * 停止刷新数据
	 */
	final void stopRefresh() {
		// Ends refreshing on both pull widgets, whichever one started it.
		if(scrollView != null){
			scrollView.onRefreshComplete();
		}
		if(listView != null){
			listView.onRefreshComplete();
		}
	}

	/**
	 * 显示加载中视图
	 */
	final void showContent() {
		// Shows the loading spinner over hidden content; the host handler first gets
		// MSG_LOAD_FAILED.
		sendErrorMessage();
		loadingView.showLoading();
		contentLayout.setVisibility(GONE);
		loadingTipLayout.setVisibility(VISIBLE);
		// Clears the retry listener, so taps during loading do nothing.
		loadingTipLayout.setOnClickListener(null);
	}


	/**
	 * show empty
	 */
	final void showEmpty() {
		// Does nothing while photos are held, so a failed refresh keeps the old list on screen.
		if(photos == null || photos.size() <= 0){
			sendErrorMessage();
			loadingView
			.showEmpty(activity.getString(R.string.str_shi_ke_empty));
			contentLayout.setVisibility(GONE);
			loadingTipLayout.setVisibility(VISIBLE);
			loadingTipLayout.setOnClickListener(new RetryClickListener(this));
		}
	}

	/**
	 * 显示内容视图，有动画
	 */
	private void showContentAnimated() {
		// The check keeps the fade from replaying on later loads, and the host gets
		// MSG_LIST_LOADED only on that switch.
		if (contentLayout.getVisibility() != VISIBLE) {
			sendLoadingMessage();
			loadingTipLayout.setVisibility(GONE);
			contentLayout.setAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.fade_in));
			contentLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * 构建时钟旋转动画
	 */
	private RotateAnimation[] buildClockAnimations(int minute, int hour) {
		RotateAnimation[] animations = new RotateAnimation[2];
		float[] angles = computeAngles(minute, hour);

		// Pivots on the image centre; fill before and after hold the start and end angles over 800
		// ms.
		RotateAnimation minuteAnimation = new RotateAnimation(
				lastRotation[0], angles[0], Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		minuteAnimation.setFillAfter(true);
		minuteAnimation.setFillBefore(true);
		minuteAnimation.setDuration(800);

		RotateAnimation hourAnimation = new RotateAnimation(lastRotation[1],
				angles[1], Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		hourAnimation.setFillAfter(true);
		hourAnimation.setFillBefore(true);
		hourAnimation.setDuration(800);

		animations[0] = minuteAnimation;
		animations[1] = hourAnimation;

		lastRotation[0] = angles[0];
		lastRotation[1] = angles[1];

		return animations;
	}

	/**
	 * 计算角度
	 */
	private float[] computeAngles(int minute, int hour) {
		// 6 degrees per minute and 30 per hour: 3:15 gives 90 and 90, and the hour hand does not
		// move within the hour.
		return new float[] { 6.0f * minute, 30.0f * hour };
	}

	private void sendLoadingMessage(){
		if (handler != null) {
			Message msg = new Message();
			msg.what = MSG_LIST_LOADED;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Both send methods do nothing without a host handler.
	 */
	private void sendErrorMessage(){
		if (handler != null) {
			Message msg = new Message();
			msg.what = MSG_LOAD_FAILED;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 获取城市名
	 */
	private void resolveCityName() {
		// Runs only while cityName is empty, for example on a retry before setCity has named a
		// city.
		if (TextUtils.isEmpty(cityName)) {
			if ((IndexActivity.instance != null)
					&& !TextUtils.isEmpty(IndexActivity.instance
							.getCurrentCityId())) {
				City currentCity = CityQueryUtils.getCityByPostId(activity
						.getContentResolver(), IndexActivity.instance
						.getCurrentCityId());

				// Needs both province and city; otherwise cityName stays empty.
				if (currentCity != null
						&& !TextUtils.isEmpty(currentCity.getProvince())
						&& !TextUtils.isEmpty(currentCity.getCity())) {
					if (currentCity.getProvince().equals(
							currentCity.getCity())) {
						cityName = currentCity.getCity() + "\u5e02";
					} else if (currentCity.getProvince().equals(
							activity.getString(R.string.str_nmg))
							|| currentCity.getProvince().equals(
									activity.getString(R.string.str_xjwwe))
							|| currentCity.getProvince().equals(
									activity.getString(R.string.str_gxzz))
							|| currentCity.getProvince().equals(
									activity.getString(R.string.str_nxhz))
							|| currentCity.getProvince().equals(
									activity.getString(R.string.str_xz))) {
						cityName = currentCity.getProvince()
								+ currentCity.getCity() + "\u5e02";
					} else {
						cityName = currentCity.getProvince() + "\u7701"
								+ currentCity.getCity() + "\u5e02";
					}
				}
			}
		}
	}

	private void updateRefreshMode(int position) {//根据位置切换下拉刷新模式
		// Pull-down is allowed only at position 0. Elsewhere it is disabled only while the scroll
		// view is RESET, so a pull or refresh already under way keeps its mode.
		if (position == 0) {
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (scrollView.getState() == PullToRefreshBase.State.RESET) {
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	/**
	 * 按暂存的列表位置重新发送当前状态
	 */
	public void sendCurrentStatus(){
		// Repeats the code updateClock last sent for the stored position; nothing is sent before
		// the first report.
		if(currentPosition != -1){
			if(currentPosition >= 2){
				sendErrorMessage();
			}else{
				sendLoadingMessage();
			}
		}
	}

	/**
	 * update clock
	 */
	private void updateClock(int position) {
		// Positions 2 and up send MSG_LOAD_FAILED to the host handler, and lower ones send
		// MSG_LIST_LOADED.
		if(position >= 2){
			sendErrorMessage();
		}else{
			sendLoadingMessage();
		}
		// Positions 0 to 2 map to index 0, and any later position p maps to p-2; for example, 3
		// maps to 1.
		int index = position < 2 ? 0 : position - 2;
		ShiKePhotoArray photo = null;
		// A null list or an index past its end leaves photo null and the clock unchanged.
		try {
			photo = photos.get(index);
		} catch (Exception e) {
		}

		if (photo != null && photo.getPhoto1() != null) {
			String time = DateUtils.formatSmartTime(photo.getPhoto1().getTime());

			((TextView) findViewById(R.id.tvTime)).setText(time);
			timeView.setText(time);

			int hour = photo.getPhoto1().getHour();
			// Converts to 12-hour form: 15 becomes 3 (90 degrees), while 12 stays 12 and gives
			// 360, the same place as 0.
			if (hour > 12) {
				hour -= 12;
			}
			RotateAnimation[] clockAnimations = buildClockAnimations(photo
					.getPhoto1().getMinute(), hour);

			((ImageView) findViewById(R.id.ivMinute))
					.startAnimation(clockAnimations[0]);
			minuteHand.startAnimation(clockAnimations[0]);

			ImageView clockView = (ImageView) findViewById(R.id.ivHour);
			clockView.setImageResource(R.drawable.clock_hour_rotatable);
			clockView.startAnimation(clockAnimations[1]);
			hourHand.startAnimation(clockAnimations[1]);
		}
	}

	/**
	 * 更新title透明度
	 */
	private void updateTitleAlpha() {
		// The banner's top goes negative as the list scrolls up; top / 10 is 0 only for tops from
		// -9 to 9.
		int top = bannerView.getTop();
		updateRefreshMode(top / 10);
		if (top <= 0) {
			float diff = -top;
			// Alpha is the scrolled distance over headerOffset, clamped to 0..1: with offset 250,
			// a top of -125 gives 0.5 and -300 gives 1.
			float ave = diff / headerOffset;
			if (ave < 0) {
				ave = 0;
			}else if (ave > 1) {
				ave = 1;
			}
			titleBgLayout.setAlpha(ave);

			if (top < -headerOffset) {// 位移超过广告偏移量---显示标题
				tipView.setVisibility(View.GONE);
				tipLayout.setVisibility(VISIBLE);
			} else {
				tipLayout.setVisibility(View.GONE);//隐藏标题定位提示
				tipView.setVisibility(VISIBLE);//显示定位提示
			}
		}
	}
	
	/**
	 * 返回当前Handler
	 */
	@Override
	public Handler getHandler(){
		// Overrides View.getHandler, so callers get ShiKeHandler rather than the window's handler.
		return messageHandler;
	}

	/**
	 * listener
	 */

	@Override
	public void onPositionChanged(int position, View view) {// listview显示状态回调，更新时钟
		// Stored for sendCurrentStatus.
		currentPosition = position;
		updateClock(position);
	}

	@Override
	public void onScollPositionChanged(View v, int position) {
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Each scroll callback recomputes the title alpha, the tip visibility and the scroll
		// view's pull mode.
		updateTitleAlpha();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * listview刷新监听
	 */
	private class ListRefreshListener  implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//下拉不作处理
		}

		/**
		 * Reached only when the list mode allows pulling from the end, which the item count
		 * decides.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			//加载更多数据
			loadMorePhotos();
		}
	}

	/**
	 * scrollerView刷新监听
	 */
	private class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

		/**
		 * A pull-down reloads everything; ShiKeHandler's MSG_START_REFRESH also calls loadPhotos
		 * after showing the refreshing state.
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			//下拉重新加载
			loadPhotos();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			//上拉不作处理
		}
	}
}
