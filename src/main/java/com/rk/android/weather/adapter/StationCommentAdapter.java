/*
 * Shows a station's comment thread. Each row has the commenter's avatar, nickname, relative
 * publish time and text, plus an optional reply block. getView caches row views in a holder, and
 * bindComment fills them, loading the avatar through the shared ImageLoader. Replace, append,
 * clear and add each change the list in place and notify the list view, so rows rebind.
 */
package com.rk.android.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.StationComment;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class StationCommentAdapter extends BaseAdapter {

	private List<StationComment> comments;

	private Context context;

	public StationCommentAdapter(Context context, List<StationComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public void replaceComments(List<StationComment> comments) {
		// Needs a non-null list, and because it is cleared first, the argument has to be a
		// different list from the one held.
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	public void appendComments(List<StationComment> comments) {
		if (this.comments == null) {
			this.comments = new ArrayList<StationComment>();
		}
		// The batch is skipped only when every item is already present by equals. If any item is
		// new, the whole batch is added, including items already held. An empty batch is always
		// skipped.
		if (!this.comments.containsAll(comments)) {
			this.comments.addAll(comments);
		}
		// Notifies even when nothing was added.
		notifyDataSetChanged();
	}
	public void clearComments(){
	    if(this.comments !=null){
	        this.comments.clear();    
	    }
	    // Notifies even when no list is held.
	    notifyDataSetChanged();
	}

	public int getCount() {
		// Needs a non-null list.
		return comments.size();
	}

	public StationComment getComment(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void addComment(StationComment comment) {
		if (comments == null) {
			comments = new ArrayList<StationComment>();
		}
		// Inserted at index 0, so the newest comment shows first and every existing row shifts
		// down by one.
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_life_bbs, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		bindComment(holder, position);
		return convertView;
	}

	private CommentViewHolder createViewHolder(View convertView) {
		CommentViewHolder holder = new CommentViewHolder();
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
		holder.nicknameText = (TextView) convertView.findViewById(R.id.username);
		holder.publishTimeText = (TextView) convertView.findViewById(R.id.publish_time);
		holder.publishContentText = (TextView) convertView.findViewById(R.id.publish_context);
		holder.replyTimeText = (TextView) convertView.findViewById(R.id.reply_time);
		holder.replyContentText = (TextView) convertView.findViewById(R.id.reply_context);
		holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.reply_rl);
		return holder;
	}

	private void bindComment(CommentViewHolder holder, int position) {
		StationComment comment = getComment(position);
		
		// Reads RKApplication.instance directly, so the instance has to exist whenever rows are
		// bound.
		ImageLoader.getInstance().displayImage(comment.getHeadPath(), holder.avatar,
				RKApplication.instance.getAvatarOptions(), RKApplication.instance.getImageLoadingListener());
		holder.nicknameText.setText(comment.getNickname());
		holder.publishTimeText.setText(DateUtils.formatRelativeTime(comment.getCreateTime()));
		holder.publishContentText.setText(comment.getContent());

		/** 判断是否有评论回复 */
		if (TextUtils.isEmpty(comment.getReplyContent())) {
			/** 回复内容为空则表示没有回复，隐藏回复布局 */
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			/** 有评论回复则显示布局，并绑定数据 */
			holder.replyLayout.setVisibility(View.VISIBLE);
			// Only rows with a reply get reply text. Rows without one hide the whole block
			// instead, so stale text from a recycled row stays out of sight.
			holder.replyTimeText.setText(DateUtils.formatRelativeTime(comment.getReplyTime()));
			holder.replyContentText.setText(comment.getReplyContent());

		}
	}

	/** Internal temporary cache for station comment details. */
	private static final class CommentViewHolder {

		/** User avatar. */
		CircleImageView avatar;

		/** User nick name. */
		TextView nicknameText;

		/** Comment publish time. */
		TextView publishTimeText;

		/** Comment publish content. */
		TextView publishContentText;

		/** Reply time. */
		TextView replyTimeText;

		/** Reply content. */
		TextView replyContentText;

		/** The root layout of reply content. */
		RelativeLayout replyLayout;

	}

}
