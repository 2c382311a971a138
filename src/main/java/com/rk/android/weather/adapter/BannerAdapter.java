/*
 * Supplies one full-size image page per advertisement to a recycling view pager, either once each
 * or, in looping mode, repeated without end. Each page's holder keeps the ad's id, its brief text
 * and the activity. The banner click listener reads these to open the ad.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.WeatherAD;

import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {

    /**
     * Stored as the page view's tag; the click listener reads brief, adId and activity from it.
     */
    public static class BannerViewHolder {
        ImageView image;
        long adId;
        String brief;
        Activity activity;
    }

    private List<WeatherAD> ads;
    /**
     * Taken from the list size at construction, so later changes to the list are not reflected
     * here.
     */
    private int count;
    private boolean looping;
    private Activity activity;

    public BannerAdapter(Activity act, List<WeatherAD> ads) {
        this.activity = act;
        this.ads = ads;
        count = ads.size();
        looping = false;
    }

    @Override
    public int getCount() {
        // In looping mode it reports Integer.MAX_VALUE pages, so swiping keeps finding pages past
        // the end of the list.
        return looping ? Integer.MAX_VALUE : ads.size();
    }

    private int toRealPosition(int position) {
        return looping ? position % count : position;
    }

    @Override
    public View getPageView(int position, View convertView, ViewGroup container) {
        BannerViewHolder holder;
        if (convertView == null) {
            holder = new BannerViewHolder();
            // The page is a bare ImageView whose tag is the holder. Layout params and scale type
            // are set again on every bind.
            convertView = new ImageView(activity);
            holder.image = (ImageView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        holder.activity = activity;
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position is folded with modulo so looping positions map back into the list. With 3
        // ads, page 7 shows ad 7 % 3 = 1, the second ad. Without looping, the modulo leaves the
        // position unchanged.
        holder.brief = ads.get(position % ads.size()).getBrief();
        holder.adId = ads.get(position % ads.size()).getId();
        ImageLoader.getInstance().displayImage(ads.get(position % ads.size()).getPhotoUrl(), holder.image, RKApplication.instance.getImageNoScaleOptions(), RKApplication.instance.getImageLoadingListener());
        return convertView;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Returns this so it can be chained after the constructor. Changing it alters getCount, so a
     * pager already showing the adapter must be notified.
     */
    public BannerAdapter setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }
}
