/*
 * Lists praise entries, each row showing the praiser's avatar, nickname, formatted time and a
 * thumbnail of the praised photo. getView caches row views in a holder, and bindPraise fills them,
 * loading both images through the shared ImageLoader only when the application instance exists. A
 * tap on the row opens the photo via PraisePhotoClickListener. A tap on the avatar opens the
 * user's page via PraiseUserClickListener.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Praise;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter {

	/**
	 * Package access lets both click listeners launch activities from it.
	 */
	Activity activity;

	private List<Praise> praises;

	public PraiseAdapter(Activity activity, List<Praise> praises) {
		this.activity = activity;
		this.praises = praises;
	}

	@Override
	public int getCount() {
		return praises == null ? 0 : praises.size();
	}

	public Praise getPraise(int position) {
		// A null list gives null; an out-of-range position throws from List.get.
		return praises == null ? null : praises.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getPraise(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PraiseViewHolder holder;
		Praise praise = getPraise(position);
		// No row is built for a null list or a null element.
		if (praise == null)
			return null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.praise_item, null);
			holder = new PraiseViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tvNickName);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
			holder.photo = (ImageView) convertView.findViewById(R.id.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		bindPraise(praise,holder);
		// Rebuilt on every bind, so a recycled row opens the praise it now shows.
		convertView.setOnClickListener(new PraisePhotoClickListener(this, praise));
		return convertView;
	}
	private void bindPraise(Praise praise,PraiseViewHolder holder){
		/** 用户昵称*/
		holder.nicknameText.setText(praise.getNickName());
		holder.timeText.setText(DateUtils.formatSmartTime(praise.getTime()));
		/** 绑定用户头像 */
		if (RKApplication.instance != null) {
			ImageLoader.getInstance().displayImage(praise.getAvatarUrl(), holder.avatar,
					RKApplication.instance.getAvatarOptions(), RKApplication.instance.getImageLoadingListener());
			ImageLoader.getInstance().displayImage(praise.getThumbnailUrl(), holder.photo,
					RKApplication.instance.getImageNoScaleOptions(), RKApplication.instance.getImageLoadingListener());
	    }
		
		// The avatar's own listener takes taps on the avatar, so those taps do not reach the row's
		// photo listener.
		holder.avatar.setOnClickListener(new PraiseUserClickListener(this, praise));
	}
	public void replacePraises(List<Praise> praises) {
		// A null list is replaced by a new empty one before clearing.
		if (this.praises == null) {
			this.praises = new ArrayList<Praise>();
		}
		// Because the list is cleared first, the argument has to be a different list from the one
		// held; the list view is not notified here.
		this.praises.clear();
		this.praises.addAll(praises);
	}

	private static class PraiseViewHolder {
		/** 用户头像 */
		private CircleImageView avatar;
		/** 用户昵称 */
		private TextView nicknameText;
		/** 点赞时间 */
		private TextView timeText;
		/** 点赞图片 */
		private ImageView photo;

	}
}
