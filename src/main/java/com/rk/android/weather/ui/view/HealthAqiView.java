/*
 * Builds one column of an hourly PM2.5 strip. The Activity-based constructor inflates the
 * health_aqi layout into itself, looks up the child views, then binds the entry at index from the
 * shared track list. The PM2.5 value picks a colour through AqiColorUtils. That one colour fills
 * both the value badge and the area shape handed to HealthAreaView.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.HealthTrack;
import com.rk.android.weather.util.AqiColorUtils;

import java.util.List;

public class HealthAqiView extends LinearLayout {
    private View dividerView;
    private View aqiView;
    private TextView aqiValueView;
    private TextView hourView;
    private HealthAreaView areaView;

    private Activity activity;
    private List<HealthTrack> healthTracks;
    private int index;
    private boolean showDivider;

    public HealthAqiView(Context context) {
        super(context);
    }

    /**
     * initViews runs first because binding needs the child views. The layout is inflated with the
     * Activity, while the View itself is built on the application context.
     */
    public HealthAqiView(Activity activity, List<HealthTrack> healthTracks, int index,
            boolean showDivider) {
        this(activity.getApplicationContext());
        this.activity = activity;
        this.healthTracks = healthTracks;
        this.index = index;
        this.showDivider = showDivider;
        initViews();
        bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.health_aqi, this, true);
        dividerView = view.findViewById(R.id.dividerView);
        aqiView = view.findViewById(R.id.aqiView);
        aqiValueView = (TextView) view.findViewById(R.id.tvAqiValue);
        hourView = (TextView) view.findViewById(R.id.tvHour);
        areaView = (HealthAreaView) view.findViewById(R.id.areaView);
    }

    private void bindData() {
        // With a null or empty list the inflated views keep their layout defaults. Otherwise index
        // is assumed valid for the list.
        if (healthTracks == null || healthTracks.size() == 0) {
            return;
        }
        int color = AqiColorUtils.getAqiColor(healthTracks.get(index).getPm25());
        ViewGroup.LayoutParams params = areaView.getLayoutParams();
        // The area view gets the whole list, the index and its own layout-parameter height rather
        // than a measured height.
        areaView.setPointData(healthTracks, index, params.height, color);
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
        aqiView.setBackgroundColor(color);
        aqiValueView.setText(String.valueOf(healthTracks.get(index).getPm25()));
        // getHour() indexes HOUR_LABELS directly, so it must lie in 0..23; for example hour 7
        // shows "07:00".
        hourView.setText(HOUR_LABELS[healthTracks.get(index).getHour()]);
    }

    public static final String[] HOUR_LABELS = new String[] {
            "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
            "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"
    };
}
