/*
 * TextView that loads a font from the app's assets when the first WeatherTypefacedTextView
 * attribute names a path, and otherwise keeps the default typeface. The font file is read again on
 * every construction through Typeface.createFromAsset.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rk.android.weather.R;

public class WeatherTypefacedTextView extends TextView {

    public WeatherTypefacedTextView(Context context) {
        this(context, null);
    }

    public WeatherTypefacedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherTypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the assets are not read, and the view keeps its default font.
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WeatherTypefacedTextView, defStyle, 0);
        String fontPath = a.getString(0);
        // An empty or absent path leaves the typeface unchanged.
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
        a.recycle();
    }

}
