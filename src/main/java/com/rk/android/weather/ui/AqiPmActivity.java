/*
 * Shows an air-quality ranking list for the city passed in the intent, loaded one page at a time.
 * Background RankLoadTask jobs report to a handler, which feeds showRanks for the first page and
 * appendRanks for later pages. The page counter, the loading flag and rankList are shared between
 * these methods and the load-more footer. readIntent must run after initHandler, because the
 * footer it creates posts to that handler.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.AqiRankAdapter;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.task.RankLoadTask;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AqiPmActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private RelativeLayout tipLayout;
	private TextView titleView;
	private ListView listView;
	private AqiRankAdapter adapter;
	private LoadingView emptyView;
	private ArrayList<RankView> rankList;
	private City city;
	private RankView rankView;
	private LoadMoreFooter loadMoreView;
	/**
	 * Created before readIntent so the footer and load tasks get a non-null handler; it is cleared
	 * in onDestroy.
	 */
	private Handler handler;

	public static final String ENTITY_KEY = "entity_key";
	public static final String ENTITY_RANK_KEY = "entity_rank_key";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.aqi_pm);
		setupGestureDetector(true);
		// Must come before readIntent, which passes this handler to the footer and to the first
		// load task.
		initHandler();
		findViews();
		readIntent();
	}
	
	private void findViews() {
		initTitleBar();
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		listView =(ListView) findViewById(R.id.listView);
	}
	
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
	}
	
	private void initHandler() {
		handler = new AqiPmHandler(this);
	}
	
	/**
	 * Makes loadNextPage send only one request at a time; it is set before the request, and in
	 * this class it is cleared only when the network check fails.
	 */
	boolean loading;
	/**
	 * Closes the screen when there is no intent or no named city. The title uses the rank entry's
	 * city, AQI and ranking when one is passed, and otherwise the city's own name and AQI.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if(intent == null){
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
			return;
		}
		city = (City) intent.getSerializableExtra(ENTITY_KEY);
		if(city == null || TextUtils.isEmpty(city.getName())){
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
			return;
		}
		rankView = (RankView) intent.getSerializableExtra(ENTITY_RANK_KEY);
		if(rankView != null){
			titleView.setText(new StringBuilder().append(rankView.getCity()).append("（AQI：").append(rankView.getAqi()).append("，排名：").append(rankView.getRanking()).append("）").toString());
		} else {
			titleView.setText(new StringBuilder().append(city.getName()).append("（AQI：").append(city.getAqi()).append("）").toString());
		}

		emptyView = new LoadingView(this);
		tipLayout.removeAllViews();
		tipLayout.addView(emptyView);
		// The footer posts message 100003 to handler when tapped, which leads to loading the next
		// page.
		loadMoreView = new LoadMoreFooter(this,handler,100003);
		// rankList is still null here; showRanks later hands the filled list to the adapter
		// through setRankViews.
		adapter = new AqiRankAdapter(this, rankList,city.getName());
		showLoading();
		loadRanks();
	}
	
	private void loadRanks() {
		// With no network, a message is posted instead of starting a task, so the handler still
		// leaves the loading state.
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			if (handler != null) {
				Message message = new Message();
				// Message 100002 on handler is sent when there is no network instead of a load
				// result, so the handler can end the loading state.
				message.what = 100002;
				handler.sendMessage(message);
			}
		} else {
			page = 1;
			// Always loads page 1; loadNextPage passes true instead of false as the fourth
			// argument for later pages.
			new RankLoadTask(this, false, page, false, "1", handler).executeOnExecutor(RKApplication.executor);
		}
	}
	
	/**
	 * Replaces the whole list with the first page and clears the list it was given. The footer is
	 * added only when that page has at least 20 rows, so a short first page shows no load-more
	 * tap.
	 */
	void showRanks(List<RankView> rankViews){
		if(rankViews == null || rankViews.size() == 0){
			showEmptyTip();
			return;
		}
		page = 1;
		tipLayout.setVisibility(View.GONE);
		listView.setAnimation(AnimationUtils.loadAnimation(AqiPmActivity.this, R.anim.fade_in));
		listView.setVisibility(View.VISIBLE);
		if(rankList == null){
			rankList = new ArrayList<RankView>();
		}
		rankList.clear();
		rankList.addAll(rankViews);
		rankViews.clear();
		if (adapter != null) {
			if(rankList.size() >= 20){
				loadMoreView.setTip(getString(R.string.str_click_to_load_more));
				listView.addFooterView(loadMoreView);
			}
			listView.setAdapter(adapter);
			adapter.setRankViews(rankList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * An empty page undoes the increment made in loadNextPage, removes the footer, and shows the
	 * empty tip only if no rows are loaded. Non-empty pages are added to the end of the existing
	 * rows.
	 */
	void appendRanks(List<RankView> rankViews){
		if(rankViews == null || rankViews.size() == 0){
			if(page > 1){
				page--;
			}
			showEmptyTip();
			listView.removeFooterView(loadMoreView);
			return;
		}
		if(rankList == null){
			rankList = new ArrayList<RankView>();
		}
		rankList.addAll(rankViews);
		rankViews.clear();
		if (adapter != null) {
			adapter.setRankViews(rankList);
			adapter.notifyDataSetChanged();
		}
		// After page 2, 40 rows keep the footer for another tap, while 35 rows mean the last page
		// was short, so the footer is removed.
		if(rankList.size() >= page * 20){
			loadMoreView.setTip(getString(R.string.str_click_to_load_more));
		} else {
			listView.removeFooterView(loadMoreView);
		}
	}
	
	int page = 1;
	/**
	 * Increments page before the request so the task asks for the next page; appendRanks
	 * decrements it again if that page comes back empty.
	 */
	final void loadNextPage() {
		if(!loading){
			loading = true;
			if (!NetworkUtils.isNetworkAvailableInApp()) {
				ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
				loading = false;
			} else {
				loadMoreView.setTip(getString(R.string.str_loading_more));
				page++;
				new RankLoadTask(this, false, page, true, "1", handler).executeOnExecutor(RKApplication.executor);
			}
		}
	}
	
	final void showEmptyTip() {
		// Rows that are already shown stay visible; the tip appears only when nothing has been
		// loaded.
		if(rankList == null || rankList.size() <= 0){
			emptyView.showEmpty(getString(R.string.str_pm_empty));
			listView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLoading() {
		emptyView.showLoading();
		listView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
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
		// loadRanks checks handler for null before posting the no-network message.
		handler = null;
	}
	
}
