/*
 * Edits the reminder times of one Remind passed in the starting Intent and saves the whole list
 * back in one request. The Remind arrives as a Serializable extra under EXTRA_ENTITY_KEY. Its id
 * drives LoadRemindTimesTask, whose results, like SaveRemindTask's, are delivered through the
 * handler. The times list is shared with the inner adapter and is edited in place by addTime and
 * updateTime, which keep it sorted with RemindTimeComparator and set changed. changed decides
 * whether saving does anything and whether leaving the page first asks to save.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.entity.RemindTimeComparator;
import com.rk.android.weather.task.LoadRemindTimesTask;
import com.rk.android.weather.task.SaveRemindTask;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.ui.view.RemindTimeDialog;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提醒子设置
 */
public class HealthSettingItemActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private RelativeLayout operateLayout;
	private ImageView operateIcon;
	private TextView titleView;
	private RelativeLayout tipLayout;
	private SwipeMenuListView listView;
	private TextView saveView;
	private LoadingView emptyTipView;
	private SwipeMenuCreator menuCreator;
	
	/**
	 * Set only from the Intent; if it is null, initFromIntent has already closed the page.
	 */
	private Remind remind;
	RemindTimeListAdapter timeAdapter;
	/**
	 * Owned by the activity. addTime may replace it with a new list, which the adapter picks up
	 * because it reads this field on each call.
	 */
	List<RemindTime> times;
	/**
	 * Becomes true once a time is added or edited and is never reset here, which is why a
	 * successful save closes through closePage rather than onSwipeBack.
	 */
	boolean changed;
	
	/**
	 * Key under which the caller must put the Remind as a Serializable extra.
	 */
	public static final String EXTRA_ENTITY_KEY = "entity_key";
	public static final int MSG_TIMES_LOADED = 10001;
	public static final int MSG_LOAD_FAILED = 10002;
	public static final int MSG_TIMES_SAVED = 10003;
	public static final int MSG_SAVE_FAILED = 10004;
	
	/**
	 * Created before any load starts and set to null in onDestroy; sends from this class check it
	 * first.
	 */
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.health_setting_item);
		
		setupGestureDetector(true);
		// Order matters: the handler must exist before initFromIntent starts loading, views must be bound
		// before the menu is attached, and initFromIntent comes last because it fills titleView and the
		// list.
		initHandler();
		findViews();
		initListMenu();
		initFromIntent();
	}

	private void findViews() {
		initTitleBar();
		
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		
		saveView = (TextView) findViewById(R.id.tvSave);
		saveView.setOnClickListener(this);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setVisibility(View.VISIBLE);
		operateLayout.setOnClickListener(this);
		
		operateIcon = (ImageView) findViewById(R.id.ivOperate);
		operateIcon.setImageResource(R.drawable.btn_add_time);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
	}
	
	private void initHandler() {
		handler = new HealthSettingItemHandler(this);
	}

	/**
	 * Rows get a swipe menu from the creator. Menu taps and plain row taps go to separate listener
	 * objects that hold this activity.
	 */
	private void initListMenu() {
		menuCreator = new HealthSettingDeleteMenuCreator(this);
		
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new HealthSettingMenuItemClickListener(this));
		listView.setOnItemClickListener(new HealthSettingItemClickListener(this));
	}

	/**
	 * A missing Intent or extra shows a data-error toast and closes the page at once; because
	 * changed is still false, no save prompt appears.
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
			return;
		}
		
		remind = (Remind) intent.getSerializableExtra(EXTRA_ENTITY_KEY);
		if (remind == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
			return;
		}
		
		titleView.setText(remind.getName());
		
		emptyTipView = new LoadingView(this);
		tipLayout.removeAllViews();
		tipLayout.addView(emptyTipView);
		
		timeAdapter = new RemindTimeListAdapter();
		listView.setAdapter(timeAdapter);
		
		showLoading();
		loadTimes();
	}

	/**
	 * When offline, MSG_LOAD_FAILED is posted to the handler so the failure takes the same route
	 * as a failed task.
	 */
	private void loadTimes() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			
			if (handler != null) {
				Message msg = new Message();
				msg.what = MSG_LOAD_FAILED;
				
				handler.sendMessage(msg);
			}
		} else {
			new LoadRemindTimesTask(this, false, remind.getId(), handler).executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * Copies data into times and then clears data, so the caller's list is emptied. Null or empty
	 * data goes to showEmptyTip, which keeps any times already held.
	 */
	void showTimes(List<RemindTime> data) {
		if (data == null || data.size() == 0) {
			showEmptyTip();
			return;
		}
		
		tipLayout.setVisibility(View.GONE);
		listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		listView.setVisibility(View.VISIBLE);
		
		if (times == null) {
			times = new ArrayList<RemindTime>();
		}
		
		times.clear();
		times.addAll(data);
        data.clear();
        
        if (timeAdapter != null) {
        	timeAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Shows the empty message only when no times are held; otherwise the views are left unchanged.
	 */
	final void showEmptyTip() {
		if (times == null || times.size() <= 0) {
			emptyTipView.showEmpty(getString(R.string.str_health_remind_time_empty));
	    	
			listView.setVisibility(View.GONE);
	    	tipLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showLoading() {
		emptyTipView.showLoading();
		
        listView.setVisibility(View.GONE);
    	tipLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null entry is ignored. The delete button's listener is given the dialog and the entry.
	 */
	void confirmDeleteTime(final RemindTime entity) {
		if (entity == null) {
			return;
		}
		
		final CommonTipDialog dialog = new CommonTipDialog(this, getString(R.string.str_delete_sure), getString(R.string.str_delete), getString(R.string.str_cancel));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new HealthSettingDeleteConfirmListener(this, dialog, entity));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new HealthSettingDialogDismissListener(this, dialog));
	}
	
	/**
	 * Shown only from onSwipeBack when changed is true. Each button goes to a listener object that
	 * holds this dialog.
	 */
	private void closePageTip() {
		final CommonTipDialog dialog = new CommonTipDialog(this, getString(R.string.str_save_sure), getString(R.string.str_save), getString(R.string.str_not_save));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new HealthSettingStopListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new HealthSettingPauseListener(this, dialog));
	}
	
	/**
	 * Caps the list at 10 entries. With 10 times held, the tip is formatted with 10 and no dialog
	 * opens; with 9, the dialog opens and may add the tenth.
	 */
	private void showAddTimeDialog() {
		if (times != null && times.size() >= 10) {
			ToastUtils.showToast(String.format(getString(R.string.str_time_length_tip), 10), false);
		} else {
			final RemindTimeDialog dialog = new RemindTimeDialog(this);
			dialog.show();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.findViewById(R.id.btnSure).setOnClickListener(new HealthSettingSaveListener(this, dialog));
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new ItemDialogCancelListener(this, dialog));
		}
	}

	/**
	 * The dialog is built from the existing entry, and its confirm listener is given the same
	 * entity so the edit lands on it.
	 */
	void showEditTimeDialog(final RemindTime entity) {
		if (entity == null) {
			return;
		}
		
		final RemindTimeDialog dialog = new RemindTimeDialog(this, entity);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new ItemTimeConfirmListener(this, dialog, entity));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new HealthSettingDismissListener(this, dialog));
	}

	/**
	 * Only shows a toast when nothing changed or the network is down; otherwise it sends the
	 * Remind together with the full times list.
	 */
	final void saveTimes() {
		if (!changed) {
			ToastUtils.showToast(getString(R.string.str_no_change), false);
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
		} else {
			// Success and failure come back through handler, which onDestroy clears.
			new SaveRemindTask(this, true, remind, times, handler).executeOnExecutor(RKApplication.executor);
		}
	}
	
	/**
	 * Finishes through closePage rather than onSwipeBack, because changed is still true and would
	 * bring up the save prompt again.
	 */
	final void onSaveSuccess() {
		ToastUtils.showToast(getString(R.string.str_save_success), true);
		closePage();
	}
	
	final void onSaveFailed() {
	}
	
	/**
	 * Reads the times field on every call, so it follows the list that addTime may create without
	 * being reset.
	 */
	public class RemindTimeListAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getTime(position);
		}

		@Override
		public int getCount() {
			return times == null ? 0 : times.size();
		}

		public RemindTime getTime(int position) {
			return times == null ? null : times.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the holder kept in the tag; each call rewrites both texts from
		 * the current entry.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final RemindTime entity = getTime(position);
			if (entity == null) {
				return null;
			}
			
			RemindTimeViewHolder holder;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(HealthSettingItemActivity.this).inflate(R.layout.remind_time, null);
				
				holder = new RemindTimeViewHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
				holder.cycleView = (TextView) convertView.findViewById(R.id.tvCycle);
				
				convertView.setTag(holder);
			} else {
				holder = (RemindTimeViewHolder) convertView.getTag();
			}
			
			holder.timeView.setText(entity.getTime());
			holder.cycleView.setText(entity.getCycle());
			
			return convertView;
		}
		
		private class RemindTimeViewHolder {
			
			private TextView timeView;
			private TextView cycleView;
		}
	}
	
	/**
	 * Empty sign or minute is ignored. For sign "W" the stored time is minute + ":" + hour, so
	 * minute "30" and hour 2 give "30:2"; any other sign stores minute alone and drops hour. On an
	 * empty list the entry goes into a new list and the list view replaces the empty tip, with no
	 * duplicate check or sort. Otherwise the entry is rejected as a duplicate or appended and the
	 * list resorted. Both paths that add an entry redraw and set changed.
	 */
	final void addTime(String sign, int hour, String minute) {
		if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(minute)) {
			return;
		}
		
		boolean isExist = false;
		if (times == null || times.size() == 0) {
			times = new ArrayList<RemindTime>();
			
			String time = "";
			if (sign.equals("W")) {
				time = minute + ":" + hour;
				times.add(new RemindTime(sign, time));
			} else {
				time = minute;
				times.add(new RemindTime(sign, time));
			}
			
			tipLayout.setVisibility(View.GONE);
			listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			listView.setVisibility(View.VISIBLE);
		} else {
			for (RemindTime entity : times) {
				if (entity != null && !TextUtils.isEmpty(entity.getTime())) {
					// A matching sign, time and (for "W") weekday rejects the add with a toast; the
					// list and changed are left untouched.
					if (entity.getSign().equals(sign) && entity.getTime().equals(minute)
							&& entity.getCycle().equals(new RemindTime(sign, minute + ":" + hour).getCycle())) {
						isExist = true;
						break;
					}
				}
			}
			
			if (isExist) {
				ToastUtils.showToast(getString(R.string.str_have_exist), true);
				return;
			}
			
			if (sign.equals("W")) {
				times.add(new RemindTime(sign, (minute + ":" + hour)));
			} else {
				times.add(new RemindTime(sign, minute));
			}
			
			// Keeps the list in RemindTimeComparator order after each add.
			Collections.sort(times, new RemindTimeComparator());
		}
		
		if (timeAdapter != null) {
        	timeAdapter.notifyDataSetChanged();
        }
		
		changed = true;
	}
	
	/**
	 * Runs the same duplicate test as addTime over all times, including the entry being edited. It
	 * then rewrites that entry's sign and time in place using the same "W" rule and resorts.
	 * Expects times to be non-null, since entity is taken from it.
	 */
	final void updateTime(RemindTime entity, String sign, int hour, String minute) {
		if (entity == null || TextUtils.isEmpty(sign)
				|| TextUtils.isEmpty(minute)) {
			return;
		}
		
		boolean isExist = false;
		for (RemindTime temp : times) {
			if (temp != null && !TextUtils.isEmpty(temp.getTime())) {
				if (temp.getSign().equals(sign) && temp.getTime().equals(minute)
						&& temp.getCycle().equals(new RemindTime(sign, minute + ":" + hour).getCycle())) {
					isExist = true;
					break;
				}
			}
		}
		
		if (isExist) {
			ToastUtils.showToast(getString(R.string.str_have_exist), true);
			return;
		}
		
		entity.setSign(sign);
		
		if (sign.equals("W")) {
			entity.setTime(minute + ":" + hour);
		} else {
			entity.setTime(minute);
		}
		
		// The edited entry may now sort elsewhere, so the list is resorted before the redraw.
		Collections.sort(times, new RemindTimeComparator());
		
		if (timeAdapter != null) {
        	timeAdapter.notifyDataSetChanged();
        }
		
		changed = true;
	}
	
	/**
	 * Finishes without checking changed; onSwipeBack and onSaveSuccess both use it.
	 */
	final void closePage() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	/**
	 * With unsaved changes, swipe, the title bar's back button and the system back button all show
	 * the save prompt instead of closing.
	 */
	@Override
	public void onSwipeBack() {
		if (changed) {
			closePageTip();
			return;
		}
		
		closePage();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		case R.id.rlOperate:
			showAddTimeDialog();
			break;
		case R.id.tvSave:
			saveTimes();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
	
	/**
	 * Clearing handler makes the null check in loadTimes skip posting its failure message once the
	 * page is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}
}
