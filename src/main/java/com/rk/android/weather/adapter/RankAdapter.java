/*
 * Binds air-quality ranking entries to rows that show rank, city, AQI, quality label and a circle
 * image chosen by the AQI band. Rows reuse a view holder stored in their tag. No city is
 * highlighted, and text colours are left as the layout sets them.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.RankView;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<RankView> rankViews;

	public RankAdapter(Activity activity, ArrayList<RankView> rankViews) {
		this.activity = activity;
		this.rankViews = rankViews;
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
			RankViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.find_pm_item, null);
				holder = new RankViewHolder();
				holder.rankView = (TextView) convertView
						.findViewById(R.id.strPm);
				holder.cityView = (TextView) convertView
						.findViewById(R.id.strCity);
				holder.aqiView = (TextView) convertView
						.findViewById(R.id.strAqi);
				holder.qualityView = (TextView) convertView
						.findViewById(R.id.strAqiStr);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.ivAqi);
				convertView.setTag(holder);
			} else {
				holder = (RankViewHolder) convertView.getTag();
			}
			holder.rankView.setText(String.valueOf(rankView.getRanking()));
			holder.cityView.setText(rankView.getCity());
			holder.qualityView.setText(rankView.getQuality());
			holder.aqiView.setText(String.valueOf(rankView.getAqi()));
			holder.imageView.setImageResource(getAqiDrawable(rankView.getAqi()));
			// Rows carry no click listener of their own; any listener left on a reused row is
			// removed.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Maps the AQI to a circle drawable by bands closed at the top: 0–50, 51–100, 101–150,
	 * 151–200, 201–300 and above 300. For example, 180 and 200 both give circle_zhong, while 201
	 * gives circle_zong. Negative values reach the fallback and get the first band's drawable.
	 */
	private int getAqiDrawable(int aqi) {
		if (aqi >= 0 && aqi <= 50) {
			return R.drawable.circle_you;
		} else if (50 < aqi && aqi <= 100) {
			return R.drawable.circle_liang;
		} else if (100 < aqi && aqi <= 150) {
			return R.drawable.circle_qing;
		} else if (150 < aqi && aqi <= 200) {
			return R.drawable.circle_zhong;
		} else if (200 < aqi && aqi <= 300) {
			return R.drawable.circle_zong;
		} else if (aqi > 300) {
			return R.drawable.circle_yan;
		}
		return R.drawable.circle_you;
	}

	private static class RankViewHolder {
		private TextView rankView;
		private TextView cityView;
		private TextView aqiView;
		private TextView qualityView;
		private ImageView imageView;
	}

	/**
	 * Clears the held list, then adds the new entries, so the argument must be a different list
	 * from the held one or it is emptied before the copy. The held list may be the caller's
	 * original list, which then changes too.
	 */
	public void setRankViews(ArrayList<RankView> rankViews) {
		if (this.rankViews != null) {
			this.rankViews.clear();
		}
		if (this.rankViews == null) {
			this.rankViews = new ArrayList<RankView>();
		}
		this.rankViews.addAll(rankViews);
	}

}
