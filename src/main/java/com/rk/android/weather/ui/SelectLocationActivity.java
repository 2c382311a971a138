/*
 * Shows a list of place names passed in as a serialized LocationInfo extra and checks the row
 * whose name equals the current location. onCreate lays out the screen and binds the title bar,
 * then showLocationList reads the extra. If the intent, the entity, its list or its base name is
 * missing, it shows an error toast and closes. Otherwise the base name is shown above the list,
 * and LocationAdapter renders each name with its own click listener. The back button, hardware
 * back and swipe-back all close through onSwipeBack with the same slide-out animation.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.LocationInfo;
import com.rk.android.weather.util.ToastUtils;

import java.util.List;

/**
 * 地点选择页
 */
public class SelectLocationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Key for the Serializable LocationInfo extra; SendShiJingActivity puts its POI result under
	 * this key when it opens this screen.
	 */
	public static final String EXTRA_ENTITY_KEY = "entity_key";

	private LocationAdapter adapter;

	private List<String> locations;
	private String locationBase;
	/**
	 * Each row is compared to this with equals, so a null value leaves every row unchecked.
	 */
	String currentLocation;
	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView listView;
	private TextView locationBaseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.select_location);

		setupGestureDetector(true);
		// findViews must run first, because showLocationList writes into locationBaseView and
		// listView.
		findViews();
		showLocationList();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		initTitleBar();
		locationBaseView = (TextView) findViewById(R.id.tvLocationBase);
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(SelectLocationActivity.this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_select_location));
	}

	/**
	 * 显示地址信息列表
	 */
	private void showLocationList() {
		Intent intent = getIntent();
		if (intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			// 没有传递信息
			onSwipeBack();
			return;
		}

		// A missing key gives null here, which is handled the same way as a missing intent.
		LocationInfo entity = (LocationInfo) intent
				.getSerializableExtra(EXTRA_ENTITY_KEY);
		if (entity == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			// 没有传递信息
			onSwipeBack();
			return;
		}
		this.locations = entity.getLocations();
		this.locationBase = entity.getLocationBase();
		this.currentLocation = entity.getCurrentLocation();
		// An empty list or a blank base name counts as bad data, just like a missing extra; a null
		// currentLocation is allowed.
		if (locations == null || locations.size() == 0
				|| TextUtils.isEmpty(locationBase)) {
			// 没有数据
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
			return;
		}
		locationBaseView.setText(locationBase);
		// The adapter reads the activity's locations and currentLocation fields directly, so they
		// must be set before it is attached.
		adapter = new LocationAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onSwipeBack() {
		// Called right after finish so the screen leaves to the right while the one below stays
		// still.
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:// “返回”按钮
			onSwipeBack();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	/**
	 * 地址列表适配器
	 */
	class LocationAdapter extends BaseAdapter {
		final SelectLocationActivity activity = SelectLocationActivity.this;

		@Override
		public int getCount() {
			// Null-safe count, so an adapter without data shows zero rows.
			return locations == null ? 0 : locations.size();
		}

		@Override
		public Object getItem(int position) {
			return getLocation(position);
		}

		public String getLocation(int position) {
			// Expects position in 0..size-1; List.get throws IndexOutOfBoundsException outside
			// that range.
			return locations == null ? null : locations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String location = getLocation(position);
			if (TextUtils.isEmpty(location)) {
				return null;
			}
			View v = null;
			ViewHolder holder = null;
			// Reuses a recycled row when the ListView offers one; the ViewHolder kept in its tag
			// avoids calling findViewById again.
			if (convertView == null) {
				v = LayoutInflater.from(SelectLocationActivity.this).inflate(
						R.layout.location_item, null);
				holder = new ViewHolder();
				holder.locationText = (TextView) v
						.findViewById(R.id.tvLocation);
				holder.checkBox = (CheckBox) v.findViewById(R.id.cbLocation);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			holder.locationText.setText(location);
			// Both branches set the box because a recycled row may still hold its old state. For
			// example, with currentLocation "X", row "X" is checked and row "Y" is cleared, even
			// if its recycled view was checked.
			if (location.equals(currentLocation)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// A new listener is bound on every call so that a recycled view points at the location
			// it now shows, not the one it showed before.
			v.setOnClickListener(new SelectLocationItemClickListener(this,
					location));
			return v;
		}

		/**
		 * Caches the text and checkbox of one inflated row.
		 */
		private class ViewHolder {
			private TextView locationText;
			private CheckBox checkBox;
		}
	}
}
