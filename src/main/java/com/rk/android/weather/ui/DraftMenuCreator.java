package com.rk.android.weather.ui;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.rk.android.weather.R;
import com.rk.android.weather.util.DensityUtils;

/**
 * Builds the one swipe action on each draft row: a red Delete button 90 dp wide.
 */
class DraftMenuCreator implements SwipeMenuCreator {
    final DraftsActivity activity;

    DraftMenuCreator(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(this.activity);
        item.setBackground(new ColorDrawable(this.activity.getResources().getColor(R.color.red)));
        // 90 dp converted to pixels for the screen density, for example 270 px at density 3.
        item.setWidth(DensityUtils.dip2px(this.activity, 90.0F));
        item.setTitle(this.activity.getString(R.string.str_delete));
        item.setTitleSize(18);
        // -1 is opaque white title text.
        item.setTitleColor(-1);
        // Only one item, so its menu index is always 0.
        menu.addMenuItem(item);
    }
}
