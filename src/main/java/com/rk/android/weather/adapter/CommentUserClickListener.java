/*
 * Opens the author's user page when a comment avatar is tapped. It passes a UserCenter built from
 * the author's user name, nickname and avatar path under "entity_key".
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.ui.UserCenterActivity;

class CommentUserClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final Comment comment;

	CommentUserClickListener(CommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (comment != null) {
			// The tap does nothing unless both the user name and the nickname are non-empty; the
			// avatar path is passed along without being checked.
			if (!TextUtils.isEmpty(comment.getUserName())
					&& !TextUtils.isEmpty(comment.getNickName())) {
				Intent intent = new Intent();
				intent.setClass(adapter.activity, UserCenterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity_key", new UserCenter(comment
						.getUserName(), comment.getNickName(), comment
						.getAvatarPath()));
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
				adapter.activity.overridePendingTransition(R.anim.right_in,
						R.anim.no_move);
			}
		}
	}

}
