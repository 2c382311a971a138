/*
 * Handles drag and long press in the city grid. After a drop it reorders the adapter, then
 * rewrites the temp city table from the activity's cities list so the stored rows follow that
 * list's order. It also sets a static flag for the city pager to refresh. A long press enters edit
 * mode when the grid is not already in it.
 */
package com.rk.android.weather.ui;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.rk.android.weather.adapter.CityPagerAdapter;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.ui.view.DragSortGridView;

import java.util.Iterator;

class ManagerCityDragListener implements DragSortGridView.DragSortListener {
    final ManagerCityActivity activity;


    ManagerCityDragListener(ManagerCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMoved(int from, int to) {
        this.activity.cityAdapter.moveCity(from, to);
        // A null selection deletes every temp row. Each city is then inserted again in the order
        // the cities list now holds.
        this.activity.getContentResolver().delete(CityProvider.TMPCITY_CONTENT_URI, (String)null, (String[])null);
        Iterator i = this.activity.cities.iterator();

        while(i.hasNext()) {
            City city = (City)i.next();
            ContentValues values = new ContentValues();
            values.put("name", city.getName());
            values.put("postID", city.getPostID());
            values.put("refreshTime", Long.valueOf(city.getRefreshTime()));
            // isLocation is stored as 1 or 0, since the value goes in as an Integer rather than a
            // boolean.
            values.put("isLocation", Integer.valueOf(city.getIsLocation()?1:0));
            this.activity.getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, values);
        }

        // forceRefresh is static, so every CityPagerAdapter sees the change.
        CityPagerAdapter.forceRefresh = true;
    }

    @Override
    public void onItemLongPress(AdapterView<?> parent, View view, int position, long id) {
        // Long press calls switchEditMode only when the grid is not already in edit mode.
        if(!this.activity.cityAdapter.editMode) {
            this.activity.switchEditMode();
        }

    }
}
