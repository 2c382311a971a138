/*
 * Fills each row of an air-quality ranking list with a city's rank, name, AQI value and quality
 * label, and tints the AQI area by the value's band. Rows are inflated once and then reused
 * through a view holder kept in the row's tag, so every bind must reset each colour it may have
 * changed. The city given at construction is drawn in red wherever a row's city equals it exactly.
 * The item list is the one the caller passed in until setRankViews refills it.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.RankView;

import java.util.ArrayList;

public class AqiRankAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Name of the city to highlight; when null or empty, no row is highlighted.
	 */
	private String city;
	private ArrayList<RankView> rankViews;

	public AqiRankAdapter(Activity activity, ArrayList<RankView> rankViews,
			String city) {
		this.activity = activity;
		this.rankViews = rankViews;
		this.city = city;
	}

	@Override
	public int getCount() {
		return rankViews == null ? 0 : rankViews.size();
	}

	@Override
	public Object getItem(int position) {
		return getRankView(position);
	}

	public RankView getRankView(int position) {
		return rankViews == null ? null : rankViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankView rankView = getRankView(position);
		// A null entry yields a null row, and no view is inflated for it.
		if (rankView == null) {
			convertView = null;
		} else {
			AqiRankViewHolder holder;
			// Child views are looked up only when a row is first inflated; recycled rows take the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.aqi_pm_item, null);
				holder = new AqiRankViewHolder();
				holder.pmText = (TextView) convertView
						.findViewById(R.id.str_pm);
				holder.cityText = (TextView) convertView
						.findViewById(R.id.str_cs);
				holder.aqiText = (TextView) convertView
						.findViewById(R.id.str_aqi);
				holder.qualityText = (TextView) convertView
						.findViewById(R.id.str_kqzl);
				holder.aqiBackground = (LinearLayout) convertView
						.findViewById(R.id.aqibimg);
				convertView.setTag(holder);
			} else {
				holder = (AqiRankViewHolder) convertView.getTag();
			}

			// Both branches set a colour because a recycled row may still be red from an earlier
			// highlighted city. The match uses equals, so it is exact and case-sensitive.
			if (!TextUtils.isEmpty(city) && city.equals(rankView.getCity())) {
				holder.pmText.setTextColor(activity.getResources().getColor(
						R.color.red));
				holder.cityText.setTextColor(activity.getResources().getColor(
						R.color.red));
			} else {
				holder.pmText.setTextColor(activity.getResources().getColor(
						R.color.common_font_color));
				holder.cityText.setTextColor(activity.getResources().getColor(
						R.color.common_font_color));
			}
			holder.pmText.setText(String.valueOf(rankView.getRanking()));
			holder.cityText.setText(rankView.getCity());
			// The slash prefix makes the quality label read as a suffix to the AQI number shown
			// beside it.
			holder.qualityText.setText("/"+rankView.getQuality());
			try {
				holder.aqiText.setText(String.valueOf(rankView.getAqi()));
				holder.aqiBackground.setBackgroundResource(getAqiDrawable(
						holder.aqiText,holder.qualityText,rankView.getAqi()));
			} catch (NumberFormatException e) {
			}
		}
		return convertView;
	}
	/**
	 * Picks the background drawable from the AQI band and turns both texts white. Bands are closed
	 * at the top: 0–50, 51–100, 101–150, 151–200, 201–300 and above 300. For example, 120 falls in
	 * the third band and returns btn_qing, while 50 still returns btn_you. Every non-negative
	 * value hits a band, so the final fallback runs only for negative values.
	 */
	private int getAqiDrawable(TextView aqiText,TextView qualityText,int aqi) {
		if (aqi >= 0 && aqi <= 50) {
			aqiText.setTextColor(activity.getResources().getColor(R.color.white));
			qualityText.setTextColor(activity.getResources().getColor(R.color.white));
			return R.drawable.btn_you;
		} else if (50 < aqi && aqi <= 100) {
			aqiText.setTextColor(activity.getResources().getColor(R.color.white));
			qualityText.setTextColor(activity.getResources().getColor(R.color.white));
			return R.drawable.btn_liang;
		} else if (100 < aqi && aqi <= 150) {
			aqiText.setTextColor(activity.getResources().getColor(R.color.white));
			qualityText.setTextColor(activity.getResources().getColor(R.color.white));
			return R.drawable.btn_qing;
		} else if (150 < aqi && aqi <= 200) {
			aqiText.setTextColor(activity.getResources().getColor(R.color.white));
			qualityText.setTextColor(activity.getResources().getColor(R.color.white));
			return R.drawable.btn_zhong;
		} else if (200 < aqi && aqi <= 300) {
			aqiText.setTextColor(activity.getResources().getColor(R.color.white));
			qualityText.setTextColor(activity.getResources().getColor(R.color.white));
			return R.drawable.btn_zong;
		} else if (aqi > 300) {
			aqiText.setTextColor(activity.getResources().getColor(R.color.white));
			qualityText.setTextColor(activity.getResources().getColor(R.color.white));
			return R.drawable.btn_yan;
		}
		aqiText.setTextColor(activity.getResources().getColor(R.color.white));
		qualityText.setTextColor(activity.getResources().getColor(R.color.white));
		return R.drawable.btn_you;
	}

	/**
	 * Caches a row's child views so each bind skips repeated findViewById lookups.
	 */
	private static class AqiRankViewHolder {
		private TextView pmText;
		private TextView cityText;
		private TextView aqiText;
		private TextView qualityText;
		private LinearLayout aqiBackground;
	}

	/**
	 * Copies the new items into the adapter's own list. When that list is the one the caller first
	 * passed in, the caller's list is cleared and refilled too. A null argument throws when the
	 * items are copied.
	 */
	public void setRankViews(ArrayList<RankView> rankViews) {
		// The copy is taken before the clear because the argument may be the held list itself;
		// clearing first would leave nothing to add.
		ArrayList<RankView> items = new ArrayList<RankView>(rankViews);
		if (this.rankViews != null) {
			this.rankViews.clear();
		}
		if (this.rankViews == null) {
			this.rankViews = new ArrayList<RankView>();
		}
		this.rankViews.addAll(items);
	}

}
