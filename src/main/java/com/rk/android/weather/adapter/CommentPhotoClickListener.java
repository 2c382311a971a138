/*
 * Opens the photo screen for a comment's attached photo when the comment row is tapped. It passes
 * a photo entity built from the comment's photo id, path, width and height.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class CommentPhotoClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final Comment comment;

	CommentPhotoClickListener(CommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (comment != null) {
			// A comment without a photo id does nothing on tap. The photo path goes into the
			// entity's sign field, and the entity travels in the extras under "entity_key".
			if (!TextUtils.isEmpty(comment.getPhotoId())) {
				ShiKePhoto shiKePhoto = new ShiKePhoto();
				shiKePhoto.setId(comment.getPhotoId());
				shiKePhoto.setSign(comment.getPhotoPath());
				shiKePhoto.setWidth(comment.getWidth());
				shiKePhoto.setHeight(comment.getHeight());
				Intent intent = new Intent();
				intent.setClass(adapter.activity, ShowShiKeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity_key", shiKePhoto);
				intent.putExtras(bundle);
				// Replaces the default transition with the right_in and no_move animations.
				adapter.activity.startActivity(intent);
				adapter.activity.overridePendingTransition(R.anim.right_in,
						R.anim.no_move);
			}
		}
	}

}
