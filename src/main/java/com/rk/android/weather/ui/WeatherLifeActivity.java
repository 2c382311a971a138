/*
 * Shows a paged list of life-information items fetched by DiscoveryLifeTask, with an ad banner
 * header and a footer that asks for the next page. Task results and footer clicks arrive as
 * messages on a static Handler that holds the activity weakly. The handler dispatches them on the
 * main thread to showFirstPage, appendPage, showEmptyTip or loadNextPage. pageIndex, loadingMore
 * and lifeList form the shared paging state: loadNextPage raises pageIndex before starting a task,
 * and an empty or failed page lowers it again. The footer stays only while the list holds at least
 * ten items per page loaded. A LoadingView fills the screen while the first page loads and when
 * nothing could be shown.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.DiscoveryLifeAdapter;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.task.DiscoveryLifeTask;
import com.rk.android.weather.ui.view.AdBannerView;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活资讯页面 (WeatherLifeActivity)
 */
public class WeatherLifeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These codes are handed to DiscoveryLifeTask and LoadMoreFooter, which report back through
	 * the handler with them.
	 */
	public static final int MSG_DATA_LOADED = 10001;    //Handler消息类型
	public static final int MSG_DATA_FAILED = 10002;
	public static final int MSG_LOAD_MORE = 10003;
	public static final int MSG_LOAD_MORE_DONE = 10004;
	public static final int MSG_REFRESH_DONE = 10005;
	
	private RelativeLayout backLayout;
	private TextView titleView;
	private RelativeLayout emptyTipLayout;
	private ListView listView;
	private LoadMoreFooter loadMoreFooter;
	private LoadingView emptyTipView;
	/**
	 * Stays null until the first non-empty page arrives; the adapter is created with it still null
	 * and later receives the filled list through setLives.
	 */
	private List<DiscoveryLife> lifeList;
	private DiscoveryLifeAdapter lifeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStatusBarColor(R.drawable.title_bar);    //设置标题栏
		setContentView(R.layout.weather_life_activity);
		setupGestureDetector(true);
		// Must run before setupListView, because the footer and the first task are given this
		// handler.
		initHandler();           //初始化Handler
		findViews();                 //初始化控件
		setupListView(); //初始化列表并加载数据
	}
	
	/***
	 * 初始化控件
	 */
	private void findViews() {
		initTitleBar();
		emptyTipLayout = (RelativeLayout)findViewById(R.id.rlTip);
		listView = (ListView)findViewById(R.id.listView);	
	}
	
	/***
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout)findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView= (TextView)findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_shzx));    //标题
	}
	
	/***
	 * 初始化Handler
	 */
	private Handler handler;
	private void initHandler() {
		handler = new WeatherLifeHandler(this);		
	}
	
	/**
	 * Static with a weak reference, so queued messages do not keep a closed activity in memory;
	 * messages that arrive after the activity was collected are dropped.
	 */
	private static class WeatherLifeHandler extends Handler{
		private WeakReference<WeatherLifeActivity> mWeatherLifeActivity;
		
		public WeatherLifeHandler(WeatherLifeActivity activity){
			mWeatherLifeActivity = new WeakReference<WeatherLifeActivity>(activity);
		}
		
		@Override
		public void handleMessage (Message msg){
			WeatherLifeActivity activity = mWeatherLifeActivity.get();
			if (activity != null){				
				switch (msg.what){
				case MSG_DATA_LOADED:
					// The task must put a List<DiscoveryLife> in msg.obj; the cast is unchecked.
					activity.showFirstPage((List<DiscoveryLife>)msg.obj);
					break;
				case MSG_DATA_FAILED:
					activity.showEmptyTip();
					break;
				case MSG_LOAD_MORE:
					// Sent by LoadMoreFooter when it is clicked.
					activity.loadNextPage();
					break;
				case MSG_LOAD_MORE_DONE:
					activity.appendPage((List<DiscoveryLife>) msg.obj);
					// Cleared only after the page is appended, so clicks in the meantime cannot
					// start a second request.
					activity.loadingMore = false;
					break;
				// DiscoveryLifeTask reports a failed next page with MSG_REFRESH_DONE: the page index
				// goes back one and the footer stays, so the page can be asked for again.
				case MSG_REFRESH_DONE:
					activity.loadingMore = false;
					if (activity.pageIndex > 1) activity.pageIndex--;
					break;
				default: break;
				}
			}			
		}	
	}
	
	/***
	 * 初始化列表的头部、底部和适配器，然后加载数据
	 */
	private void setupListView() {
		emptyTipView = new LoadingView(this);
		emptyTipLayout.removeAllViews();
		emptyTipLayout.addView(emptyTipView);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(new AdBannerView(this));        //添加头部视图
		loadMoreFooter = new LoadMoreFooter(this, handler, MSG_LOAD_MORE);          //加载更多footer
		listView.addFooterView(loadMoreFooter);
		// lifeList is still null here; showFirstPage supplies the real list later.
		lifeAdapter = new DiscoveryLifeAdapter(this, lifeList, true);
		listView.setAdapter(lifeAdapter);    //listview设置适配器
		showLoading();                      // 显示加载中视图
		loadFirstPage();		
	}
	
	/***
	 * 先判断网络是否可用，如果可用就加载第一页数据，如果不可用就发送失败消息
	 */
	private void loadFirstPage() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {    //网络不可用
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			
			if (handler != null) {
				// Failure goes through the handler, so showEmptyTip runs just as it does for a
				// failed task.
				Message msg = new Message();
				msg.what = MSG_DATA_FAILED;
				handler.sendMessage(msg);
			}
		} else {
			pageIndex = 1;              //第一页
			new DiscoveryLifeTask(this, false, pageIndex, false, handler, MSG_DATA_LOADED, MSG_DATA_FAILED, 
					MSG_LOAD_MORE_DONE, MSG_REFRESH_DONE).executeOnExecutor(RKApplication.executor, new Void[0]);
		}
	}
	
	/**
	 * Starts at 1 for the first page.
	 */
	int pageIndex = 1;    //页码
	
	/***
	 * 显示第一页
	 * @param lifes
	 */
	void showFirstPage(List<DiscoveryLife> lifes) {
		// An empty first page is treated the same as a failure.
		if (lifes == null || lifes.size() == 0) {
			showEmptyTip();
		} else {
			pageIndex = 1;
			emptyTipLayout.setVisibility(View.GONE);
			listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));//listview加载的淡入动画
			listView.setVisibility(View.VISIBLE);
			if (lifeList == null) {
				lifeList = new ArrayList<DiscoveryLife>();
			}
			lifeList.clear();
			lifeList.addAll(lifes);
			// Empties the list the task delivered, so the caller cannot reuse its contents.
			lifes.clear();
			if (lifeAdapter != null) {
				lifeAdapter.setLives(lifeList);
				lifeAdapter.notifyDataSetChanged();          //刷新列表
			}
			// For example, 8 items remove the footer, so paging ends; 10 or more keep it with the
			// load-more tip.
			if (lifeList.size() >= 10) {
				loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));//提示点击加载更多
			} else {
				listView.removeFooterView(loadMoreFooter);
			}
		}
	}
	
	/***
	 * 追加下一页数据
	 * @param lifes
	 */
	void appendPage(List<DiscoveryLife> lifes) {
		if (lifes == null || lifes.size() == 0) {
			// An empty page undoes the pageIndex increment from loadNextPage, so the same page
			// is requested next time; it never drops below 1.
			if (pageIndex > 1) {
				pageIndex --;
			}
			// showEmptyTip removes the footer, so an empty next page also ends paging, while rows
			// already loaded stay visible.
			showEmptyTip();
		} else {
			if (lifeList == null) {
				lifeList = new ArrayList<DiscoveryLife>();
			}
			lifeList.addAll(lifes);
			lifes.clear();
			if (lifeAdapter != null) {
				lifeAdapter.setLives(lifeList);
				lifeAdapter.notifyDataSetChanged();
			}
			// For example, with pageIndex 2, a list of 20 items keeps the footer, while 17 items
			// show the last page was short and remove it.
			if (lifeList.size() >= pageIndex * 10) {
				loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
			} else {
				listView.removeFooterView(loadMoreFooter);
			}
		}
	}
	
	/**
	 * Defaults to false; true while a next-page task is outstanding.
	 */
	boolean loadingMore;    //是否正在加载更多
	
	/***
	 * 加载下一页
	 */
	final void loadNextPage() {   
		// Guards against duplicate requests from repeated footer clicks.
		if (!loadingMore) {
			loadingMore = true;
			if (!NetworkUtils.isNetworkAvailableInApp()) {
				ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
				// Reset at once so that a later click can retry; pageIndex is not changed on this
				// path.
				loadingMore = false;
			} else {
				loadMoreFooter.setTip(getString(R.string.str_loading_more));
				// Raised before the task starts; MSG_REFRESH_DONE and an empty page lower it
				// again.
				pageIndex += 1;
				new DiscoveryLifeTask(this, false, pageIndex, true, handler, MSG_DATA_LOADED, MSG_DATA_FAILED,
						MSG_LOAD_MORE_DONE, MSG_REFRESH_DONE).executeOnExecutor(RKApplication.executor, new Void[0]);
			}
		}
	}	
	
	/***
	 *  该方法一旦调用，就会移除掉原先的footerView，列表无数据时展示空提示视图。
	 */
	final void showEmptyTip() {
		listView.removeFooterView(loadMoreFooter);
		// The empty tip replaces the list only when nothing has been loaded; otherwise the
		// existing rows stay.
		if (lifeList == null || lifeList.size() <= 0) {
			emptyTipView.showEmpty(getString(R.string.str_life_empty_tip));
			listView.setVisibility(View.GONE);
			emptyTipLayout.setVisibility(View.VISIBLE);				
		}
	}	
	
	/***
	 * 显示加载中视图，隐藏列表
	 */
	private void showLoading() {
		// Hides the list until showFirstPage or showEmptyTip decides what to show.
		emptyTipView.showLoading();
		listView.setVisibility(View.GONE);
		emptyTipLayout.setVisibility(View.VISIBLE);		
	}
	
	/***
	 * 结束当前页面，并播放退出动画
	 */
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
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
		// Clearing the field stops loadFirstPage from sending more messages; tasks already started still
		// hold the handler.
		handler = null;
	}
	
}
