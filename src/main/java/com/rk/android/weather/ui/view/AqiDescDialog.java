/*
 * Dialog in MyDialogStyle that shows the aqi_des layout and sizes its llContent container from the
 * screen: five sixths of the width and three fifths of the height.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.rk.android.weather.R;
import com.rk.android.weather.util.ScreenUtil;

public class AqiDescDialog extends Dialog {

    private Context context;

    public AqiDescDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aqi_des);

        // 根据手机屏幕来决定dialog的大小
        LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
        android.view.ViewGroup.LayoutParams params = llContent.getLayoutParams();
        // Integer math multiplies before dividing, e.g. a width of 1080 gives 1080 * 5 / 6 = 900
        // and a height of 1920 gives 1920 * 3 / 5 = 1152.
        params.width = (ScreenUtil.getScreenWidth(context) * 5 / 6);
        params.height = (ScreenUtil.getScreenHeight(context) * 3 / 5);
        llContent.setLayoutParams(params);
    }
}
