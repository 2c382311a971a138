/*
 * Base AsyncTask for the app's network calls. doInBackground delegates to runTask and
 * onPostExecute to onTaskResult; subclasses override both and call super first, so an optional
 * non-cancelable LoadingDialog is dismissed. Unless noTimeout is true, each instance starts a
 * Timer that calls cancel(true) after 30 seconds. A cancel makes AsyncTask route to onCancelled
 * instead of onPostExecute.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.rk.android.weather.ui.view.LoadingDialog;

import java.util.Timer;

public class DialogTask extends AsyncTask<Void, Void, Boolean>
{
	private LoadingDialog dialog = null;
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return runTask(params);
	}
	
	/**
	 * Placeholder returning null; subclasses supply the real background work here.
	 */
	protected Boolean runTask(Void... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onTaskResult(result);
	}
	
	protected void onTaskResult(Boolean result) {
		try {
			// dismiss is wrapped so that a failure, for example once the owning window is gone, is
			// logged instead of crashing the callback.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch(Exception e) {e.printStackTrace();}
	}
	
	@Override
	protected void onCancelled() {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch(Exception e) {e.printStackTrace();}
	}
	
	public DialogTask()
	{
		scheduleTimeout();
	}
	
	public DialogTask(Activity activity, boolean showDialog)
	{
		scheduleTimeout();
		if (showDialog) {
			dialog = new LoadingDialog(activity);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	public DialogTask(boolean noTimeout)
	{
		if (!noTimeout)
			scheduleTimeout();
	}
	
	public DialogTask(Activity activity, boolean showDialog, boolean noTimeout)
	{
		if (!noTimeout)
			scheduleTimeout();
		if (showDialog) {
			dialog = new LoadingDialog(activity);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	private void scheduleTimeout()
	{
		Timer timer = new Timer();
		// The delay of 30 * 1000 ms counts from construction, not from execute(), so a task built
		// early and executed later gets less than 30 seconds to run.
		timer.schedule(new DialogTimeoutTask(this), 30 * 1000);
	}
}
