/*
 * Adapts PagerAdapter to a getView-style contract. Subclasses build pages in getPageView, which
 * may receive an older page to reuse. Destroyed pages are handed to the ViewRecycler with their
 * position and view type. instantiateItem asks the recycler for such a page before building a new
 * one, and every page it creates gets a banner click listener.
 */
package com.rk.android.weather.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    static final int NO_POSITION = -1;

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount runs here, before any subclass constructor body, so an override must
        // not rely on subclass fields.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Pages currently shown are handed to the recycler before the pager is told to rebuild.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        final int viewType = getItemViewType(position);
        View view = null;

        // NO_POSITION as a view type turns reuse off for that page, so getPageView then receives
        // null.
        if (viewType != NO_POSITION) {
            view = recycler.getScrapView(position, viewType);
        }
        view = getPageView(position, view, container);

        // A new listener is attached on every instantiation. It acts only on views tagged with a
        // banner holder.
        view.setOnClickListener(new BannerClickListener(this));

        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        final View view = (View) object;
        container.removeView(view);
        final int viewType = getItemViewType(position);

        if (viewType != NO_POSITION) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the view itself.
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * There is one view type by default, so any destroyed page can be reused for any position.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getPageView(int position, View convertView, ViewGroup container);
}
