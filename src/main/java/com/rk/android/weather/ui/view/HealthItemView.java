/*
 * Renders one health-tip row. The Activity constructor inflates health_item into itself, caches
 * the child views, then fills them from a HealthEntity. The time goes through
 * DateUtils.formatHourMinute and the title and description are set as given. The type icon is
 * picked at random from four drawables on each construction, so rebuilding the row for the same
 * entity may show a different icon.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.HealthEntity;
import com.rk.android.weather.util.DateUtils;

import java.util.Random;

public class HealthItemView extends LinearLayout {
    private View dividerView;
    private TextView timeView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView typeImageView;

    private Activity activity;
    private HealthEntity entity;
    private boolean showDivider;

    public HealthItemView(Context context) {
        super(context);
    }
    
    public HealthItemView(Activity activity, HealthEntity entity, boolean showDivider) {
        this(activity.getApplicationContext());
        this.activity = activity;
        this.entity = entity;
        this.showDivider = showDivider;
        initViews();
        bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.health_item, this, true);
        timeView = (TextView) view.findViewById(R.id.tvTime);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        descriptionView = (TextView) view.findViewById(R.id.tvDescription);
        typeImageView = (ImageView) view.findViewById(R.id.ivType);
        dividerView = view.findViewById(R.id.dividerView);
    }

    private void bindData() {
        // A null entity leaves the inflated layout untouched, including the divider state.
        if (entity == null) {
            return;
        }
        if (!showDivider) {
            // INVISIBLE keeps the divider's space so rows keep the same height either way.
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        timeView.setText(DateUtils.formatHourMinute(entity.getTime()));
        titleView.setText(entity.getTitle());
        descriptionView.setText(entity.getDescription());

        setRandomTypeImage();
    }

    private void setRandomTypeImage() {
        Random random = new Random();
        // nextInt(4) yields 0..3, exactly the indices of resIds below; adding a drawable requires
        // raising this bound too.
        int index = random.nextInt(4);

        int[] resIds = new int[] {
                R.drawable.health_type1, R.drawable.health_type2, R.drawable.health_type3,
                R.drawable.health_type4
        };

        typeImageView.setImageResource(resIds[index]);
    }
}
