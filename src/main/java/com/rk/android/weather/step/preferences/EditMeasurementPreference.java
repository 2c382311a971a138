/*
 * Base for preferences that edit one number in metric or imperial units. Each constructor calls
 * the subclass's setupUnits to fill the three resource ids. showDialog then reads the "units"
 * shared preference to choose the unit label shown in the title. A positive close is accepted only
 * once the typed text parses as a float.
 */
package com.rk.android.weather.step.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Lets the user enter a numeric measurement in metric or imperial units.
 */
public abstract class EditMeasurementPreference extends EditTextPreference {

	boolean useMetric;

	protected int titleResId;
	protected int metricUnitResId;
	protected int imperialUnitResId;

	/**
	 * Called from every constructor; the ids it sets are read later in showDialog.
	 */
	protected abstract void setupUnits();

	public EditMeasurementPreference(Context context) {
		super(context);
		setupUnits();
	}

	public EditMeasurementPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupUnits();
	}

	public EditMeasurementPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupUnits();
	}

	@Override
	protected void showDialog(Bundle state) {
		// get the preferred units
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Any value other than "metric", including a missing key (which yields "imperial"),
		// selects the imperial label.
		String units = preferences.getString("units", "imperial");
		useMetric = units.equals("metric");

		setDialogTitle(getContext().getString(titleResId) + " (" + getContext().getString(useMetric ? metricUnitResId : imperialUnitResId) + ")");

		// Float.valueOf throws NullPointerException on null text and NumberFormatException on text
		// such as "" or "abc"; both are caught, so the dialog always opens with a number.
		try {
			Float.valueOf(this.getText());
		} catch (Exception e) {
			this.setText("20");
		}

		super.showDialog(state);
	}

	@Override
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		super.onAddEditTextToDialogView(dialogView, editText);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			try {
				Float.valueOf(this.getEditText().getText().toString());
			} catch (NumberFormatException nfe) {
				// Reopens the dialog and returns before super, so an unparsable entry is never
				// saved.
				showDialog(null);
				return;
			}
		}
		super.onDialogClosed(positiveResult);
	}
}
