/*
 * Fills a grid with ShiKePhoto thumbnails taken from each photo's special thumbnail URL through
 * Universal Image Loader, and opens the photo viewer on tap. The screen width is read once in the
 * constructor; when a cell view is first inflated, its image height is derived from that width,
 * and recycled views keep that height. Each bind attaches a new SpecialPhotoClickListener for the
 * current photo, so a recycled cell opens the photo it now shows.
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

import java.util.ArrayList;
import java.util.List;

public class SpecialPhotoAdapter extends BaseAdapter {
	Activity activity;
	private List<ShiKePhoto> photos;
	private int screenWidth;

	private static class SpecialPhotoViewHolder {
		private ImageView photoView;
		private RelativeLayout photoLayout;
		private View lengthView;
	}

	public SpecialPhotoAdapter(Activity act, List<ShiKePhoto> list) {
		activity = act;
		photos = list;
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

	/**
	 * Holds the height from the most recent inflation.
	 */
	private int itemHeight;

	@Override
	public View getView(int i, View view, ViewGroup vgp) {
		ShiKePhoto pt = getPhoto(i);
		if (pt == null)
			return null;
		SpecialPhotoViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.special_photo_item, null);
			holder = new SpecialPhotoViewHolder();
			holder.photoLayout = (RelativeLayout) view
					.findViewById(R.id.rlPhoto);
			holder.photoView = (ImageView) view.findViewById(R.id.ivPhoto);
			holder.lengthView = view.findViewById(R.id.lengthView);
			ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
			// Three spacer widths are subtracted and the rest is halved. For example, a 1080 px
			// screen and a 20 px spacer give (1080 - 60) / 2 = 510 px. The spacer needs a fixed
			// width in the layout for this to be a pixel count.
			itemHeight = (screenWidth - holder.lengthView.getLayoutParams().width * 3) / 2;
			lp.height = itemHeight;
			holder.photoView.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (SpecialPhotoViewHolder) view.getTag();
		}
		// Without the application instance there are no display options or listener. The image is
		// then not requested, and a recycled view keeps what it last showed.
		if (RKApplication.instance != null) {
			ImageLoader.getInstance().displayImage(pt.getSpecialThumbnailUrl(),
					holder.photoView,
					RKApplication.instance.getImageNoScaleOptions(),
					RKApplication.instance.getImageLoadingListener());
		}
		holder.photoLayout.setOnClickListener(new SpecialPhotoClickListener(
				this, pt));
		return view;
	}

	public void setPhotos(List<ShiKePhoto> newPhotos) {
		if (photos == null) {
			photos = new ArrayList<ShiKePhoto>();
		}
		// Refills the held list in place, so a list passed to the constructor changes too.
		photos.clear();
		photos.addAll(newPhotos);
	}
}
