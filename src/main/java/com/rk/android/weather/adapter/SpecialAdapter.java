/*
 * Backs a list of topics. Each row shows the subject, the creation date, a cover image and, for
 * topics that accept photos, a take-photo icon. Rows reuse a holder kept in the view tag. Each
 * bind attaches a fresh row listener that opens the topic, and a SendShiJingClickListener on the
 * icon for the same topic.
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
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题
 */
public class SpecialAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, and replaceSpecials creates it.
     */
    private List<Special> specials;

    Activity activity;

    @Override
    public Object getItem(int position) {
        return getSpecial(position);
    }

    public SpecialAdapter(Activity activity, List<Special> specials) {
        this.activity = activity;
        this.specials = specials;
    }

    @Override
    public int getCount() {
        return specials == null ? 0 : specials.size();
    }

    public Special getSpecial(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return specials == null ? null : specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialViewHolder holder;
        Special item = getSpecial(position);
        if (item == null)
            return null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.special_item, null);
            holder = new SpecialViewHolder();
            holder.subject = (TextView) convertView.findViewById(R.id.tvSubject);
            holder.createTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivSpecial);
            holder.takePhotoIcon = (ImageView) convertView.findViewById(R.id.ivTakePhoto);
            convertView.setTag(holder);
        } else
            holder = (SpecialViewHolder) convertView.getTag();

        // Visibility is set both ways because a reused row may come from a topic with the other
        // setting. GONE lets the remaining views take the icon's space.
        if (item.canTakePhoto())
            holder.takePhotoIcon.setVisibility(View.VISIBLE);
        else
            holder.takePhotoIcon.setVisibility(View.GONE);
        holder.subject.setText(item.getSubject());
        // The creation time is reformatted by DateUtils.formatIsoDate before display.
        String createTime = DateUtils.formatIsoDate(item.getCreateTime());
        holder.createTime.setText(createTime);

        // No cover is requested without the application instance, so a reused row keeps its old
        // cover.
        if (RKApplication.instance != null) {
            ImageLoader.getInstance().displayImage(item.getPhotoUrl(), holder.cover,
                    RKApplication.instance.getImageOptions(),
                    RKApplication.instance.getImageLoadingListener());
        }

        convertView.setOnClickListener(new SpecialClickListener(this, item));
        // The icon has its own listener, so tapping it is handled there rather than by the row
        // listener.
        holder.takePhotoIcon.setOnClickListener(new SendShiJingClickListener(this, item));

        return convertView;
    }

    /**
     * Empties the current list in place, or creates one, then appends every given topic. The
     * argument must not be null, and the caller must notify the adapter afterwards.
     */
    public void replaceSpecials(List<Special> specials) {
        if (this.specials == null) {
            this.specials = new ArrayList<Special>();
        }
        this.specials.clear();
        this.specials.addAll(specials);
    }

    private static class SpecialViewHolder {
        private TextView subject;
        private TextView createTime;
        private ImageView cover;
        private ImageView takePhotoIcon;
    }
}
