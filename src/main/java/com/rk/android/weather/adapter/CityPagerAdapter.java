/*
 * Backs a ViewPager with one WeatherFragment per City, held as CityPage entries in insertion
 * order. addCity and setCities change that list and call notifyDataSetChanged. The static
 * forceRefresh flag makes getItemPosition report POSITION_NONE for a short run of calls, so the
 * pager drops its current items.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rk.android.weather.entity.City;
import com.rk.android.weather.home.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class CityPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Static, so it is shared by every instance; this class only ever clears it.
     */
    public static boolean forceRefresh = false;
    private final ArrayList<CityPage> pages;
    private final Activity activity;
    /**
     * Counts getItemPosition calls made during the current forced refresh; setCities resets it to
     * 0.
     */
    private int count = 0;

    static final class CityPage {
        private final City city;
        private Fragment fragment;

        CityPage(final City city) {
            this.city = city;
        }
    }

    public CityPagerAdapter(final Activity activity) {
        super(activity.getFragmentManager());
        this.activity = activity;
        pages = new ArrayList<>();
    }

    public void addCity(final City city) {
        final CityPage page = new CityPage(city);
        pages.add(page);
        notifyDataSetChanged();
    }

    public void setCities(final List<City> cities) {
        clearCities();
        count = 0;
        for (final City city : cities) {
            final CityPage page = new CityPage(city);
            pages.add(page);
        }
        notifyDataSetChanged();
    }

    public void clearCities() {
        pages.clear();
    }

    @Override
    public Fragment getItem(final int position) {
        // Built on first request and cached on the page, so later calls return the same fragment.
        final CityPage page = pages.get(position);
        if (page.fragment == null) {
            page.fragment = new WeatherFragment(activity, page.city);
        }
        return page.fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Example with three pages and count 0: the first call makes count 1 and the second makes
        // it 2, which clears the flag. Both return POSITION_NONE, and later calls fall back to
        // super.
        int result;
        if (forceRefresh) {
            count++;
            if (count == 2 || count == getCount()) {
                forceRefresh = false;
            }
            result = POSITION_NONE;
        } else {
            result = super.getItemPosition(object);
        }
        return result;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return pages.get(position).city.getName();
    }

}
