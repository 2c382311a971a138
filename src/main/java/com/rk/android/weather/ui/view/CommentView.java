/*
 * Renders one comment row: nickname, relative time, emoticon content, an avatar loaded through
 * ImageLoader, and a stack of ReplyView children. The constructor inflates the layout into this
 * view and binds the Comment once; later replies are appended through addReply without rebinding.
 * Tapping the avatar opens UserCenterActivity for the comment's author. Tapping the reply button
 * while logged in, or calling reply(), posts a message with what 100010 and obj set to this view
 * to the supplied handler, which has to carry out the reply.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.ui.UserCenterActivity;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;

import java.util.List;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private TextView nickNameView;
    private TextView timeView;
    private EmoticonsTextView contentView;
    private LinearLayout replyLayout;
    private View dividerView;
    private CircleImageView avatarView;
    private ImageButton replyButton;
    private Activity activity;
    private Handler handler;
    private Comment comment;

    public CommentView(Context context) {
        super(context);
    }

    /**
     * The view itself is built on the application context, but the Activity is kept for inflation,
     * starting activities and string lookups. The handler may be null, in which case reply taps do
     * nothing.
     */
    public CommentView(Activity act, Handler handler, Comment comment) {
        this(act.getApplicationContext());
        this.activity = act;
        this.handler = handler;
        this.comment = comment;
        initViews();
        bindData();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout and
        // the views found below live inside it.
        View root = LayoutInflater.from(activity).inflate(R.layout.comment_view, this, true);

        nickNameView = (TextView) root.findViewById(R.id.tvNickName);
        timeView = (TextView) root.findViewById(R.id.tvCommentTime);
        contentView = (EmoticonsTextView) root.findViewById(R.id.tvCommentContent);
        dividerView = root.findViewById(R.id.dividerView);
        replyLayout = (LinearLayout) root.findViewById(R.id.llReply);
        avatarView = (CircleImageView) root.findViewById(R.id.ivAvatar);
        avatarView.setOnClickListener(this);
        replyButton = (ImageButton) root.findViewById(R.id.ibReply);
        replyButton.setOnClickListener(this);
    }

    private void bindData() {
        if (comment != null) {
            nickNameView.setText(comment.getNickName());
            timeView.setText(DateUtils.formatSmartTime(comment.getTime()));
            contentView.setText(comment.getContent());

            // Avatar loading is skipped when the application instance is absent or the URL is
            // empty, leaving whatever image the layout provides.
            if (RKApplication.instance != null && !TextUtils.isEmpty(comment.getAvatarUrl())) {
                ImageLoader.getInstance().displayImage(comment.getAvatarUrl(), avatarView,
                        RKApplication.instance.getAvatarOptions(), RKApplication.instance.getImageLoadingListener());
            }

            // Clearing first keeps a repeated bind from duplicating reply rows.
            replyLayout.removeAllViews();
            List<Reply> replyList = comment.getReplyList();
            // The divider and the reply area are mutually exclusive: with no replies the divider
            // shows, otherwise it is hidden.
            if (replyList == null || replyList.size() == 0) {
                replyLayout.setVisibility(GONE);
                dividerView.setVisibility(VISIBLE);
            } else {
                dividerView.setVisibility(GONE);
                replyLayout.setVisibility(VISIBLE);
                for (Reply r : replyList) {
                    if (r == null) continue;
                    // The first non-null reply gets false and every later one gets true. Null
                    // entries are skipped and do not count, so for [null, a, b], a gets false and
                    // b gets true.
                    if (replyLayout.getChildCount() == 0) {
                        replyLayout.addView(new ReplyView(activity, r, false));
                    } else {
                        replyLayout.addView(new ReplyView(activity, r, true));
                    }
                }
            }
        }
    }

    /**
     * The receiver gets this view as obj, so it can read getComment and later call addReply on the
     * same row.
     */
    private void notifyHandler() {
        if (handler != null) {
            Message message = new Message();
            message.what = 100010;
            message.obj = this;
            handler.sendMessage(message);
        }
    }

    /**
     * A null reply is ignored. The first reply switches from the divider to the reply area, and
     * the first/later flag follows the current child count, as in bindData.
     */
    public void addReply(Reply reply) {
        if (reply != null) {
            if (replyLayout.getVisibility() != VISIBLE) {
                dividerView.setVisibility(GONE);
                replyLayout.setVisibility(VISIBLE);
            }

            if (replyLayout.getChildCount() == 0) {
                replyLayout.addView(new ReplyView(activity, reply, false));
            } else {
                replyLayout.addView(new ReplyView(activity, reply, true));
            }
        }
    }

    /**
     * Unlike the reply button, this path does not check the login state.
     */
    public void reply() {
        notifyHandler();
    }

    public Comment getComment() {
        return comment;
    }

    private void openUserCenter() {
        // Both user name and nickname must be non-empty; the avatar path is passed unchecked into
        // the UserCenter stored under "entity_key".
        if (comment != null && !TextUtils.isEmpty(comment.getUserName())
                && !TextUtils.isEmpty(comment.getNickName())) {
            Intent intent = new Intent();
            intent.setClass(activity, UserCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", new UserCenter(
                    comment.getUserName(), comment.getNickName(), comment.getAvatarPath()));
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAvatar:
                openUserCenter();
                break;
            case R.id.ibReply:
                // When not logged in, a toast is shown and the handler is not notified.
                if (!LoginUtil.isLoggedIn()) {
                    ToastUtils.showToast(activity.getString(R.string.str_login_tip3), false);
                    return;
                }
                notifyHandler();
                break;
            default:
                break;
        }
    }
}
