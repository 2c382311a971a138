/*
 * A measurement preference for body weight: setupUnits supplies the dialog title and the kilogram
 * and pound labels that EditMeasurementPreference picks between, by the stored units setting, when
 * its dialog opens.
 */
package com.rk.android.weather.step.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.rk.android.weather.R;

/**
 * Allows the user to enter their body weight.
 */
public class BodyWeightPreference extends EditMeasurementPreference {

	public BodyWeightPreference(Context context) {
		super(context);
	}

	public BodyWeightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BodyWeightPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupUnits() {
		titleResId = R.string.body_weight_setting_title;
		metricUnitResId = R.string.kilograms;
		imperialUnitResId = R.string.pounds;
	}

}
