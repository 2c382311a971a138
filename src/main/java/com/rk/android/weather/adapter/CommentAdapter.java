/*
 * Binds a list of user comments to rows that show a nickname, text with emoticons, a relative
 * time, an avatar and a photo thumbnail. Images are requested through the shared ImageLoader,
 * using display options and a loading listener held by the application instance. Each bind
 * attaches fresh click listeners. Tapping the avatar opens the author's user page and tapping the
 * row opens the attached photo, both through small listener classes that read the adapter's
 * activity.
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
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.EmoticonsTextView;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listener classes can start activities from it.
	 */
	Activity activity;
	private List<Comment> comments;

	public CommentAdapter(Activity activity, List<Comment> comments) {
		this.activity = activity;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public Comment getComment(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = getComment(position);
		if (comment == null) {
			convertView = null;
		} else {
			CommentViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.comment_item, null);
				holder = new CommentViewHolder();
				holder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.ivAvatar);
				holder.nickNameView = (TextView) convertView
						.findViewById(R.id.tvNickName);
				holder.contentView = (EmoticonsTextView) convertView
						.findViewById(R.id.tvContent);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.photoView = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			// The nickname is inserted into a format string resource rather than shown bare.
			holder.nickNameView.setText(String.format(
					activity.getString(R.string.str_comment_tip_pre),
					comment.getNickName()));
			holder.contentView.setText(comment.getContent());
			holder.timeView.setText(DateUtils.formatSmartTime(comment.getTime()));
			// When the application instance is null, no image is requested, so a recycled row
			// keeps whatever its image views last showed.
			if (RKApplication.instance != null) {
				ImageLoader.getInstance().displayImage(comment.getAvatarUrl(),
						holder.avatarView,
						RKApplication.instance.getAvatarOptions(),
						RKApplication.instance.getImageLoadingListener());
				ImageLoader.getInstance().displayImage(
						comment.getThumbnailUrl(),
						holder.photoView,
						RKApplication.instance.getStretchedOptions(),
						RKApplication.instance.getImageLoadingListener());
			}
			// Fresh listeners on each bind stop a recycled row from opening the comment it showed
			// before.
			holder.avatarView.setOnClickListener(new CommentUserClickListener(
					this, comment));
			convertView.setOnClickListener(new CommentPhotoClickListener(this,
					comment));
		}
		return convertView;
	}

	private static class CommentViewHolder {
		private CircleImageView avatarView;
		private TextView nickNameView;
		private EmoticonsTextView contentView;
		private TextView timeView;
		private ImageView photoView;
	}

	/**
	 * Clears the held list, then adds the new comments, so the argument must not be the held list
	 * itself or it is emptied before the copy. Contents are replaced in place, so a list shared
	 * with the caller through the constructor changes as well.
	 */
	public void setComments(List<Comment> comments) {
		if (this.comments == null) {
			this.comments = new ArrayList<Comment>();
		}
		this.comments.clear();
		this.comments.addAll(comments);
	}

}
