/*
 * Shows a feed of life articles, each row with a title, description, source line, logo and an
 * optional coloured type tag. Rows are grouped by day: only the first article of each day shows
 * its day and month. That is worked out from two parallel lists that pair each seen day with the
 * id of the article that first had it. Tapping the content opens the article and tapping the type
 * tag opens that type's listing, through separate listener classes that use the adapter's
 * activity.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.LifeTime;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryLifeAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Set once in the constructor; when false, the type tag is hidden and has no click listener.
	 */
	private boolean typeVisible;
	private List<DiscoveryLife> lives;
	/**
	 * One key per distinct day seen, built by joining the day and month strings.
	 */
	private List<String> dates;
	/**
	 * Ids of the articles that first carried each key in dates; an article shows its date only
	 * when its id is here.
	 */
	private List<String> ids;

	public DiscoveryLifeAdapter(Activity activity, List<DiscoveryLife> lives, boolean typeVisibility) {
		this.activity = activity;
		this.lives = lives;
		this.typeVisible = typeVisibility;
		// These lists grow as rows are bound; setLives rebuilds them from the new list.
		this.dates = new ArrayList<String>();
		this.ids = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return lives == null ? 0 : lives.size();
	}

	@Override
	public Object getItem(int position) {
		return getLife(position);
	}

	public DiscoveryLife getLife(int position) {
		return lives == null ? null : lives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoveryLife life = getLife(position);
		if (life == null) {
			convertView = null;
		} else {
			DiscoveryLifeViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.discover_life_item, null);
				holder = new DiscoveryLifeViewHolder();
				holder.dayView = (TextView) convertView
						.findViewById(R.id.tvTime1);
				holder.monthView = (TextView) convertView
						.findViewById(R.id.tvTime2);
				holder.typeNameView = (TextView) convertView
						.findViewById(R.id.tvTypeName);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tvTitle);
				holder.descriptionView = (TextView) convertView
						.findViewById(R.id.tvDescription);
				holder.fromView = (TextView) convertView
						.findViewById(R.id.tvFrom);
				holder.logoView = (ImageView) convertView
						.findViewById(R.id.ivLogo);
				holder.typeView = convertView.findViewById(R.id.typeView);
				holder.typeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rlType);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llContent);
				convertView.setTag(holder);
			} else {
				holder = (DiscoveryLifeViewHolder) convertView.getTag();
			}
			LifeTime lifeTime = DateUtils.toLifeTime(life
					.getTime());
			// The date is shown only on the first item of each day
			if (!dates.contains(lifeTime.getDay()+lifeTime.getMonth())) {
				dates.add(lifeTime.getDay()+lifeTime.getMonth());
				ids.add(life.getId());
			}
			// Both branches set visibility because a recycled row may have shown or hidden the
			// date for another article.
			if (ids.contains(life.getId())) {
				holder.dayView.setVisibility(View.VISIBLE);
				holder.monthView.setVisibility(View.VISIBLE);
				holder.dayView.setText(lifeTime.getDay());
				holder.monthView.setText(lifeTime.getMonth());
			}else{
				holder.dayView.setVisibility(View.GONE);
				holder.monthView.setVisibility(View.GONE);
			}
			
			if (typeVisible) {
				holder.typeView.setVisibility(View.VISIBLE);
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.typeLayout.setOnClickListener(new DiscoveryLifeTypeClickListener(this, life));
				// Type colours 1 to 5 map to life_type_color1 to life_type_color5; any other
				// value, including 0, falls back to the first colour.
				if (life.getTypeColor() == 1) {
					holder.typeNameView.setBackgroundColor(activity.getResources().getColor(R.color.life_type_color1));
				} else if (life.getTypeColor() == 2) {
					holder.typeNameView.setBackgroundColor(activity.getResources().getColor(R.color.life_type_color2));
				} else if (life.getTypeColor() == 3) {
					holder.typeNameView.setBackgroundColor(activity.getResources().getColor(R.color.life_type_color3));
				} else if (life.getTypeColor() == 4) {
					holder.typeNameView.setBackgroundColor(activity.getResources().getColor(R.color.life_type_color4));
				} else if (life.getTypeColor() == 5) {
					holder.typeNameView.setBackgroundColor(activity.getResources().getColor(R.color.life_type_color5));
				} else {
					holder.typeNameView.setBackgroundColor(activity.getResources().getColor(R.color.life_type_color1));
				}
				holder.typeNameView.setText(life.getTypeName());
			}else{
				holder.typeView.setVisibility(View.GONE);
				holder.typeLayout.setVisibility(View.GONE);
				// Removing the listener stops a recycled row from opening the type of an article
				// it showed earlier.
				holder.typeLayout.setOnClickListener(null);
			}
			holder.titleView.setText(life.getTitle());
			holder.descriptionView.setText(life.getDescription());
			// The source line is the same on every row: the app name inserted into a format
			// string.
			holder.fromView.setText(String.format(
					activity.getString(R.string.str_from_tip), activity.getString(R.string.app_name)));
			// With no application instance, no logo is requested and a recycled row keeps its
			// previous logo.
			if (RKApplication.instance != null) {
				ImageLoader.getInstance().displayImage(life.getLogoUrl(),
						holder.logoView,
						RKApplication.instance.getStretchedOptions(),
						RKApplication.instance.getImageLoadingListener());
			}
			holder.contentLayout.setOnClickListener(new DiscoveryLifeDetailClickListener(this, life));
			// Only the content area and the type tag respond to taps; any listener left on the row
			// itself is removed.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	private static class DiscoveryLifeViewHolder {
		private TextView dayView;
		private TextView monthView;
		private TextView typeNameView;
		private TextView titleView;
		private TextView fromView;
		private ImageView logoView;
		private TextView descriptionView;
		private RelativeLayout typeLayout;
		private View typeView;
		private LinearLayout contentLayout;
	}

	/**
	 * Replaces the articles in place, then rebuilds the day grouping from the full new list. The
	 * argument must be a different list from the held one, since the held list is cleared before
	 * the copy.
	 */
	public void setLives(List<DiscoveryLife> lives) {
		if (this.lives == null) {
			this.lives = new ArrayList<DiscoveryLife>();
		}
		this.lives.clear();
		this.lives.addAll(lives);
		this.dates.clear();
		this.ids.clear();
		// The first entry of each day in the new list keeps the date, whatever order rows are
		// bound in afterwards.
		for (DiscoveryLife life : this.lives) {
			LifeTime lifeTime = DateUtils.toLifeTime(life.getTime());
			if (!dates.contains(lifeTime.getDay() + lifeTime.getMonth())) {
				dates.add(lifeTime.getDay() + lifeTime.getMonth());
				ids.add(life.getId());
			}
		}
	}
}
