/*
 * Compound row with a title and a subtitle TextView, inflated from text_with_sub_view. The
 * constructor reads the title text and an optional subtitle string resource from the
 * TextWithSubView styleable attributes. Both TextViews are public fields, so callers can change
 * them after construction.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;

public class TextWithSubView extends RelativeLayout {
    public TextView titleView;
    public TextView subTextView;

    public TextWithSubView(Context context) {
        this(context, null);
    }

    public TextWithSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextWithSubView, defStyle, 0);
        // Indices 0 and 1 are positions within R.styleable.TextWithSubView, so they depend on the
        // order of the attributes declared there.
        String text = a.getString(0);
        int subResId = a.getResourceId(1, -1);
        titleView.setText(text);
        // 未设置副标题资源时不设置文字
        if (subResId != -1) {
            subTextView.setText(subResId);
        }
        // recycle returns the TypedArray to the framework's pool; it must not be used afterwards.
        a.recycle();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.text_with_sub_view, this);
        titleView = (TextView) findViewById(R.id.text);
        subTextView = (TextView) findViewById(R.id.subtext);
    }
}
