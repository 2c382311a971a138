/*
 * Routes an entry intent when it opens. If MainActivity is alive, this brings it to the front with
 * the tab position taken from this intent's extra, defaulting to TAB_NONE. Otherwise it starts
 * WelcomeActivity. It then finishes itself.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;

public class MainTempActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, so it gets the tab extra
        // through onNewIntent instead of a new instance being made.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        if (MainActivity.instance != null) {
            int tabPosition = MainActivity.TAB_NONE;

                // If reading the extra throws, the exception is swallowed and TAB_NONE is kept, so
                // MainActivity leaves its tab unchanged.
                try {
                    tabPosition = getIntent().getIntExtra(MainActivity.TAB_POSITION_EXTRA,
                            MainActivity.TAB_NONE);
                } catch (Exception e) {
                }

            intent.setClass(this, MainActivity.class);
            intent.putExtra(MainActivity.TAB_POSITION_EXTRA, tabPosition);
        } else {
            intent.setClass(this, WelcomeActivity.class);
        }
        
        startActivity(intent);
        finish();
    }

}
