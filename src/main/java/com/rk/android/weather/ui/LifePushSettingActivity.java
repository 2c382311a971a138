/*
 * Lets the user view and edit the push reminder times of one station, whose code comes from the
 * "siteMn" intent extra. On start it shows a loading view and runs LoadPushSettingsTask, which
 * fetches the station info as JSON and passes the result to the handler as LOAD_SUCCESS or
 * LOAD_FAILED. The add and edit dialogs change the shared remindTimes list in place, keep it
 * sorted and set modified. Leaving with modified set asks whether to save. SavePushSettingsTask
 * sends the list as JSON with the switch state and reports SAVE_SUCCESS or SAVE_FAILED to the same
 * handler.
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
import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.entity.RemindTimeComparator;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.DialogTask;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.ui.view.RemindTimeDialog;
import com.rk.android.weather.ui.view.SlideSwitch;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LifePushSettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Message codes for the handler. The load task and the offline path use the first two, and the
	 * save task uses the last two.
	 */
	public static final int LOAD_SUCCESS = 10001;
	public static final int LOAD_FAILED = 10002;
	public static final int SAVE_SUCCESS = 10003;
	public static final int SAVE_FAILED = 10004;
	
	private RelativeLayout backLayout;
	private TextView titleView;
	private RelativeLayout operateLayout;
	private ImageView operateIcon;
	
	private RelativeLayout tipLayout;
	private SlideSwitch pushSwitch;
	private SwipeMenuListView listView;
	private TextView saveView;
	
	/**
	 * Set to null in onDestroy. Both tasks check it before reporting, so results that arrive after
	 * destruction are dropped.
	 */
	private Handler handler;
	
	/**
	 * Reads remindTimes directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	RemindTimeAdapter adapter;
	
	private SwipeMenuCreator menuCreator;
	
	private LoadingView emptyView;
	
	/**
	 * Null when the extra is missing. In that case the load task fails with str_loading_failed and
	 * the save task sends no request.
	 */
	private String siteCode;
	/**
	 * Set from the loaded station info in LoadPushSettingsTask.onTaskResult, and sent as 1 or 0
	 * when saving.
	 */
	boolean pushEnabled;
	/**
	 * Null until a load delivers times or the first entry is added. The adapter, the add and edit
	 * methods and the save task all work on this one list.
	 */
	List<RemindTime> remindTimes;
	
	/**
	 * Set only by a successful add or edit. savePushSettings refuses to send without it, and
	 * onSwipeBack asks to save when it is set.
	 */
	boolean modified;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.life_push_setting_item);
		setupGestureDetector(true);
		initHandler();
		initViews();
		setupSwipeMenu();
		// The order matters: the handler must exist before initData, because an offline load posts
		// LOAD_FAILED to it, and listView must be found before setupSwipeMenu attaches the menu.
		initData();
	}

	private void initViews() {
		initTitleViews();
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		pushSwitch = (SlideSwitch) findViewById(R.id.slideSwitch);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		saveView = (TextView) findViewById(R.id.tvSave);
		saveView.setOnClickListener(this);
		pushSwitch.setOnStateChangedListener(new LifePushSlideSwitchListener(this));
	}
	
	private void initTitleViews(){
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
		handler = new LifePushSettingHandler(this);
	}
	
	private void setupSwipeMenu(){
		menuCreator = new LifePushDeleteMenuCreator(this);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new LifePushMenuItemClickListener(this));
		listView.setOnItemClickListener(new LifePushItemClickListener(this));
	}
	
	private void initData() {
		Intent intent = getIntent();
		// With no intent, shows an error and leaves through onSwipeBack. Nothing is modified yet,
		// so the activity closes directly.
		if(intent==null){
			ToastUtils.showToast(getString(R.string.str_data_error),false);
			onSwipeBack();
		}else{
			siteCode = intent.getStringExtra("siteMn");
			titleView.setText("基站推送设置");
			emptyView = new LoadingView(this);
			// The single LoadingView replaces the tip area's children and serves as both the
			// loading indicator and the empty message.
			tipLayout.removeAllViews();
			tipLayout.addView(emptyView);
			adapter = new RemindTimeAdapter();
			listView.setAdapter(adapter);
			resetView();
			loadPushSettings();
		}
	}
	
	private void loadPushSettings(){
		// When offline, the failure is queued with sendMessage instead of starting the task, so
		// the handler takes the same path as a failed load.
		if(!NetworkUtils.isNetworkAvailableInApp()){
			ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
			if(handler != null){
				Message msg = new Message();
				msg.what = LOAD_FAILED;
				handler.sendMessage(msg);
			}
		}else{
			new LoadPushSettingsTask(siteCode).executeOnExecutor(RKApplication.executor);
		}
	}
	
	/**
	 * Copies the given times into the activity's own list. A null or empty input shows the empty
	 * tip, but only if no local entries exist yet.
	 */
	void setRemindTimes(List<RemindTime> times) {
		if(times==null || times.size()==0){
			showEmptyTip();
		}else{
			tipLayout.setVisibility(View.GONE);
			listView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
			listView.setVisibility(View.VISIBLE);
			if(remindTimes==null){
				remindTimes = new ArrayList<RemindTime>();
			}
			remindTimes.clear();
			remindTimes.addAll(times);
			// Empties the caller's list after the copy, so the caller must not rely on its
			// contents afterwards.
			times.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Does nothing when local entries exist, so a later empty load result does not hide a list the
	 * user has already filled.
	 */
	final void showEmptyTip(){
		if(remindTimes==null || remindTimes.size()<=0){
			emptyView.showEmpty(getString(R.string.str_health_remind_time_empty));
			listView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The loading state: the list is hidden and the tip area shows the spinner until a load result
	 * arrives.
	 */
	private void resetView(){
		emptyView.showLoading();
		listView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null entry is ignored. The confirm listener receives the entry, and that listener performs
	 * the removal.
	 */
	void confirmDelete(final RemindTime remindTime){
		if(remindTime!=null){
			final CommonTipDialog dialog = new CommonTipDialog(this,getString(R.string.str_delete_sure),
					getString(R.string.str_delete), getString(R.string.str_cancel));
			dialog.show();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.findViewById(R.id.btnSure).setOnClickListener(new LifePushDeleteConfirmListener(this, dialog,
					remindTime));
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new LifePushDialogDismissListener(this, dialog));
		}
	}
	
	/**
	 * Shown only from onSwipeBack when there are unsaved changes. What each button does is decided
	 * by the listener given the dialog.
	 */
	private void showSaveConfirmDialog(){
		final CommonTipDialog dialog = new CommonTipDialog(this,getString(R.string.str_save_sure),
				getString(R.string.str_save), getString(R.string.str_not_save));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new LifePushStopListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new LifePushPauseListener(this, dialog));
	}
	
	private void showAddTimeDialog(){
		// At most 10 reminder times are allowed
		if(remindTimes!=null && remindTimes.size()>=10){
			ToastUtils.showToast(String.format(getString(R.string.str_time_length_tip), 10),
					false);
			return;
		}
		RemindTimeDialog dialog = new RemindTimeDialog(this);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(new LifePushSaveListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new LifePushCancelListener(this, dialog));
	}
	
	/**
	 * The dialog is prefilled from the entry. The confirm listener gets the same object so
	 * updateRemindTime can change it in place.
	 */
	void showEditTimeDialog(RemindTime time){
		if(time!=null){
			RemindTimeDialog dialog = new RemindTimeDialog(this, time);
			dialog.show();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.findViewById(R.id.btnSure).setOnClickListener(new LifePushRemindSaveListener(this, dialog, time));
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new LifePushDismissListener(this, dialog));
		}
	}
	
	/**
	 * The checks run in this order: nothing changed, then no network. Only when both pass is the
	 * request sent.
	 */
	final void savePushSettings(){
		if(!modified){
			ToastUtils.showToast(getString(R.string.str_no_change),false);
		}else if(!NetworkUtils.isNetworkAvailableInApp()){
			ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
		}else{
			// The task keeps a reference to the live list rather than a copy, while pushEnabled is
			// captured as a value.
			new SavePushSettingsTask(siteCode, pushEnabled, remindTimes).executeOnExecutor(RKApplication.executor);
		}
	}
	
	/**
	 * Closes without the unsaved-changes prompt, because the data has just been stored.
	 */
	final void onSaveSuccess(){
		ToastUtils.showToast(getString(R.string.str_save_success),true);
		closeActivity();
	}
	
	final void onSaveFailed(){}
	
	/**
	 * Empty sign or time is ignored. For sign "W" the stored time is time+":"+minutes, for example
	 * "08:00" and 2 give "08:00:2". For any other sign, minutes is dropped.
	 */
	final void addRemindTime(String sign,int minutes,String time){
		if(!(TextUtils.isEmpty(sign) || TextUtils.isEmpty(time))){
			// The first entry goes into a new list and needs no sort. This path also swaps the
			// empty tip for the list.
			if(remindTimes==null || remindTimes.size()==0){
				remindTimes = new ArrayList<RemindTime>();
				if(sign.equals("W")){
					remindTimes.add(new RemindTime(sign, time+":"+minutes));
				}else{
					remindTimes.add(new RemindTime(sign, time));
				}
				tipLayout.setVisibility(View.GONE);
				listView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
				listView.setVisibility(View.VISIBLE);
			}else{
				boolean exist = false;
				for(RemindTime rt : remindTimes){
					// The duplicate check compares sign, time and (for "W") the weekday; getTime()
					// drops the weekday of a "W" entry, so the cycle tells the weekdays apart.
					if(rt!=null && !TextUtils.isEmpty(rt.getTime()) && rt.getSign().equals(sign) && rt.getTime().equals(time)
							&& rt.getCycle().equals(new RemindTime(sign, time+":"+minutes).getCycle())){
						exist = true;
						break;
					}
				}
				// A duplicate shows a toast and returns before modified is set, so a rejected add
				// leaves no unsaved change.
				if(exist){
					ToastUtils.showToast(getString(R.string.str_have_exist), true);
					return;
				}else{
					if(sign.equals("W")){
						remindTimes.add(new RemindTime(sign, time+":"+minutes));
					}else{
						remindTimes.add(new RemindTime(sign, time));
					}
				}
				// Keeps the list in RemindTimeComparator order, so new entries do not simply land
				// at the end.
				Collections.sort(remindTimes, new RemindTimeComparator());
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			modified = true;
		}
	}
	
	/**
	 * remindTimes must be non-null here, because it is iterated without a check. Empty sign or
	 * time, or a null entry, is ignored.
	 */
	final void updateRemindTime(RemindTime remindTime,String sign,int minutes,String time){
		if(!(remindTime==null || TextUtils.isEmpty(sign) || TextUtils.isEmpty(time))){
			boolean exist = false;
			// The edited entry itself takes part in this check. Saving it unchanged counts as
			// "already exists"; a "W" time on another weekday does not.
			for(RemindTime rt : remindTimes){
				if(rt!=null && !TextUtils.isEmpty(rt.getTime()) && rt.getSign().equals(sign) && rt.getTime().equals(time)
						&& rt.getCycle().equals(new RemindTime(sign, time+":"+minutes).getCycle())){
					exist = true;
					break;
				}
			}
			if(exist){
				ToastUtils.showToast(getString(R.string.str_have_exist), true);
				return;
			}else{
				// The entry is changed in place, so the list needs no replacement. It is then
				// re-sorted because its position may have changed.
				remindTime.setSign(sign);
				if(sign.equals("W")){
					remindTime.setTime(time+":"+minutes);
				}else{
					remindTime.setTime(time);
				}
			}
			Collections.sort(remindTimes, new RemindTimeComparator());
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			modified = true;
		}
	}
	
	/**
	 * Reached from the back button, the back key and the swipe gesture, so every exit path gets
	 * the same unsaved-changes prompt.
	 */
	@Override
	public void onSwipeBack() {
		if(modified){
			showSaveConfirmDialog();
		}else{
			closeActivity();
		}
	}
	
	final void closeActivity(){
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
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
			savePushSettings();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
	
	/**
	 * Clearing the handler makes tasks that finish later skip their callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}
	
	/**
	 * A live view of the outer remindTimes. The count is 0 while that list is null.
	 */
	public class RemindTimeAdapter extends BaseAdapter{
        @Override
        public Object getItem(int position) {
                return getRemindTime(position);
        }
        
        @Override
        public int getCount() {
                return remindTimes == null ? 0 : remindTimes.size();
        }        
        public RemindTime getRemindTime(int index){
        	// Returns null only while the list is null. An index outside the list throws from get.
        	return remindTimes == null ? null : remindTimes.get(index);
        }        
        @Override
        public long getItemId(int position) {
                return position;
        }        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	RemindTime time = getRemindTime(position);
            if (time == null) {
                return null;
            }
            RemindTimeViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // TextViews are cached in a tag holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(LifePushSettingActivity.this).inflate(R.layout.remind_time,null);
                holder = new RemindTimeViewHolder();
                holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
                holder.cycleView = (TextView)convertView.findViewById(R.id.tvCycle);
                convertView.setTag(holder);
            }else{
                holder = (RemindTimeViewHolder) convertView.getTag();
            }
            holder.timeView.setText(time.getTime());
            holder.cycleView.setText(time.getCycle());
            return convertView;
        }
        
        private class RemindTimeViewHolder {
            private TextView timeView;
            private TextView cycleView;
        } 
	}
	
	/**
	 * Fetches the station settings off the UI thread and reports them to the activity's handler.
	 */
	class LoadPushSettingsTask extends DialogTask{
		
		private String siteCode;
		private String errorMessage;
		/**
		 * Stays null when the server returns no times, so a successful load can still carry a null
		 * list in msg.obj.
		 */
		private List<RemindTime> remindTimes;
		private boolean push;
		
		public LoadPushSettingsTask(String siteCode) {
			super(LifePushSettingActivity.this,true);
			this.siteCode = siteCode;
		}

		@Override
		protected Boolean runTask(Void... params) {
			boolean success = false;
			try {
				success = loadSettings();
			} catch (Exception e) {
				errorMessage = getString(R.string.str_server_error);
				e.printStackTrace();
			}
			return success;
		}
		
		/**
		 * Each failed step sets errorMessage and returns false. Success needs a non-empty site
		 * code, a successful response, a non-empty body and JSON that parses to a non-null
		 * WeatherStationInfo. An empty times array still succeeds.
		 */
		private boolean loadSettings() throws Exception{
			boolean success = false;
			if(TextUtils.isEmpty(siteCode)){
				errorMessage = getString(R.string.str_loading_failed);
			}else{
				ResponseData response = WeatherApi.getStationPushTimes(siteCode);
				if(response==null || !response.isSuccess()){
					errorMessage = getString(R.string.str_server_error);
				}else{
					String ret = response.getData();
					if(TextUtils.isEmpty(ret)){
						errorMessage = getString(R.string.str_loading_failed);
					}else{
						Gson gson = new Gson();
						WeatherStationInfo info = gson.fromJson(ret, WeatherStationInfo.class);
						if(info==null){
							errorMessage = getString(R.string.str_loading_failed);
						}else{
							// The switch is set later in onTaskResult, not from this thread.
							push = info.isPush();
							RemindTime[] times = info.getPushTimes();
							if(times!=null && times.length!=0){
								// A resizable copy, because the list from Arrays.asList is
								// fixed-size and cannot be cleared or grown.
								remindTimes = new ArrayList<RemindTime>(Arrays.asList(times));
							}
							success = true;
						}
					}
				}
			}
			return success;
		}
		
		/**
		 * The switch and pushEnabled change only on success. The message goes through
		 * handleMessage directly, so it is processed within this callback rather than queued.
		 */
		@Override
		protected void onTaskResult(Boolean result) {
			super.onTaskResult(result);
			if(handler != null){
				Message msg = new Message();
				if(result){
					pushSwitch.setState(push);
					pushEnabled = push;
					msg.what = LOAD_SUCCESS;
					msg.obj = remindTimes;
				}else{
					msg.what = LOAD_FAILED;
				}
				handler.handleMessage(msg);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(handler != null){
				Message msg = new Message();
				msg.what = LOAD_FAILED;
				handler.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Posts the whole reminder list together with the push flag for one station.
	 */
	class SavePushSettingsTask extends DialogTask{
		
		private String siteCode;
		private boolean pushEnabled;
		private List<RemindTime> remindTimes;

		public SavePushSettingsTask(String siteCode,boolean pushEnabled,List<RemindTime> remindTimes) {
			super(LifePushSettingActivity.this,true);
			this.siteCode = siteCode;
			this.pushEnabled = pushEnabled;
			this.remindTimes = remindTimes;
		}

		@Override
		protected Boolean runTask(Void... params) {
			boolean success = false;
			try {
				success = saveSettings();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}
		
		/**
		 * No request is made unless both the site code and the stored user name are non-empty. A
		 * null list is sent as an empty JSON array, and the flag is sent as 1 for on and 0 for
		 * off.
		 */
		private boolean saveSettings() throws Exception{
			boolean success = false;
			if(!(TextUtils.isEmpty(siteCode) || TextUtils.isEmpty(WeatherSettings.getUserName()))){
				if(remindTimes==null){
					remindTimes = new ArrayList<RemindTime>();
				}
				Gson gson = new Gson();
				String times = gson.toJson(remindTimes);
				ResponseData response = WeatherApi.updateStation(siteCode, pushEnabled ? 1 : 0, times);
				if(response!=null && response.isSuccess()){
					success = true;
				}
			}
			return success;
		}
		
		/**
		 * The failure toast is shown here, before the handler is told. A cancelled save shows the
		 * same toast.
		 */
		@Override
		protected void onTaskResult(Boolean result) {
			super.onTaskResult(result);
			if(handler != null){
				Message msg = new Message();
				if(result){
					msg.what = SAVE_SUCCESS;
				}else{
					ToastUtils.showToast(getString(R.string.str_save_failed),false);
					msg.what = SAVE_FAILED;
				}
				handler.handleMessage(msg);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(handler != null){
				ToastUtils.showToast(getString(R.string.str_save_failed),false);
				Message msg = new Message();
				msg.what = SAVE_FAILED;
				handler.handleMessage(msg);
			}
		}
	}
}
