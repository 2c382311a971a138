/*
 * Shows one reply: nickname, a formatted time, the content in an emoticon text view, an optional
 * divider and a round avatar. The constructor stores the reply and divider flag, inflates and
 * finds the views, then fills them. Tapping the avatar opens UserCenterActivity for the reply's
 * author.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.ui.UserCenterActivity;
import com.rk.android.weather.util.DateUtils;

/**
 * 回复视图
 */
public class ReplyView extends LinearLayout implements View.OnClickListener {
	private Activity activity;
	private Reply reply;
	private boolean showDivider;

	private TextView nickNameView;
	private TextView timeView;
	private EmoticonsTextView contentView;

	private View dividerView;
	
	private CircleImageView avatarView;

	public ReplyView(Context context) {
		super(context);
	}

	/**
	 * Fields are set first because initViews reads showDivider, and bindData needs the views that
	 * initViews finds.
	 */
	public ReplyView(Activity activity, Reply reply,boolean showDivider) {
		this(activity.getApplicationContext());
		this.activity = activity;
		this.reply = reply;
		this.showDivider = showDivider;
		initViews();
		bindData();
	}

	private void initViews() {
		View rootView = LayoutInflater.from(activity).inflate(
				R.layout.reply_view, this, true);

		nickNameView = (TextView) rootView.findViewById(R.id.tvNickName);
		timeView = (TextView) rootView.findViewById(R.id.tvCommentTime);
		contentView = (EmoticonsTextView) rootView.findViewById(R.id.tvCommentContent);
		dividerView = rootView.findViewById(R.id.dividerView);
		avatarView = (CircleImageView) rootView.findViewById(R.id.ivAvatar);
		avatarView.setOnClickListener(this);
		if (showDivider) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's space, so rows with and without it have the same
			// height.
			dividerView.setVisibility(View.INVISIBLE);
		}
	}

	private void bindData() {
		// A null reply leaves the inflated layout's defaults.
		if (reply != null) {
			nickNameView.setText(reply.getNickName());
			timeView.setText(DateUtils.formatSmartTime(reply.getTime()));
			contentView.setText(reply.getContent());
			//加载图片
			if (RKApplication.instance != null
					&& !TextUtils.isEmpty(reply.getAvatarUrl())) {
				// The avatar loads only when the application instance exists and the URL is
				// non-empty; otherwise the layout's image stays.
				ImageLoader.getInstance().displayImage(reply.getAvatarUrl(),
						avatarView,
						RKApplication.instance.getAvatarOptions(),
						RKApplication.instance.getImageLoadingListener());
			}
		}
	}

	/**
	 * 打开用户空间界面
	 */
	private void openUserCenter() {
		// Opens the user page only when the reply has both a user name and a nickname; otherwise
		// the tap does nothing.
		if (reply != null && !TextUtils.isEmpty(reply.getUserName())
				&& !TextUtils.isEmpty(reply.getNickName())) {
			Intent intent = new Intent();
			intent.setClass(activity, UserCenterActivity.class);
			Bundle bundle = new Bundle();
			// The extra under "entity_key" is built from the avatar path, not the URL loaded
			// above.
			bundle.putSerializable("entity_key", new UserCenter(reply.getUserName(), reply.getNickName(),reply.getAvatarPath()));
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the avatar registers this listener; any other id falls to default.
		switch (v.getId()) {
		case R.id.ivAvatar://用户头像
			openUserCenter();
			break;

		default:
			break;
		}
	}
}
