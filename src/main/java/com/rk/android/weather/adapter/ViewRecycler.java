/*
 * Keeps detached item views in per-type piles keyed by list position, so an adapter can reuse them
 * instead of inflating new ones. setViewTypeCount creates the piles, and every other method
 * assumes it has already been called. Views enter a pile through addScrapView, or through
 * scrapActiveViews, which then trims each pile with pruneScrapViews. getScrapView hands a view
 * back out and removes it from its pile.
 */
package com.rk.android.weather.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private SparseArray<View> currentScrapViews;
    private SparseArray<View>[] scrapViewsByType;
    private int viewTypeCount;
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    public ViewRecycler() {
    }

    /**
     * Replaces every pile with an empty one; with one type, currentScrapViews and pile 0 are the
     * same array.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrap = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrap[i] = new SparseArray();
        }
        this.viewTypeCount = viewTypeCount;
        this.currentScrapViews = scrap[0];
        this.scrapViewsByType = scrap;
    }

    /**
     * Negative view types are never put back into a pile.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * A type outside 0 to viewTypeCount - 1 yields null; with a single type the type argument is
     * ignored.
     */
    View getScrapView(int position, int viewType) {
        if (this.viewTypeCount == 1) {
            return retrieveFromScrap(this.currentScrapViews, position);
        }
        if (viewType >= 0 && viewType < this.scrapViewsByType.length) {
            return retrieveFromScrap(this.scrapViewsByType[viewType], position);
        }
        return null;
    }

    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType) {
        if (this.viewTypeCount == 1) {
            this.currentScrapViews.put(position, scrap);
        } else {
            this.scrapViewsByType[viewType].put(position, scrap);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    @SuppressLint("NewApi")
    void scrapActiveViews() {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        boolean multipleScraps = this.viewTypeCount > 1;
        SparseArray<View> scrapViews = this.currentScrapViews;
        for (int i = activeViews.length - 1; i >= 0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (shouldRecycleViewType(whichScrap)) {
                    if (multipleScraps) {
                        scrapViews = this.scrapViewsByType[whichScrap];
                    }
                    scrapViews.put(i, victim);
                    if (Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        pruneScrapViews();
    }

    private void pruneScrapViews() {
        // Trims each pile to at most activeViews.length entries, removing the highest keys first.
        // Since SparseArray keys are sorted, a pile with keys 1, 4 and 7 and a limit of 1 loses 7,
        // then 4.
        int maxViews = this.activeViews.length;
        int viewTypeCount = this.viewTypeCount;
        SparseArray<View>[] scrapViews = this.scrapViewsByType;
        for (int i = 0; i < viewTypeCount; i++) {
            SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            int extras = size - maxViews;
            int j = size - 1;
            for (int k = 0; k < extras; k++) {
                scrapPile.remove(scrapPile.keyAt(j));
                j--;
            }
        }
    }

    /**
     * Prefers the view stored under the exact position, and otherwise the one with the highest
     * key. Either way the view is removed from the pile. With keys 2 and 5 and position 3, the
     * view at 5 is returned. An empty pile gives null.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            int key = scrapViews.keyAt(i);
            View view = scrapViews.get(key);
            if (key == position) {
                scrapViews.remove(key);
                return view;
            }
        }
        // no view for this position, hand out the last one instead
        View r = scrapViews.valueAt(size - 1);
        scrapViews.remove(scrapViews.keyAt(size - 1));
        return r;
    }
}
