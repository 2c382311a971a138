/*
 * Single-method callback that receives the clicked View, declared separately from
 * View.OnClickListener.
 */
package com.rk.android.weather.ui.view;

import android.view.View;

public interface OnViewClickListener {

    public abstract void onClick(View v);
}
