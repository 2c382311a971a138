/*
 * A measurement preference for step length: setupUnits supplies the dialog title and the
 * centimetre and inch labels that EditMeasurementPreference picks between, by the stored units
 * setting, when its dialog opens.
 */
package com.rk.android.weather.step.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.rk.android.weather.R;

/**
 * Allows the user to enter their step length.
 */
public class StepLengthPreference extends EditMeasurementPreference {

	public StepLengthPreference(Context context) {
		super(context);
	}

	public StepLengthPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StepLengthPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupUnits() {
		titleResId = R.string.step_length_setting_title;
		metricUnitResId = R.string.centimeters;
		imperialUnitResId = R.string.inches;
	}

}
