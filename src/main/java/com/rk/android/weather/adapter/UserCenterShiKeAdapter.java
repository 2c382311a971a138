/*
 * Lists UserCenterShiKe groups, each row showing a date and weekday above a nested
 * GridViewForListView of that group's photos. getView keeps the row's views in a holder on the
 * tag. On every bind it gives the grid a new UserCenterPhotoAdapter over the group's photo list,
 * so the inner grid matches the outer row even on recycled views.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.UserCenterShiKe;
import com.rk.android.weather.ui.view.GridViewForListView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterShiKeAdapter extends BaseAdapter {
	private Activity activity;
	private List<UserCenterShiKe> shiKes;

	private static class UserCenterShiKeViewHolder {
		private TextView dateView;
		private TextView timeView;
		private TextView weekView;
		private GridViewForListView photoGridView;
	}

	public UserCenterShiKeAdapter(Activity act, List<UserCenterShiKe> list) {
		activity = act;
		shiKes = list;
	}

	@Override
	public int getCount() {
		return shiKes == null ? 0 : shiKes.size();
	}

	public UserCenterShiKe getShiKe(int i) {
		return shiKes == null ? null : shiKes.get(i);
	}

	@Override
	public Object getItem(int i) {
		return getShiKe(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vgp) {
		UserCenterShiKe uck = getShiKe(i);
		if (uck == null)
			return null;
		UserCenterShiKeViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.user_center_item, null);
			holder = new UserCenterShiKeViewHolder();
			holder.dateView = (TextView) view.findViewById(R.id.tvTimeStr1);
			holder.timeView = (TextView) view.findViewById(R.id.tvTimeStr2);
			holder.weekView = (TextView) view.findViewById(R.id.tvWeekStr);
			holder.photoGridView = (GridViewForListView) view
					.findViewById(R.id.gridView);
			view.setTag(holder);
		} else {
			holder = (UserCenterShiKeViewHolder) view.getTag();
		}
		holder.dateView.setText(uck.getTimeStr());
		holder.weekView.setText(uck.getWeekStr());
		// The second time field is hidden on every bind, so no row shows it.
		holder.timeView.setVisibility(View.GONE);
		// A new inner adapter per bind also measures the screen again and sizes that grid's cells
		// afresh.
		holder.photoGridView.setAdapter(new UserCenterPhotoAdapter(activity,
				uck.getPhotos()));
		return view;
	}

	public void setShiKes(List<UserCenterShiKe> newShiKes) {
		// Clears the held list in place, so a list passed to the constructor is emptied and
		// refilled too. A null list is replaced by a new one, and a null argument throws from
		// addAll.
		if (shiKes != null) {
			shiKes.clear();
		}
		if (shiKes == null) {
			shiKes = new ArrayList<UserCenterShiKe>();
		}
		shiKes.addAll(newShiKes);
	}
}
