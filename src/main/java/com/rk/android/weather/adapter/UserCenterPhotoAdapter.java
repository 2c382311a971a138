/*
 * Fills the nested photo grid of a user-center row with ShiKePhoto thumbnails from each photo's
 * ordinary thumbnail URL, and opens the viewer on tap. It follows the same inflate-once,
 * holder-in-tag pattern as the special photo grid. It sizes cells as if three share the width and
 * has no method to replace its list.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.util.ScreenUtil;

import java.util.List;

public class UserCenterPhotoAdapter extends BaseAdapter {
	Activity activity;
	private List<ShiKePhoto> photos;
	private int screenWidth;

	private static class UserCenterPhotoViewHolder {
		private ImageView photoView;
		private RelativeLayout photoLayout;
		private View lengthView;
	}

	public UserCenterPhotoAdapter(Activity act, List<ShiKePhoto> list) {
		activity = act;
		photos = list;
		// UserCenterShiKeAdapter builds a new adapter on each row bind, so this measurement runs
		// once per bound row.
		screenWidth = ScreenUtil.getScreenWidth((Context) act);
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	public ShiKePhoto getPhoto(int i) {
		return photos == null ? null : photos.get(i);
	}

	@Override
	public Object getItem(int i) {
		return getPhoto(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	private int itemHeight;

	@Override
	public View getView(int i, View view, ViewGroup vgp) {
		ShiKePhoto pt = getPhoto(i);
		if (pt == null)
			return null;
		UserCenterPhotoViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.user_center_grid_item, null);
			holder = new UserCenterPhotoViewHolder();
			holder.photoLayout = (RelativeLayout) view
					.findViewById(R.id.rlPhoto);
			holder.photoView = (ImageView) view.findViewById(R.id.ivPhoto);
			holder.lengthView = view.findViewById(R.id.lengthView);
			ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
			// Nine spacer widths are removed and the rest is split in three. For example, 1080 px
			// with a 20 px spacer gives (1080 - 180) / 3 = 300 px.
			itemHeight = (screenWidth - holder.lengthView.getLayoutParams().width * 9) / 3;
			lp.height = itemHeight;
			holder.photoView.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (UserCenterPhotoViewHolder) view.getTag();
		}
		// Skipped when no application instance exists, which leaves a recycled view's previous
		// image.
		if (RKApplication.instance != null) {
			ImageLoader.getInstance().displayImage(pt.getThumbnailUrl(),
					holder.photoView,
					RKApplication.instance.getImageNoScaleOptions(),
					RKApplication.instance.getImageLoadingListener());
		}
		// A new listener on each bind ties the tap to the photo now shown, not the one the
		// recycled view first held.
		holder.photoLayout.setOnClickListener(new UserCenterPhotoClickListener(
				this, pt));
		return view;
	}
}
