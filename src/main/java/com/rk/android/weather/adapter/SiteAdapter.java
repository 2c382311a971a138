/*
 * Lists weather stations for the life screen. getView inflates a row once and caches its views in
 * a SiteViewHolder. bindStation fills the text, picks the logo from the station's favourite type,
 * and stores the station's code and coordinates on the holder. Tapping a row's "more" icon goes
 * through SiteClickListener, which looks the station up by position when clicked. replaceStations
 * and removeStation change the list in place and refresh it.
 */
package com.rk.android.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.WeatherStationInfo;

import java.util.List;

public class SiteAdapter extends BaseAdapter {

	private List<WeatherStationInfo> stations;

	private Context context;

	public SiteAdapter(Context context, List<WeatherStationInfo> stations) {
		this.context = context;
		this.stations = stations;
	}

	@Override
	public Object getItem(int position) {
		return getStation(position);
	}

	public void replaceStations(List<WeatherStationInfo> stations) {
		// When no list is held, nothing is stored and the call only notifies.
		if(this.stations != null){
		    this.stations.clear();
		    // A null argument just leaves the held list empty.
		    if(stations != null){
		        this.stations.addAll(stations);
		    }
		}
		notifyDataSetChanged();
	}

	public void removeStation(int index) {
		if (stations != null) {
			// The index has to be in range, or List.remove throws.
			stations.remove(index);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		// Needs a non-null list.
		return stations.size();
	}

	public WeatherStationInfo getStation(int position) {
		return stations.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SiteViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_life_site, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SiteViewHolder) convertView.getTag();
		}
		bindStation(holder, position);
		return convertView;
	}

	private SiteViewHolder createViewHolder(View convertView) {
		SiteViewHolder holder = new SiteViewHolder();
		holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
		holder.titleText = (TextView) convertView.findViewById(R.id.title);
		holder.descText = (TextView) convertView.findViewById(R.id.desc);
		holder.logoImage = (ImageView) convertView.findViewById(R.id.logo);
		holder.moreImage = (ImageView) convertView.findViewById(R.id.more);

		holder.typeText = (TextView) convertView.findViewById(R.id.siteType);
		return holder;
	}

	private void bindStation(SiteViewHolder holder, int position) {

		/** 气象站标题 */
		holder.titleText.setText(getStation(position).getAddress());
		/** 气象站地址 */
		holder.descText.setText(getStation(position).getAddress());

		// The code and coordinates stay on the holder, which is the row's tag, so code holding the
		// row view can read them back.
		holder.stationCode = getStation(position).getMn();
		
		holder.longitude = getStation(position).getLongitude();
		
		holder.latitude = getStation(position).getLatitude();

		/**
		 * 气象站类型为1时显示站点管理图标，否则显示收藏图标
		 */
		if (!TextUtils.isEmpty(getStation(position).getFavType()) && getStation(position).getFavType().equals("1")) {
			// Only a favourite type of exactly "1" shows the manage icon; null, empty or any other
			// value shows the favourite icon.
			holder.logoImage.setImageResource(R.drawable.ico_site_manage);
		} else {
			holder.logoImage.setImageResource(R.drawable.ico_site_fav);
		}
		// Each bind replaces the listener, so it carries the row's current position.
		holder.moreImage.setOnClickListener(new SiteClickListener(this, position));
	}

	/** Internal temporary cache for weather station basic infomation. */
	public static final class SiteViewHolder {

		/** Station information root view. */
		RelativeLayout rootView;

		/** Station title. */
		TextView titleText;

		/** Station address. */
		TextView descText;

		/** Station mn. */
		public String stationCode;
		
		/**Station longitude*/
		public String longitude;
		
		/**Station latitude*/
		public String latitude;

		/** Station logo. */
		ImageView logoImage;

		/** Station more imageview. */
		ImageView moreImage;

		/** Station type textview. */
		TextView typeText;

	}

}
