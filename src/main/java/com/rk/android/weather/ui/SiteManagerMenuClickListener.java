/*
 * On any swipe-menu item tap, asks the activity to show the delete dialog for the tapped row;
 * returning false lets the list close the menu.
 */
package com.rk.android.weather.ui;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class SiteManagerMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final SiteManagerActivity activity;

    SiteManagerMenuClickListener(SiteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        activity.showDeleteDialog(position);
        return false;
    }
}
