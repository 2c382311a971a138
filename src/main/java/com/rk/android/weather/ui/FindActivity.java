/*
 * Hosts three content views switched by a tab row: FenBuView, QuShiView and LuJingView, each with
 * its own tab label and underline. Each show method makes one view visible, hides the other two,
 * marks its tab selected and colors it white while the other tabs get color_80ffffff. FenBuView is
 * the one view tied to the activity lifecycle (resume, pause, destroy and icon recycling),
 * whichever tab is showing, while QuShiView is initialized when its tab is picked and may consume
 * Back key presses.
 */
package com.rk.android.weather.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.view.FenBuView;
import com.rk.android.weather.ui.view.LuJingView;
import com.rk.android.weather.ui.view.QuShiView;

public class FindActivity extends BaseActivity implements View.OnClickListener {
    private TextView fenBuTab;
    private TextView quShiTab;
    private TextView luJingTab;
    private View fenBuLine;
    private View quShiLine;
    private View luJingLine;
    private FenBuView fenBuView;
    private QuShiView quShiView;
    private LuJingView luJingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent window format is set before super.onCreate and before any content view
        // is set.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find);

        setStatusBarColor(R.color.transparent);
        initStatusBar();

        findViews();

        showFirstTab();
    }

    private void findViews() {
        fenBuTab = (TextView) findViewById(R.id.tvFenBu);
        // Every tab starts unselected so the first show call passes its isSelected guard.
        fenBuTab.setSelected(false);
        fenBuTab.setOnClickListener(this);
        quShiTab = (TextView) findViewById(R.id.tvQuShi);
        quShiTab.setSelected(false);
        quShiTab.setOnClickListener(this);
        luJingTab = (TextView) findViewById(R.id.tvLuJing);
        luJingTab.setSelected(false);
        luJingTab.setOnClickListener(this);

        fenBuLine = findViewById(R.id.fenBuLine);
        quShiLine = findViewById(R.id.quShiLine);
        luJingLine = findViewById(R.id.luJingLine);
        fenBuView = (FenBuView) findViewById(R.id.fenBuView);
        quShiView = (QuShiView) findViewById(R.id.quShiView);
        luJingView = (LuJingView) findViewById(R.id.luJingView);
    }

    /**
     * FenBu is the starting tab.
     */
    private void showFirstTab() {
        showFenBuTab();
    }

    private void showFenBuTab() {
        // Guarded on the tab's selected flag, so clicking the current tab again changes nothing.
        if (!fenBuTab.isSelected()) {
            fenBuView.setVisibility(View.VISIBLE);
            quShiView.setVisibility(View.GONE);
            luJingView.setVisibility(View.GONE);

            fenBuTab.setSelected(true);
            quShiTab.setSelected(false);
            luJingTab.setSelected(false);

            fenBuTab.setTextColor(getResources().getColor(R.color.white));
            fenBuLine.setBackgroundResource(R.color.white);
            quShiTab.setTextColor(getResources().getColor(R.color.color_80ffffff));
            quShiLine.setBackgroundResource(R.color.color_80ffffff);
            luJingTab.setTextColor(getResources().getColor(R.color.color_80ffffff));
            luJingLine.setBackgroundResource(R.color.color_80ffffff);
        }
    }

    private void showQuShiTab() {
        if (!quShiTab.isSelected()) {
            quShiView.setVisibility(View.VISIBLE);
            // initialize runs every time QuShi becomes the selected tab, not just the first time,
            // because switching away clears its selected flag.
            quShiView.initialize(this);

            fenBuView.setVisibility(View.GONE);
            luJingView.setVisibility(View.GONE);

            quShiTab.setSelected(true);
            fenBuTab.setSelected(false);
            luJingTab.setSelected(false);

            quShiTab.setTextColor(getResources().getColor(R.color.white));
            quShiLine.setBackgroundResource(R.color.white);
            fenBuTab.setTextColor(getResources().getColor(R.color.color_80ffffff));
            fenBuLine.setBackgroundResource(R.color.color_80ffffff);
            luJingTab.setTextColor(getResources().getColor(R.color.color_80ffffff));
            luJingLine.setBackgroundResource(R.color.color_80ffffff);
        }
    }

    private void showLuJingTab() {
        if (!luJingTab.isSelected()) {
            luJingView.setVisibility(View.VISIBLE);
            fenBuView.setVisibility(View.GONE);
            quShiView.setVisibility(View.GONE);

            luJingTab.setSelected(true);
            fenBuTab.setSelected(false);
            quShiTab.setSelected(false);

            luJingTab.setTextColor(getResources().getColor(R.color.white));
            luJingLine.setBackgroundResource(R.color.white);
            fenBuTab.setTextColor(getResources().getColor(R.color.color_80ffffff));
            fenBuLine.setBackgroundResource(R.color.color_80ffffff);
            quShiTab.setTextColor(getResources().getColor(R.color.color_80ffffff));
            quShiLine.setBackgroundResource(R.color.color_80ffffff);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFenBu:
                showFenBuTab();
                break;
            case R.id.tvQuShi:
                showQuShiTab();
                break;
            case R.id.tvLuJing:
                showLuJingTab();
                break;
        }
    }

    @Override
    protected void onResume() {
        // FenBuView is resumed before super.onResume and paused before super.onPause, whichever
        // tab is visible; the null checks guard against the view not being found.
        if (fenBuView != null) {
            fenBuView.resume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (fenBuView != null) {
            fenBuView.pause();
        }

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the QuShi tab (its web view built), Back first goes back in the web map's history;
        // every other key goes to the activity's own handling.
        if(quShiTab.isSelected() && quShiView.handleBack(keyCode, event)){
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        
    }

    @Override
    protected void onDestroy() {
        // destroy runs before super.onDestroy and recycleIcons after it.
        if (fenBuView != null) {
            fenBuView.destroy();
        }

        super.onDestroy();

        if (fenBuView != null) {
            fenBuView.recycleIcons();
        }
    }
}
