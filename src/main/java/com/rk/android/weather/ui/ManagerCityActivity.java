/*
 * Shows the saved cities in a drag-sortable grid, with a trailing "add" cell, and lets the user
 * reorder, delete, open or refresh them. The cities list is shared by the activity and
 * CityAdapter. The adapter's overridden notifyDataSetChanged keeps the trailing null placeholder
 * in step with edit mode. WeatherLoadTask refreshes one city or all cities in the background, and
 * moves the adapter's selected position to show a spinner on the cell being loaded. setRefreshing
 * starts or cancels that task and disables editing, dragging and grid taps while it runs.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.ui.view.DragSortGridView;
import com.rk.android.weather.util.AqiColorUtils;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerCityActivity extends BaseActivity implements
        View.OnClickListener , AdapterView.OnItemClickListener {
	
    private RelativeLayout backButton;
    private ImageView refreshCityButton;
    private ImageView dividerLine;
    private ImageView editCityButton;
    private ImageView confirmCityButton;
    private DragSortGridView cityGrid;
    private ProgressBar refreshProgress;
    
    /**
     * Rows from getTempCities, plus at most one trailing null that stands for the add cell; every
     * method that counts its size counts that null too.
     */
    List<City> cities;
    CityAdapter cityAdapter;

    /**
     * Taken from TYPE_EXTRA. When it is 2, grid items get no click listener. When it is 1, a
     * tapped city is opened with the second selectCityPage argument set to true.
     */
    private int type = 0;
    
    /**
     * Cap on list entries: the add placeholder is only appended while fewer than this many entries
     * exist, and reloadCities warns once the list reaches it.
     */
    public static final int MAX_CITY_COUNT = 9;

    /**
     * Static, so it is shared by all instances. It is set only after the network check in
     * setRefreshing has passed.
     */
    static boolean refreshing;
    
    // Intent Extra
    public static final String TYPE_EXTRA = "type";
    
    //loading weather data for city
    private WeatherLoadTask weatherLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	final Intent intent = getIntent();
    	if (intent != null) {
    	    type = intent.getIntExtra(TYPE_EXTRA, 0);
    	}
    	
    	setStatusBarColor(R.drawable.title_bar);

        setContentView(R.layout.city_manager_layout);
        setupGestureDetector(true);

        loadCities();
        
        findViews();
    }
    
    @Override
    protected void onPause() {
        // Leaving the screen cancels any running refresh and clears the loading spinner.
        super.onPause();
    	setRefreshing(false);
    }
    
    private void loadCities() {
        // Must run before findViews, since CityAdapter's constructor reads the cities
        // list.
        cities = getTempCities();
    }

    private void findViews() {
    	
        cityGrid = (DragSortGridView) findViewById(R.id.my_city);
        cityAdapter = new CityAdapter();
        cityGrid.setAdapter(cityAdapter);
        cityGrid.setSortListener(dragListener);
        if (type != 2) {
            cityGrid.setOnItemClickListener(this);
        }
        
        backButton = (RelativeLayout) findViewById(R.id.rlBack);
        refreshCityButton = (ImageView) findViewById(R.id.refresh_city);
        dividerLine = (ImageView) findViewById(R.id.divider_line);
        editCityButton = (ImageView) findViewById(R.id.edit_city);
        confirmCityButton = (ImageView) findViewById(R.id.confirm_city);
        refreshProgress = (ProgressBar) findViewById(R.id.refresh_progress);
    	
        backButton.setOnClickListener(this);
        refreshCityButton.setOnClickListener(this);
        editCityButton.setOnClickListener(this);
        confirmCityButton.setOnClickListener(this);
        refreshProgress.setOnClickListener(this);
        updateButtonsEnabled();
    }

    /**
     * In edit mode, a swipe, back or title-bar back first leaves edit mode; only the next one
     * closes the screen with the slide-out animation.
     */
    @Override
    public void onSwipeBack() {
    	
        if (cityAdapter != null && cityAdapter.editMode) {
            switchEditMode();
        } else {
            finish();
            overridePendingTransition(R.anim.no_move, R.anim.right_out);
        }
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.rlBack:
    	    onSwipeBack();
    	    break;

    	case R.id.edit_city:
    	case R.id.confirm_city:
    		switchEditMode();
    		break;

    	case R.id.refresh_city:
    	    setRefreshing(true);
    	    break;
    	    
    	case R.id.refresh_progress:
    	    setRefreshing(false);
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
     * Turning refresh on without network shows a toast and returns before any state changes.
     * Otherwise the progress bar and refresh icon swap, edit stays disabled during a refresh, and
     * the grid and dragging are turned off. Turning it off clears the adapter selection and
     * cancels any task, including a single-city load.
     */
    private void setRefreshing(boolean on) {
    	if(on && !NetworkUtils.isNetworkAvailableInApp()){
    		ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
    		return;
    	}    	
    	refreshing = on;

    	refreshProgress.setVisibility(on?View.VISIBLE:View.INVISIBLE);
    	refreshCityButton.setVisibility(on?View.INVISIBLE:View.VISIBLE);
    	// After a refresh, edit is enabled only when the list holds more than one entry, counting
    	// the placeholder.
    	editCityButton.setEnabled(!on && cities.size() > 1);
    	cityGrid.setEnabled(!on);
    	
        //禁止拖拽
        cityGrid.setSortListener(on?null:dragListener);
        if(on){
        	weatherLoadTask = new WeatherLoadTask(null);
        	weatherLoadTask.executeOnExecutor(RKApplication.executor);
        }else{
        	cityAdapter.setSelectedPosition(-1);
        	if(weatherLoadTask != null){
        		weatherLoadTask.cancel(true);
        	}
        }
    }
    
    /**
     * Ignored in edit mode. Otherwise IndexActivity, if it is alive, is told to select the tapped
     * city, and this screen closes. A tap on the add cell yields a null city and does nothing
     * here.
     */
    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        if (cityAdapter!=null&&!cityAdapter.editMode) {
            City city = cityAdapter.getCity(position);
            if (IndexActivity.instance != null && city != null) {
                IndexActivity.instance.selectCityPage(city.getPostID(), type == 1, false);
                onSwipeBack();
            }
        }
    }
    
    /**
     * Assigned when the activity is constructed, before onCreate, so findViews can attach it;
     * setRefreshing takes it off while refreshing and puts it back afterwards.
     */
    private DragSortGridView.DragSortListener dragListener = new ManagerCityDragListener(this);

    /**
     * After the mode flips, the header buttons follow it. On leaving edit mode the refresh icon
     * returns only if no refresh spinner is showing, and IndexActivity reloads its current city so
     * that it sees any reorder or delete.
     */
    final void switchEditMode() {
        cityAdapter.toggleEditMode();
        
        if (cityAdapter.editMode) {
            confirmCityButton.setVisibility(View.VISIBLE);
            refreshCityButton.setVisibility(View.INVISIBLE);
            dividerLine.setVisibility(View.INVISIBLE);
            editCityButton.setVisibility(View.INVISIBLE);
        } else {
            confirmCityButton.setVisibility(View.INVISIBLE);
            if (refreshProgress.getVisibility() != View.VISIBLE) {
                refreshCityButton.setVisibility(View.VISIBLE);
            }
            dividerLine.setVisibility(View.VISIBLE);
            editCityButton.setVisibility(View.VISIBLE);
            if (IndexActivity.instance != null) {
                IndexActivity.instance.reloadCurrentCity();
            }
        }
        updateButtonsEnabled();
    }

    /**
     * The city's cached weather and its row in the temporary-city table are removed, and the list
     * is then read again. If no city remains, edit mode is left, which appends the add placeholder
     * again.
     */
    void removeCity(int which) { 
        // Remove the city and clear weather cache
        City city = cityAdapter.getCity(which);
        RKApplication.cache.remove(city.getPostID());

        getContentResolver().delete(CityProvider.TMPCITY_CONTENT_URI,
            "postID=?", new String[] { city.getPostID() });
        reloadCities(false);
        if (cities.isEmpty()) {
            switchEditMode();
        }
    }
    
    /**
     * On a successful result with request code 0, the list is reloaded with the limit warning, and
     * weather is loaded for the returned "city" extra. This is skipped with a toast when there is
     * no network.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 0) {
            if(resultCode == RESULT_OK) {
                reloadCities(true);
                City city = (City)intent.getSerializableExtra("city");

                if (city != null) {
                	if(!NetworkUtils.isNetworkAvailableInApp()){
                		ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
                		return;
                	}
                	weatherLoadTask = new WeatherLoadTask(city);
                	weatherLoadTask.executeOnExecutor(RKApplication.executor);
                }
            }
        }
    }

    /**
     * Replaces the list with a fresh read. The adapter's notifyDataSetChanged then adds or removes
     * the placeholder to match the current mode. refloc only controls the toast shown when the
     * list holds MAX_CITY_COUNT or more entries.
     */
    private void reloadCities(boolean refloc) {
        cities = getTempCities();
        if (refloc && cities.size() >= MAX_CITY_COUNT) {
            ToastUtils.showToast(getString(R.string.city_max_toast), true);
        }
        cityAdapter.notifyDataSetChanged();
        updateButtonsEnabled();
    }

    /**
     * Example: one city plus the placeholder gives a size of 2, so all three controls are enabled;
     * in edit mode the placeholder is gone and a single city gives 1, so they are disabled.
     */
    private void updateButtonsEnabled(){
    	editCityButton.setEnabled(cities.size() > 1);
    	refreshCityButton.setEnabled(cities.size() > 1);
    	refreshProgress.setEnabled(cities.size() > 1);
    }

	
	/**
	 * Reads the activity's cities list directly, so the activity and this adapter always see the
	 * same list; a null entry is drawn as the add cell.
	 */
	class CityAdapter extends BaseAdapter {
		final ManagerCityActivity activity = ManagerCityActivity.this;
		public static final int VIEW_TYPE_NORMAL = 0;
		public static final int VIEW_TYPE_ADD = 1;
		
		boolean editMode;
		/**
		 * Position drawn with a spinner and loading text instead of weather; -1 means none.
		 */
		private int selectedPosition = -1;

		/**
		 * Runs inside findViews after loadCities, and appends the add placeholder when the list
		 * has fewer than MAX_CITY_COUNT entries.
		 */
		public CityAdapter() {
			if (cities.size() < MAX_CITY_COUNT) {
				// Trailing null to populate "add city" view type
				cities.add(null);
			}
		}
		
		public void setSelectedPosition(int selectedPosition) {
		    this.selectedPosition = selectedPosition;
		    notifyDataSetChanged();
        }

		/**
		 * Keeps the placeholder consistent before redrawing. Example: three cities plus the null
		 * give 4 entries. Entering edit mode removes the null at index 3, leaving 3. Leaving edit
		 * mode sees a non-null last entry and 3 < 9, so it appends the null again. With nine
		 * cities, no null is appended.
		 */
		@Override
        public void notifyDataSetChanged() {
		    // For an empty list the end position is clamped to 0; the isEmpty checks below keep
		    // get(0) from being called on it.
		    int endPosition = (getCount() - 1) >= 0 ? getCount() - 1 : 0;
			if (editMode) {
				if (!cities.isEmpty() && cities.get(endPosition) == null) {
					cities.remove(endPosition);
				}
			} else {
				if (cities.isEmpty() || (cities.get(endPosition)!= null && getCount() < MAX_CITY_COUNT)) {
					cities.add(null);
				}
			}

		    super.notifyDataSetChanged();
		}

		public void toggleEditMode() {
			editMode = !editMode;
			notifyDataSetChanged();
		}

		/**
		 * Remove-then-insert shifts the cities in between by one; for example moving 0 to 2 in
		 * [A,B,C] gives [B,C,A].
		 */
		public void moveCity(int from, int to) {
			if (from != to) {
				City city = cities.get(from);
				cities.remove(from);
				cities.add(to, city);

				notifyDataSetChanged();
			}
		}

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        public City getCity(int position) {
            return cities.get(position);
        }

        /**
         * The position doubles as the id, so ids change whenever the cities are reordered.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

		@Override
		public int getItemViewType(int position) {
			return (getCity(position) == null) ? VIEW_TYPE_ADD : VIEW_TYPE_NORMAL;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

        /**
         * The holder is stored under a tag key offset by the view type, so a recycled view of the
         * other type has no holder for that key and a fresh layout is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

			final int viewType = getItemViewType(position);

			final ViewHolder viewHolder;
			if (convertView == null || convertView.getTag(2130837875 + viewType) == null) {
				switch (viewType) {
				case VIEW_TYPE_NORMAL:
					convertView = LayoutInflater.from(ManagerCityActivity.this).inflate(R.layout.city_manger_grid_item_normal, parent, false);
					break;

				case VIEW_TYPE_ADD:
					convertView = LayoutInflater.from(ManagerCityActivity.this).inflate(R.layout.city_manger_grid_item_add, parent, false);
					break;
				}

				viewHolder = createViewHolder(convertView);
				convertView.setTag(2130837875 + viewType, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(2130837875 + viewType);
			}

			bindView(viewHolder, position);
            return convertView;
        }

        /**
         * Weather comes only from the cache, so a city that has never been loaded shows empty text
         * and the default AQI look until a refresh fills the cache.
         */
        private void bindView(final ViewHolder viewHolder, final int position) {
        	City city = cities.get(position);
        	Weather weather = (RKApplication.cache.isEmpty() || city == null) ? null : RKApplication.cache.get(city.getPostID());

            switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
            	// The selected cell hides the AQI block and shows the spinner with loading text
            	// instead of weather.
            	if(selectedPosition == position){
            		viewHolder.progressBar.setVisibility(View.VISIBLE);
            		viewHolder.aqiLayout.setVisibility(View.GONE);
            		viewHolder.tempText.setText("加载中...");
            	}else{
            		viewHolder.progressBar.setVisibility(View.GONE);
            		viewHolder.aqiLayout.setVisibility(View.VISIBLE);
            		
            		if(weather != null && weather.getTqView() != null){
               			viewHolder.tempText.setText(weather.getTqView().getWeather() + "  " + weather.getTqView().getTemp() + "℃");
            		}else{
            			viewHolder.tempText.setText("");
            		}
            		if(weather != null && weather.getAqiView() != null){
            			viewHolder.aqiBackground.setBackgroundResource(AqiColorUtils.getAqiBackground(weather.getAqiView().getAqi()));
            			viewHolder.aqiText.setText(String.valueOf(weather.getAqiView().getAqi()));
            			viewHolder.aqiDescText.setText(weather.getAqiView().getQuality());
            		}else{
            			viewHolder.aqiBackground.setBackgroundResource(R.drawable.city_you);
            			viewHolder.aqiText.setText("0");
            			viewHolder.aqiDescText.setText("优");
            		}
            	}
            	
            	viewHolder.nameText.setText(city.getName());
            	if(city.getIsLocation()){
            		viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.loc_city, 0, 0, 0);
            	}else{
            		viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            	}
            	
        		// The location city never gets a delete button, even in edit mode.
        		if (editMode && !city.getIsLocation()) {
        			viewHolder.deleteButton.setVisibility(View.VISIBLE);
        		} else {
        			viewHolder.deleteButton.setVisibility(View.GONE);
        		}
        		viewHolder.deleteButton.setOnClickListener(new ManagerCityDeleteListener(this, position));
                break;
                
            // The add cell's whole view opens the add flow through ManagerCityAddListener.
            case VIEW_TYPE_ADD:
            	viewHolder.itemView.setOnClickListener(new ManagerCityAddListener(this));
                break;
            }
        }

		private ViewHolder createViewHolder(View convertView) {
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.nameText = (TextView) convertView.findViewById(R.id.city_manager_name_tv);
			viewHolder.tempText = (TextView) convertView.findViewById(R.id.city_manager_temp_tv);
			viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.city_delete_btn);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.city_manager_progressbar);
			
			viewHolder.aqiLayout = (LinearLayout) convertView.findViewById(R.id.llAqiLayout);
			viewHolder.aqiText = (TextView) convertView.findViewById(R.id.tvAqi);
			viewHolder.aqiDescText = (TextView) convertView.findViewById(R.id.tvAqiDes);
			viewHolder.aqiBackground = (RelativeLayout) convertView.findViewById(R.id.rlAqiBg);
			
			viewHolder.itemView = convertView;
			return viewHolder;
		}
	}
	
	/**
	 * With a null city it refreshes every entry, in order, on a copy of the list; with a city it
	 * refreshes only that one and returns its weather.
	 */
	private final class WeatherLoadTask extends AsyncTask<Void, Integer, Weather> {
		private City city;
		private int currentIndex = -1;
		
		/**
		 * With no city the index starts at 0, the first cell. With a city it is the position
		 * indexOf finds in the just-reloaded list, or -1 when none matches.
		 */
		public WeatherLoadTask(City city) {
			this.city = city;
			this.currentIndex = 0;
			
			if(city != null){
				this.currentIndex = cities.indexOf(city);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cityAdapter.setSelectedPosition(currentIndex);
		}
		
		/**
		 * Each non-null entry is refreshed in turn, and after each one the index of the next entry
		 * is published. The null placeholder is skipped but still advances the index. The copy
		 * keeps the loop unaffected by later changes to the list on the UI thread.
		 */
		@Override
		protected Weather doInBackground(Void... params) {
			if(city == null){
				List<City> list = new ArrayList<City>();
				list.addAll(cities);
				for(City city : list){
					++currentIndex;
					if(city != null){
						refreshWeather(city.getPostID(), true);
					}
					publishProgress(currentIndex);
				}
				return null;
			}
			
			return refreshWeather(city.getPostID(), true);
		}

		/**
		 * Any completion clears the spinner and runs setRefreshing(false), which restores the
		 * buttons and dragging even after a single-city load.
		 */
		@Override
		protected void onPostExecute(Weather result) {
			super.onPostExecute(result);
        	currentIndex = -1;
			cityAdapter.setSelectedPosition(currentIndex);
	    	setRefreshing(false);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			cityAdapter.setSelectedPosition(values[0]);
		}
	}
	
    /**
     * Views of one grid cell, found once in createViewHolder and reused on every bind.
     */
    private static class ViewHolder {
        private TextView nameText;
        private TextView tempText;
        private ProgressBar progressBar;
        private ImageView deleteButton;
        private LinearLayout aqiLayout;
        private TextView aqiText;
        private TextView aqiDescText;
        private RelativeLayout aqiBackground;
        private View itemView;
    }

}
