/*
 * Same structure as DialogTask, with its own ProgressTimeoutTask. runTask runs on the worker
 * thread and onTaskResult on the UI thread after the optional LoadingDialog is dismissed. A
 * 30-second Timer cancels the task unless noTimeout is true. The two-argument constructor takes
 * any Context rather than an Activity.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.rk.android.weather.ui.view.LoadingDialog;

import java.util.Timer;

public class ProgressTask extends AsyncTask<Void, Void, Boolean>
{
	private LoadingDialog dialog = null;
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return runTask(params);
	}
	
	protected Boolean runTask(Void... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onTaskResult(result);
	}
	
	protected void onTaskResult(Boolean result) {
		try {
			// Dismiss failures are logged rather than thrown, so the result callback in a subclass
			// still runs.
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
	
	public ProgressTask()
	{
		scheduleTimeout();
	}
	
	public ProgressTask(Context context, boolean showDialog)
	{
		scheduleTimeout();
		if (showDialog) {
			dialog = new com.rk.android.weather.ui.view.LoadingDialog(context);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	public ProgressTask(boolean noTimeout)
	{
		if (!noTimeout)
			scheduleTimeout();
	}
	
	public ProgressTask(Activity activity, boolean showDialog, boolean noTimeout)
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
		// The timeout counts from construction, so time spent before execute() is part of the 30
		// seconds.
		timer.schedule(new ProgressTimeoutTask(this), 30 * 1000);
	}
}
