/*
 * Opens the ad detail screen when a banner page is clicked. It passes the ad's brief as a url when
 * present and its id otherwise. Views whose tag is not a banner holder are ignored, so the
 * listener can sit on every page the recycling adapter creates.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.ShowDisLifeActivity;

class BannerClickListener implements View.OnClickListener {

    final RecyclingPagerAdapter adapter;

    BannerClickListener(RecyclingPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof BannerAdapter.BannerViewHolder) {
            BannerAdapter.BannerViewHolder holder = (BannerAdapter.BannerViewHolder) view
                    .getTag();
            String brief = holder.brief;
            long adId = holder.adId;
            Intent intent = new Intent();
            // Exactly one extra is set: "url" for a non-empty brief, "adId" otherwise.
            if (!TextUtils.isEmpty(brief)) {
                intent.putExtra("url", brief);
            } else {
                intent.putExtra("adId", adId);
            }
            intent.setClass(holder.activity, ShowDisLifeActivity.class);
            // If the ad screen is already in the task, the screens above it are closed and it
            // receives this intent instead of a second copy starting.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            holder.activity.startActivity(intent);
            holder.activity.overridePendingTransition(R.anim.right_in,
                    R.anim.no_move);
        }
    }

}
