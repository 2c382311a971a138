/*
 * Drives scroll effects from the header's top offset. The blurred image fades in, the three
 * background images move at a tenth of the scroll, the refresh mode is updated and the title bar
 * fades in. When scrolling stops past the first item and life data is not loaded yet, it is
 * fetched.
 */
package com.rk.android.weather.home;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final WeatherFragment owner;

    ScrollListener(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header top turns negative as it scrolls up; for example, top -250 gives alpha 0.5,
        // which is capped at 1 from -500 on.
        owner.scrollAlpha = -owner.currentConditionHeader.getTop() / 500f;
        if (owner.scrollAlpha > 1)
            owner.scrollAlpha = 1f;
        owner.blurredImage.setAlpha(owner.scrollAlpha);
        owner.bgImage.setTop(owner.currentConditionHeader.getTop() / 10);
        owner.blurredImage.setTop(owner.currentConditionHeader.getTop() / 10);
        owner.normalImage.setTop(owner.currentConditionHeader.getTop() / 10);
        // Pull-to-refresh only while the header is at the top (tops -9 to 9 count as the top).
        owner.updateRefreshMode(owner.currentConditionHeader.getTop() / 10);

        float currentY = -owner.currentConditionHeader.getTop();
        // Example: top -100 with a threshold of 200 gives 0.5; the result is then clamped to the
        // range 0 to 1.
        float alphaY = currentY / (float) owner.scrollThreshold;

        if (alphaY > 1)
            alphaY = 1;
        if (alphaY < 0)
            alphaY = 0;

        owner.titleBgLayout.setAlpha(alphaY);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (owner.forecastList.getFirstVisiblePosition() >= 1 && !owner.hasLifeData) {
                owner.fetchLifeData();
            }
        }
    }
}
