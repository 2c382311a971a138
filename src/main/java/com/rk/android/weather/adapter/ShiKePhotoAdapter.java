/*
 * Lays out uploaded photos three to a row, with each row given as a ShiKePhotoArray whose slots
 * may be empty. bindPhoto fills one cell in one of three ways. An empty slot is hidden but keeps
 * its space. A take-photo placeholder shows a fixed image and sends a message to the handler when
 * tapped. A real photo shows its thumbnail and location text, and opens the photo viewer when
 * tapped. The key set by replaceRows is stripped from each location text and passed on to the
 * viewer.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户上传照片
 */
public class ShiKePhotoAdapter extends BaseAdapter {

    private List<ShiKePhotoArray> photoRows;

    Activity activity;

    /**
     * Receives the take-photo message from TakePhotoClickListener. It may be null, and then those
     * taps do nothing.
     */
    Handler handler;

    /**
     * Null until replaceRows sets it; while it is null, location texts are shown unchanged.
     */
    String key;

    /**
     * One third of the screen width, used as the height of every photo; on a 1080-pixel-wide
     * screen that is 360 pixels.
     */
    private int itemHeight;

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    public ShiKePhotoAdapter(Activity activity, List<ShiKePhotoArray> photoRows, Handler handler) {
        this.activity = activity;
        this.photoRows = photoRows;
        this.handler = handler;
        this.key = null;
        this.itemHeight = ScreenUtil.getScreenWidth((Context) activity) / 3;
    }

    @Override
    public int getCount() {
        return photoRows == null ? 0 : photoRows.size();
    }

    public ShiKePhotoArray getRow(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return photoRows == null ? null : photoRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShiKeViewHolder holder;
        ShiKePhotoArray row = getRow(position);
        if (row == null)
            return null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.shi_ke_item, null);
            holder = new ShiKeViewHolder();
            holder.frame1 = (FrameLayout) convertView.findViewById(R.id.flPhoto1);
            holder.frame2 = (FrameLayout) convertView.findViewById(R.id.flPhoto2);
            holder.frame3 = (FrameLayout) convertView.findViewById(R.id.flPhoto3);
            holder.overlay1 = (RelativeLayout) convertView.findViewById(R.id.rlPhoto1);
            holder.overlay2 = (RelativeLayout) convertView.findViewById(R.id.rlPhoto2);
            holder.overlay3 = (RelativeLayout) convertView.findViewById(R.id.rlPhoto3);
            holder.image1 = (ImageView) convertView.findViewById(R.id.ivPhoto1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.ivPhoto2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.ivPhoto3);
            holder.desc1 = (TextView) convertView.findViewById(R.id.tvLocationDes1);
            holder.desc2 = (TextView) convertView.findViewById(R.id.tvLocationDes2);
            holder.desc3 = (TextView) convertView.findViewById(R.id.tvLocationDes3);
            // The first image's LayoutParams object is given to all three images, so they share
            // the computed height. This happens only at inflation, because reused rows keep it.
            ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
            params.height = itemHeight;
            holder.image1.setLayoutParams(params);
            holder.image2.setLayoutParams(params);
            holder.image3.setLayoutParams(params);

            convertView.setTag(holder);
        } else
            holder = (ShiKeViewHolder) convertView.getTag();

        // Clears any listener left on a reused row, so tapping the row outside the cells opens
        // nothing.
        convertView.setOnClickListener(null);
        // A row holding only the take-photo placeholder gets a transparent background. That means
        // the first slot is the placeholder and the second slot is empty. Every other row gets the
        // ji_pai_bg colour.
        if (row.getPhoto1() != null && row.getPhoto1().isTakePhoto() && row.getPhoto2() == null)
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        else
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.ji_pai_bg));

        // All three cells are rebound on every call, so a reused row never keeps an old photo.
        bindPhoto(holder.frame1, holder.overlay1, holder.desc1, holder.image1, row.getPhoto1());
        bindPhoto(holder.frame2, holder.overlay2, holder.desc2, holder.image2, row.getPhoto2());
        bindPhoto(holder.frame3, holder.overlay3, holder.desc3, holder.image3, row.getPhoto3());

        return convertView;
    }

    private void bindPhoto(final FrameLayout frame, final RelativeLayout overlay, final TextView desc, final ImageView image, ShiKePhoto photo) {
        // INVISIBLE rather than GONE keeps the empty cell's width, so the filled cells stay in
        // their columns.
        if (photo == null)
            frame.setVisibility(View.INVISIBLE);
        else {
            frame.setVisibility(View.VISIBLE);
            if (photo.isTakePhoto()) {
                desc.setVisibility(View.GONE);
                // The placeholder image is stretched to fill the cell, while real photos are
                // centre-cropped.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(R.drawable.take_photo);
                overlay.setOnClickListener(new TakePhotoClickListener(this));
            } else {
                desc.setVisibility(View.VISIBLE);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An empty description clears the old text from a reused row, though the view
                // stays visible.
                if (!TextUtils.isEmpty(photo.getLocationDes())) {
                    // Removes every occurrence of the key: with key "Beijing", "Beijing Haidian"
                    // becomes " Haidian".
                    desc.setText(key == null ? photo.getLocationDes() : photo.getLocationDes().replace(key, ""));
                } else {
                    desc.setText("");
                }
                // Without the application instance no thumbnail is requested, so a reused cell
                // keeps its previous image.
                if (RKApplication.instance != null) {
                    ImageLoader.getInstance().displayImage(photo.getThumbnailUrl(), image, RKApplication.instance.getMemoryOptions(), RKApplication.instance.getImageLoadingListener());
                }
                // Listeners go on the overlay rather than the image, and are replaced on each
                // bind.
                overlay.setOnClickListener(new ShiKePhotoClickListener(this, photo));
            }
        }
    }

    /**
     * Stores the key first so later binds and clicks use it. It then empties the current list in
     * place, or creates one, and appends every row; the list passed to the constructor is
     * therefore changed. rows must not be null, and the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void replaceRows(List<ShiKePhotoArray> rows, String key) {
        this.key = key;
        if (this.photoRows != null) {
            photoRows.clear();
        }
        if (this.photoRows == null) {
            this.photoRows = new ArrayList<ShiKePhotoArray>();
        }
        photoRows.addAll(rows);
    }

    private static class ShiKeViewHolder {
        private FrameLayout frame1;
        private FrameLayout frame2;
        private FrameLayout frame3;
        private RelativeLayout overlay1;
        private RelativeLayout overlay2;
        private RelativeLayout overlay3;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView desc1;
        private TextView desc2;
        private TextView desc3;
    }
}
