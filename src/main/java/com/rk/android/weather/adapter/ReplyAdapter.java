/*
 * Backs a list of replies, binding each one to a row. A row shows the replier's avatar, a
 * formatted nickname line, the content, a relative time and a photo thumbnail. Rows are reused
 * through a holder kept in the view tag. Each bind creates fresh click listeners: tapping the
 * avatar opens the replier's user center, and tapping the rest of the row opens the attached
 * photo. The activity field is package-visible so those listeners can start screens from it.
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
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.EmoticonsTextView;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户回复
 */
public class ReplyAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns 0 and getReply returns null. replaceReplies creates it on
     * demand.
     */
    private List<Reply> replies;

    Activity activity;

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    public ReplyAdapter(Activity activity, List<Reply> replies) {
        this.activity = activity;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    public Reply getReply(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return replies == null ? null : replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not follow a reply across replaceReplies.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        Reply item = getReply(position);
        if (item == null)
            return null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.reply_item, null);
            holder = new ReplyViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nickName = (TextView) convertView.findViewById(R.id.tvNickName);
            holder.content = (EmoticonsTextView) convertView.findViewById(R.id.tvContent);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.photo = (ImageView) convertView.findViewById(R.id.ivPhoto);
            convertView.setTag(holder);
        } else
            holder = (ReplyViewHolder) convertView.getTag();
        // The string resource is a format pattern whose single slot receives the nickname.
        String nickname = String.format(activity.getString(R.string.str_reply_tip_pre), item.getNickName());
        holder.nickName.setText(nickname);
        holder.content.setText(item.getContent());
        // DateUtils.formatSmartTime turns the stored time into display text.
        String time = DateUtils.formatSmartTime(item.getTime());
        holder.time.setText(time);

        // Without the application instance no images are requested, so a reused row keeps the
        // previous reply's avatar and photo.
        if (RKApplication.instance != null) {
            ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.avatar,
                    RKApplication.instance.getAvatarOptions(),
                    RKApplication.instance.getImageLoadingListener());
            ImageLoader.getInstance().displayImage(item.getThumbnailUrl(), holder.photo,
                    RKApplication.instance.getImageNoScaleOptions(),
                    RKApplication.instance.getImageLoadingListener());
        }

        // New listeners replace those from the row's previous reply, so a reused view never opens
        // the wrong reply.
        holder.avatar.setOnClickListener(new ReplyUserClickListener(this, item));

        convertView.setOnClickListener(new ReplyPhotoClickListener(this, item));
        return convertView;
    }

    /**
     * Empties the current list in place, or creates one if none exists, then appends every given
     * reply. The list passed to the constructor is therefore changed. The argument must not be
     * null, and the caller must call notifyDataSetChanged afterwards.
     */
    public void replaceReplies(List<Reply> replies) {
        if (this.replies == null) {
            this.replies = new ArrayList<Reply>();
        }
        this.replies.clear();
        this.replies.addAll(replies);
    }

    /**
     * Holds a row's child views, so findViewById runs only when a row is first inflated.
     */
    private static class ReplyViewHolder {
        private CircleImageView avatar;
        private TextView nickName;
        private EmoticonsTextView content;
        private TextView time;
        private ImageView photo;
    }
}
