/*
 * Lays out a two-column photo grid as a list, where each row is one ShiKePhotoArray whose first
 * and second photos fill the left and right halves. getView inflates a row once and caches its
 * frames, images, descriptions and praise counts in a holder. bindPhoto then fills each half,
 * loads the thumbnail through the shared ImageLoader with the application's memory options, and
 * attaches a PhotoClickListener. replacePhotos swaps the data in place without notifying the list.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	private List<ShiKePhotoArray> photos;

	/**
	 * Package access lets PhotoClickListener start activities from it.
	 */
	Activity activity;

	private int imageHeight;

	public PhotoAdapter(Activity activity, List<ShiKePhotoArray> photos) {
		this.activity = activity;
		this.photos = photos;
		// Image height is half of what ScreenUtil reports as the screen width; for example, 1080
		// gives 540. It is applied to both images of every newly inflated row.
		imageHeight = ScreenUtil.getScreenWidth(activity) / 2;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	public ShiKePhotoArray getPhotoArray(int position) {
		// A null list gives null; an out-of-range position throws from List.get.
		return photos == null ? null : photos.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getPhotoArray(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		ShiKePhotoArray photoArray = getPhotoArray(position);
		// A null list or a null element yields no row view.
		if (photoArray == null)
			return null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hot_photo_item, null);
			holder = new PhotoViewHolder();
			holder.leftFrame = (FrameLayout) convertView.findViewById(R.id.flPhoto1);
			holder.rightFrame = (FrameLayout) convertView.findViewById(R.id.flPhoto2);
			holder.leftRoot = (RelativeLayout) convertView.findViewById(R.id.rlPhoto1);
			holder.rightRoot = (RelativeLayout) convertView.findViewById(R.id.rlPhoto2);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.ivPhoto1);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.ivPhoto2);
			holder.leftDesc = (TextView) convertView.findViewById(R.id.tvLocationDes1);
			holder.rightDesc = (TextView) convertView.findViewById(R.id.tvLocationDes2);
			holder.leftPraise = (TextView) convertView.findViewById(R.id.tvPraiseCount1);
			holder.rightPraise = (TextView) convertView.findViewById(R.id.tvPraiseCount2);
			// The same LayoutParams object, with its height set to imageHeight, is then given to
			// both images, so they share one height.
			ViewGroup.LayoutParams layoutParams = holder.leftImage.getLayoutParams();
			layoutParams.height = imageHeight;
			holder.leftImage.setLayoutParams(layoutParams);
			holder.rightImage.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		// Clears any click listener on the whole row; taps are handled by the per-photo roots set
		// in bindPhoto.
		convertView.setOnClickListener(null);
		bindPhoto(holder.leftFrame, holder.leftRoot, holder.leftDesc, holder.leftPraise, holder.leftImage,
				photoArray.getPhoto1());
		bindPhoto(holder.rightFrame, holder.rightRoot, holder.rightDesc, holder.rightPraise, holder.rightImage,
				photoArray.getPhoto2());
		return convertView;
	}

	private void bindPhoto(FrameLayout frame, RelativeLayout root, TextView locationDesc, TextView tvPraise,
			ImageView image, ShiKePhoto photo) {
		if (photo == null) {
			// INVISIBLE rather than GONE keeps the empty half's space, so a lone left photo stays
			// in its column.
			frame.setVisibility(View.INVISIBLE);
			return;
		}
		frame.setVisibility(View.VISIBLE);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		locationDesc.setText(photo.getLocationDes());
		tvPraise.setText(String.valueOf(photo.getPraise()));
		if (RKApplication.instance != null) {
			ImageLoader.getInstance().displayImage(photo.getSpecialThumbnailUrl(), image,
					RKApplication.instance.getMemoryOptions(),
					RKApplication.instance.getImageLoadingListener());
		}
		// A fresh listener on each bind ties a recycled row to the photo it currently shows.
		root.setOnClickListener(new PhotoClickListener(this, photo));
	}

	public void replacePhotos(List<ShiKePhotoArray> photos) {
		// Copies the input first, so passing the adapter's own list does not leave it empty after
		// the clear below.
		List<ShiKePhotoArray> newPhotos = new ArrayList<ShiKePhotoArray>(photos);
		if (this.photos != null) {
			this.photos.clear();
		}
		if (this.photos == null) {
			this.photos = new ArrayList<ShiKePhotoArray>();
		}
		// No notifyDataSetChanged here; the caller has to notify the list for it to redraw.
		this.photos.addAll(newPhotos);
	}

	private static class PhotoViewHolder {
		private FrameLayout leftFrame;
		private FrameLayout rightFrame;
		private RelativeLayout leftRoot;
		private RelativeLayout rightRoot;
		private ImageView leftImage;
		private ImageView rightImage;
		private TextView leftDesc;
		private TextView rightDesc;
		private TextView leftPraise;
		private TextView rightPraise;
	}

}
