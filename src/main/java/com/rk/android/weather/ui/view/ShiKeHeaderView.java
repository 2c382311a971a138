/*
 * Shows the large photo at the top of the hot-photo list, with its location and praise count.
 * bindPhoto fills the texts and asks the shared image loader for the picture, and tapping the
 * header opens ShowShiKeActivity with the bound photo. getPhotoHeight gives the host page the
 * header height it uses for its title fade.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

/**
 * 热图页面头部视图（图片）
 * 
 */
public class ShiKeHeaderView extends LinearLayout implements View.OnClickListener {
	private ImageView photoView;
	private TextView locationView;
	private TextView praiseView;
	private Activity activity;
	private ShiKePhoto photo;
	
	public ShiKeHeaderView(Context context) {
		super(context);
	}
	
	public ShiKeHeaderView(Activity activity) {
		// The view uses the application context while the Activity is kept for inflation and for
		// starting the detail screen.
		this(activity.getApplicationContext());
		this.activity = activity;
		initViews();
	}
	
	/** 初始化视图 */
	private void initViews() {
		View parentView = LayoutInflater.from(activity).inflate(R.layout.hot_header, this, true);
		photoView = (ImageView) parentView.findViewById(R.id.ivHotPhoto);
		locationView = (TextView) parentView.findViewById(R.id.tvLocation);
		praiseView = (TextView) parentView.findViewById(R.id.tvPraiseCount);
		// The listener sits on the whole inflated header, so any tap on it opens the photo.
		parentView.setOnClickListener(this);
	}
	
	/** 绑定热图 */
	public void bindPhoto(ShiKePhoto photo) {
		// A null photo leaves the previous photo and texts in place.
		if (photo != null) {
			this.photo = photo;
			locationView.setText(photo.getLocationDes());
			praiseView.setText(String.valueOf(photo.getPraise()));
			
			// The image is requested only when the application instance exists, since the display
			// options and listener come from it.
			if (RKApplication.instance != null) {
				ImageLoader.getInstance().displayImage(
						photo.getPhotoUrl(),
						photoView,
						RKApplication.instance.getStretchedOptions(),
						RKApplication.instance.getImageLoadingListener());
			}
		}
	}
	
	/** 获取热图高度 */
	public int getPhotoHeight() {
		// Reads the layout height, not a measured one, so a layout value of match_parent or
		// wrap_content would come back as its negative constant.
		return photoView == null ? 0 : photoView.getLayoutParams().height;
	}

	@Override
	public void onClick(View view) {
		// Taps before any photo is bound do nothing.
		if (photo != null) {
			Intent intent = new Intent();
			intent.setClass(activity, ShowShiKeActivity.class);

			Bundle bundle = new Bundle();
			// The photo travels as a Serializable extra under "entity_key".
			bundle.putSerializable("entity_key", photo);
			intent.putExtras(bundle);
			
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
		}
	}
}
