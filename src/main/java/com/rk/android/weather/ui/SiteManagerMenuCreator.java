/*
 * Builds each row's swipe menu with a single grey item titled 取消 ("cancel"), 90 dp wide, with
 * white text of size 18.
 */
package com.rk.android.weather.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.rk.android.weather.util.DensityUtils;

class SiteManagerMenuCreator implements SwipeMenuCreator {

    final SiteManagerActivity activity;

    SiteManagerMenuCreator(SiteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        // The menu takes its background as a drawable, so the RGB colour C9 C9 CE is wrapped in a
        // ColorDrawable.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        // The 90 is given in dp and converted by DensityUtils against the activity before use as
        // the width.
        deleteItem.setWidth(DensityUtils.dip2px(activity.self, 90));
        deleteItem.setTitle("取消");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
