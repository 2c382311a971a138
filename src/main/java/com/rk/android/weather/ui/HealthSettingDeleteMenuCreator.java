/*
 * Fills each swipe menu the list view requests with one red Delete item, 90 dp wide, whose title
 * text comes from resources.
 */
package com.rk.android.weather.ui;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.rk.android.weather.R;
import com.rk.android.weather.util.DensityUtils;

class HealthSettingDeleteMenuCreator implements SwipeMenuCreator {
    final HealthSettingItemActivity activity;


    HealthSettingDeleteMenuCreator(HealthSettingItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(this.activity);
        item.setBackground(new ColorDrawable(this.activity.getResources().getColor(R.color.red)));
        // The width is given in dp and passed through DensityUtils with the activity as context.
        item.setWidth(DensityUtils.dip2px(this.activity, 90.0F));
        item.setTitle(this.activity.getString(R.string.str_delete));
        item.setTitleSize(18);
        // -1 is the ARGB int 0xFFFFFFFF, so the title is drawn opaque white on the red background.
        item.setTitleColor(-1);
        menu.addMenuItem(item);
    }
}
