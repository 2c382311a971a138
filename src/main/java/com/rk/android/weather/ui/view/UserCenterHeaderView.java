/*
 * Header for a user centre page, showing an avatar loaded through ImageLoader and a photo count
 * formatted from a string resource. The Activity constructor inflates user_center_header and then
 * calls refresh. refresh reads both values from the UserCenter given at construction and does
 * nothing when that object is null.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.UserCenter;

public class UserCenterHeaderView extends LinearLayout {

    private Activity activity;
    private UserCenter userCenter;

    private CircleImageView avatarView;
    private TextView photoCountView;

    public UserCenterHeaderView(Context context) {
        super(context);
    }

    public UserCenterHeaderView(Activity activity, UserCenter userCenter) {
        this(activity.getApplicationContext());
        this.activity = activity;
        this.userCenter = userCenter;

        initViews();

        refresh();
    }

    private void initViews() {
        View v = LayoutInflater.from(activity).inflate(R.layout.user_center_header, this, true);

        avatarView = (CircleImageView) v.findViewById(R.id.ivAvatar);
        photoCountView = (TextView) v.findViewById(R.id.tvPhotoCount);
    }

    /**
     * Re-reads the same UserCenter object, so changes made to it show up after another call.
     */
    public void refresh() {
        if (userCenter != null) {
            loadAvatar(userCenter.getAvatarUrl());
            setPhotoCount(userCenter.getPhotoCount());
        }
    }

    /**
     * Skips loading when the URL is empty or RKApplication.instance is missing, leaving whatever
     * avatar is already shown.
     */
    private void loadAvatar(String url) {
        if ((RKApplication.instance != null)
                && (!TextUtils.isEmpty(url))) {
            ImageLoader.getInstance().displayImage(
                    url, avatarView,
                    RKApplication.instance.getAvatarOptions(),
                    RKApplication.instance.getImageLoadingListener());
        }
    }

    /**
     * The resource string serves as a format pattern with photoCount as its one argument.
     * Resolving it needs the activity and the inflated view, so this works only on an instance
     * built with the Activity constructor.
     */
    public void setPhotoCount(long photoCount) {
        photoCountView.setText(String.format(
                activity.getString(R.string.str_user_center_shi_jing_tip), photoCount));
    }
}
