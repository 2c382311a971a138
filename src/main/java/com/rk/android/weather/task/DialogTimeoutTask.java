/*
 * Timer callback that cancels its DialogTask with interruption once the delay elapses. On a task
 * that has already completed, AsyncTask.cancel has no effect.
 */
package com.rk.android.weather.task;

import java.util.TimerTask;

class DialogTimeoutTask extends TimerTask
{
	final DialogTask task;
	
	DialogTimeoutTask(DialogTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run() {
		try{
			if (!task.isCancelled()) 
			{
				task.cancel(true);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
