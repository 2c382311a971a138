/*
 * Shows one Special as a tappable ad tile. The Activity constructor inflates adv_image_view, wires
 * the whole inflated view to an AdImageClickListener, and then fills in the image and subject
 * text. The package-private activity and special fields are read by that listener when a click
 * arrives.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Special;

public class AdImageView extends LinearLayout {

    Activity activity;
    Special special;

    private ImageView imageView;
    private TextView descriptionView;

    public AdImageView(Context context) {
        super(context);
    }

    /**
     * The view is built on the application context, while inflation and click handling use the
     * activity, which is stored before initViews runs.
     */
    public AdImageView(Activity activity, Special special) {
        this(activity.getApplicationContext());
        this.activity = activity;
        this.special = special;

        initViews();

        bindData();
    }

    private void initViews() {
        View v = LayoutInflater.from(activity).inflate(R.layout.adv_image_view, this, true);
        imageView = (ImageView) v.findViewById(R.id.ivAdv);
        descriptionView = (TextView) v.findViewById(R.id.tvAdvDescription);

        v.setOnClickListener(new AdImageClickListener(this));
    }

    private void bindData() {
        if (special != null) {
            // The image loads only when RKApplication.instance exists, because its display options
            // and loading listener come from it. The subject text is set either way.
            if (RKApplication.instance != null) {
                ImageLoader.getInstance().displayImage(special.getPhotoUrl(), imageView,
                        RKApplication.instance.getStretchedOptions(),
                        RKApplication.instance.getImageLoadingListener());
            }
            descriptionView.setText(special.getSubject());
        }
    }
}
