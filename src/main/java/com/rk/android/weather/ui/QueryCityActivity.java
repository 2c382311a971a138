/*
 * Lets the user pick a city to add, either by typing into a search box that filters the full city
 * list or by tapping a hot-city grid, and shows a located place name that can be fetched again on
 * tap. onCreate reads all cities, hot cities and already-selected cities from the content provider
 * before building views, because both adapters are built on those lists. Each edit of the search
 * text runs the list adapter's Filter. A chosen city that is not already selected is inserted into
 * the temporary city table and returned to the caller before the screen closes. A count-down view,
 * started at 30 by showCountDown, is stopped whenever location stops or back is pressed while it
 * is counting.
 */
package com.rk.android.weather.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.CityQueryAdapter;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.ui.view.CountDownView;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.PrefUtil;
import com.rk.android.weather.util.ToastUtils;

import java.util.List;

/**
 * 城市查询
 */
public class QueryCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Key under which addCity puts the chosen City into the result Intent.
	 */
	public static final String EXTRA_CITY = "city";

	private List<City> allCities;// 所有的城市数据
	private List<City> hotCities;// 热门城市数据
	/**
	 * Marks hot cities as already added and lets addCity reject duplicates; it is read only once,
	 * in loadCities.
	 */
	private List<City> selectedCities;// 已选择的城市列表
	private CityQueryAdapter cityListAdapter;// 城市搜索的结果
	/**
	 * Taken from cityListAdapter in bindViews; filterCities still checks it for null before use.
	 */
	private Filter cityFilter;// 城市搜索的Filter

	private RelativeLayout rootLayout;
	private RelativeLayout backLayout;
	private EditText queryEdit;
	private ListView cityListView;
	private ImageView clearButton;
	private GridView hotCityGrid;
	/** 自动获取定位 **/
	TextView locationText;

	private CountDownView countDownView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.city_query_layout);
		setupGestureDetector(true);
		// loadCities must run before bindViews, since CityQueryAdapter is given allCities and
		// HotCityAdapter reads hotCities as soon as the grid asks for its count.
		loadCities();
		bindViews();
	}

	/**
	 * 绑定各种View
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		locationText = (TextView) findViewById(R.id.location_text);
		queryEdit = (EditText) findViewById(R.id.queryCityText);
		clearButton = (ImageView) findViewById(R.id.queryCityExit);

		cityListView = (ListView) findViewById(R.id.cityList);
		cityListView.setOnItemClickListener(this);
		cityListAdapter = new CityQueryAdapter(this, allCities);
		cityListView.setAdapter(cityListAdapter);
		cityListView.setTextFilterEnabled(true);
		cityFilter = cityListAdapter.getFilter();

		hotCityGrid = (GridView) findViewById(R.id.hotCityGrid);
		hotCityGrid.setOnItemClickListener(this);
		hotCityGrid.setAdapter(new HotCityAdapter());

		backLayout.setOnClickListener(this);
		locationText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		queryEdit.addTextChangedListener(this);

		// A place name saved under "auto_location" is shown as is; an empty or missing value
		// starts a new location request instead.
		String location = PrefUtil.getString(QueryCityActivity.this, "auto_location", "");
		if (TextUtils.isEmpty(location)) {
			startLocation(locationListener);
		} else {
			locationText.setText(location);
		}
	}

	private void loadCities() {
		// Each list comes from its own provider URI, with no projection, selection or sort order,
		// so all rows are read.
		allCities = CityQueryUtils.readCityList(getContentResolver().query(CityProvider.CITY_CONTENT_URI, null, null, null, null));
		hotCities = CityQueryUtils.readCityList(getContentResolver().query(CityProvider.HOTCITY_CONTENT_URI, null, null, null, null));
		selectedCities = CityQueryUtils.readCityList(getContentResolver().query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null));
	}



	/**
	 * Grid adapter over hotCities, using the position as the item id.
	 */
	private class HotCityAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return hotCities.size();
		}

		@Override
		public Object getItem(int position) {
			return hotCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			City city = (City) getItem(position);
			HotCityViewHolder holder;
			// Only a fresh cell is inflated and has its children looked up; a recycled convertView
			// already carries its HotCityViewHolder as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(QueryCityActivity.this).inflate(R.layout.city_query_hotcity_grid_item, parent, false);
				holder = new HotCityViewHolder();
				holder.cityName = (TextView) convertView.findViewById(R.id.grid_city_name);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.grid_city_selected_iv);
				convertView.setTag(holder);
			} else {
				holder = (HotCityViewHolder) convertView.getTag();
			}
			holder.cityName.setText(city.getName());

			if (selectedCities.contains(city)) {// 判断这个城市是否已经添加，如果已经添加则显示一个提示图标
                holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
                // GONE must be set explicitly, because a recycled cell may still show the icon
                // from the city it held before.
                holder.selectedIcon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches the two child views of one grid cell, stored as that cell's tag.
	 */
	static class HotCityViewHolder {
        TextView cityName;
        ImageView selectedIcon;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The list and the grid share this listener, and the parent's id decides which source the
		// position indexes. A list position goes through cityListAdapter.getCity because, after
		// filtering, it need not match allCities.
		switch (parent.getId()) {
		case R.id.cityList:
			addCity(cityListAdapter.getCity(position));
			break;
		case R.id.hotCityGrid:
			addCity(hotCities.get(position));
			break;
		}
	}

	/**
	 * A duplicate only shows a toast and keeps the screen open. A new city gets a row with its
	 * name, postID, refreshTime 0 and isLocation 0, is returned as EXTRA_CITY with RESULT_OK, and
	 * the screen closes.
	 */
	private void addCity(City city) {
		if (selectedCities.contains(city)) {
			ToastUtils.showToast(getString(R.string.city_exists),false);
		} else {
			ContentValues values = new ContentValues();
			values.put("name", city.getName());
			values.put("postID", city.getPostID());
			values.put("refreshTime", 0l);
			values.put("isLocation", 0);
			getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, values);
			Intent intent = new Intent();
			intent.putExtra(QueryCityActivity.EXTRA_CITY, city);
			setResult(RESULT_OK, intent);
			onSwipeBack();
		}
	}

	/**
	 * Closes with the slide-out animation; the back button, the back key and a successful addCity
	 * all end here.
	 */
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		case R.id.queryCityExit:
			queryEdit.setText("");
			break;
		case R.id.location_text:
			startLocation(locationListener);
			break;
		// This button exists only after showCountDown has inflated the count-down layout, which is
		// also where it gets this activity as its click listener.
		case R.id.cancel_locate_city_btn:
			ToastUtils.showToast(getString(R.string.cancle_auto_get_location),true);
			stopLocation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Location stops whenever the screen leaves view, and the overridden stopLocation also
		// halts a running count-down.
		stopLocation();
	}

	@Override
	protected void stopLocation() {
		super.stopLocation();
		hideCountDown();
	}

	@Override
	public void onBackPressed() {
		// While the count-down runs, a back press stops it and shows a toast instead of closing
		// the screen.
		if (countDownView != null && countDownView.isCounting()) {
			ToastUtils.showToast(getString(R.string.cancle_auto_get_location),false);
			countDownView.stop();
		} else {
			onSwipeBack();
		}

	}

	/**
	 * True for any text, even spaces only; filterCities trims the text before filtering.
	 */
	public boolean hasQueryText() {
		return queryEdit.getText().length() > 0;
	}

	private void showCityList() {
		if (cityListView.getVisibility() == View.GONE) {
			cityListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With text, the trimmed query is filtered, so "bei " filters on "bei". With an empty field,
	 * the list is hidden and the filter is reset with null.
	 */
	private void filterCities() {
		if (hasQueryText()) {
			if (cityFilter != null) {
				cityFilter.filter(queryEdit.getText().toString().trim());
			}
		} else {
            if (cityListView.getVisibility() == View.VISIBLE) {
                cityListView.setVisibility(View.GONE);
            }
			if (cityFilter != null) {
				cityFilter.filter(null);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Runs before every edit, so clearing the field first shows the list, and onTextChanged
		// then hides it again.
		showCityList();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		filterCities();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	/**
	 * Handed to the count-down view each time showCountDown runs.
	 */
	CountDownView.CountDownListener countDownListener = new QueryCityLocationTimeoutListener(this);

	final void showCountDown() {
		// Inflates the count-down layout straight into rootLayout, then finds the count-down view
		// and its cancel button there.
		LayoutInflater.from(this).inflate(R.layout.count_down_to_location, rootLayout, true);
		countDownView = (CountDownView) rootLayout.findViewById(R.id.count_down_to_locate);
		Button cancel = (Button) rootLayout.findViewById(R.id.cancel_locate_city_btn);
		cancel.setOnClickListener(this);
		countDownView.setCountDownListener(countDownListener);
		countDownView.start(30);
	}

	final void hideCountDown() {
		// The null check covers the case where showCountDown has never run.
		if (countDownView != null && countDownView.isCounting()) {
			countDownView.stop();
		}
	}


    /**
     * Passed to startLocation from bindViews and from a tap on the location text.
     */
    LocationHelper.LocationCallback locationListener = new QueryCityLocationCallback(this);
}
