/*
 * Loads health reminders in the background and shows them as a list with an on/off switch per row,
 * swapping between a loading or empty tip view and the list. onCreate builds the handler, views
 * and adapter. loadReminds then either posts MSG_LOAD_FAILED itself when offline or starts
 * LoadRemindsTask with the handler. The reminds list is shared by the activity and its inner
 * adapter, which reads it on every count and row request. The adapter's setRemindState updates an
 * entity's state and reports the change by posting MSG_STATE_CHANGED to the same handler.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.task.LoadRemindsTask;
import com.rk.android.weather.task.RemindUpdateTask;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.ui.view.SlideSwitch;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒设置主界面
 */
public class HealthSettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	private RelativeLayout tipLayout;
	private ListView listView;
	private LoadingView emptyTipView;
	
	private RemindListAdapter remindAdapter;
	private List<Remind> reminds;
	
	/**
	 * Message codes for handler. This class posts MSG_LOAD_FAILED and MSG_STATE_CHANGED itself,
	 * while LoadRemindsTask and RemindUpdateTask are handed the handler.
	 */
	public static final int MSG_REMIND_LOADED = 10001;
	public static final int MSG_LOAD_FAILED = 10002;
	public static final int MSG_STATE_CHANGED = 10003;
	public static final int MSG_REMIND_SAVED = 10004;
	public static final int MSG_REMIND_DELETED = 10005;
	
	/**
	 * Null until initHandler runs and again after onDestroy; every send in this class checks it
	 * first.
	 */
	private Handler handler = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.health_setting);
		
		// The order matters: initHandler creates handler before initList
		// starts the load that reports to it, and findViews binds tipLayout and listView before
		// initList touches them.
		setupGestureDetector(true);
		initHandler();
		findViews();
		initList();
	}

	private void findViews() {
		initTitleBar();
		
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_remind_setting));
	}
	
	private void initHandler() {
		handler = new HealthSettingHandler(this);
	}

	/**
	 * The adapter starts with a count of 0 because reminds is still null, so the list is empty
	 * while the loading state is shown.
	 */
	private void initList() {
		emptyTipView = new LoadingView(this);
		tipLayout.removeAllViews();
		tipLayout.addView(emptyTipView);
		
		remindAdapter = new RemindListAdapter();
		listView.setAdapter(remindAdapter);
		
		showLoading();
		loadReminds();
	}

	/**
	 * When offline the failure goes through the handler, not a direct call, so it is handled the
	 * same way as a failed task result.
	 */
	private void loadReminds() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			
			if (handler != null) {
				Message msg = new Message();
				msg.what = MSG_LOAD_FAILED;
				
				handler.sendMessage(msg);
			}
		} else {
			new LoadRemindsTask(this, false, handler).executeOnExecutor(RKApplication.executor);
		}
	}
	
	/**
	 * Replaces reminds with a copy of data, then clears data, so the caller's list is emptied and
	 * the activity holds the only filled list. Null or empty data falls through to showEmptyTip,
	 * which keeps any rows already loaded.
	 */
	void showReminds(List<Remind> data) {
		if (data == null || data.size() == 0) {
			showEmptyTip();
			return;
		}
		
		tipLayout.setVisibility(View.GONE);
		listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		listView.setVisibility(View.VISIBLE);
		
		if (reminds == null) {
			reminds = new ArrayList<Remind>();
		}
		
		reminds.clear();
		reminds.addAll(data);
        data.clear();
        
        if (remindAdapter != null) {
        	remindAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Shows the empty message only when no reminds are held; otherwise the current views are left
	 * as they are.
	 */
	final void showEmptyTip() {
		if (reminds == null || reminds.size() <= 0) {
			emptyTipView.showEmpty(getString(R.string.str_health_remind_empty));
			
			listView.setVisibility(View.GONE);
	    	tipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLoading() {
		emptyTipView.showLoading();
		
        listView.setVisibility(View.GONE);
    	tipLayout.setVisibility(View.VISIBLE);
	}
	
	final void onRemindSaved() {
	}

	/**
	 * A null entity is ignored; the update runs on the shared executor and is given the handler.
	 */
	void saveRemind(Remind entity) {
		if (entity != null) {
			new RemindUpdateTask(this, true, entity, handler).executeOnExecutor(RKApplication.executor);
		}
	}
	
	/**
	 * Flips the state locally, so 0 becomes 1 and any other value becomes 0, then redraws; this
	 * method sends nothing to the handler.
	 */
	void toggleRemindState(Remind entity) {
		if (entity != null) {
			int state = entity.getState() == 0 ? 1 : 0;
			entity.setState(state);
			
			if (remindAdapter != null) {
	        	remindAdapter.notifyDataSetChanged();
	        }
		}
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
	
	/**
	 * Clearing handler makes the null checks in loadReminds and setRemindState skip any later
	 * sends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}
	
	/**
	 * Reads the activity's reminds field directly, so notifyDataSetChanged after showReminds or
	 * toggleRemindState is all it takes to redraw.
	 */
	public class RemindListAdapter extends BaseAdapter {
		final HealthSettingActivity activity = HealthSettingActivity.this;

		@Override
		public Object getItem(int position) {
			return getRemind(position);
		}

		@Override
		public int getCount() {
			return reminds == null ? 0 : reminds.size();
		}

		public Remind getRemind(int position) {
			return reminds == null ? null : reminds.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id points to a different remind once reminds is
			// refilled.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Remind entity = getRemind(position);
			if (entity == null) {
				return null;
			}
			
			RemindViewHolder holder;
			
			// A new row is inflated only when there is no recycled view; the holder stored in the
			// tag spares repeated findViewById calls on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(HealthSettingActivity.this).inflate(R.layout.remind, null);
				
				holder = new RemindViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
				holder.slideSwitch = (SlideSwitch) convertView.findViewById(R.id.slideSwitch);
				
				convertView.setTag(holder);
			} else {
				holder = (RemindViewHolder) convertView.getTag();
			}
			
			holder.nameView.setText(entity.getName());
			
			// State 0 shows the switch as on, and any other value shows it as off.
			if (entity.getState() == 0) {
				holder.slideSwitch.setState(true);
			} else {
				holder.slideSwitch.setState(false);
			}
			
			// New listeners are bound on every call, so a recycled row never keeps the previous
			// row's entity.
			holder.slideSwitch.setOnStateChangedListener(new HealthRemindSwitchListener(this, entity));
			
			convertView.setOnClickListener(new RemindItemClickListener(this, entity));
			
			return convertView;
		}
		
		/**
		 * Does nothing when the entity is null or already has actionId. Otherwise it stores the
		 * new state and, if the handler still exists, posts MSG_STATE_CHANGED with the entity as
		 * obj. For example, state 0 with actionId 1 sets 1 and posts, while actionId 0 does
		 * nothing.
		 */
		final void setRemindState(Remind entity, int actionId) {
			if (entity != null && entity.getState() != actionId) {
				entity.setState(actionId);
				
				if (handler != null) {
					Message msg = new Message();
					msg.what = MSG_STATE_CHANGED;
					msg.obj = entity;
					
					handler.sendMessage(msg);
				}
			}
		}
		
		private class RemindViewHolder {
			
			private TextView nameView;
			private SlideSwitch slideSwitch;
		}
	}
}
