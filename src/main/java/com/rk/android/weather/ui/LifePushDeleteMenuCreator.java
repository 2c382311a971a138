/*
 * Fills each swipe menu of the push reminder list with one red Delete item, 90 dp wide, with its
 * title taken from resources.
 */
package com.rk.android.weather.ui;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.rk.android.weather.R;
import com.rk.android.weather.util.DensityUtils;

class LifePushDeleteMenuCreator implements SwipeMenuCreator {
    final LifePushSettingActivity activity;


    LifePushDeleteMenuCreator(LifePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(this.activity);
        item.setBackground(new ColorDrawable(this.activity.getResources().getColor(R.color.red)));
        item.setWidth(DensityUtils.dip2px(this.activity, 90.0F));
        item.setTitle(this.activity.getString(R.string.str_delete));
        item.setTitleSize(18);
        // -1 is the ARGB int 0xFFFFFFFF, so the title shows opaque white on the red background.
        item.setTitleColor(-1);
        menu.addMenuItem(item);
    }
}
