/*
 * Timer callback that cancels a ProgressTask with interruption after its delay. A task already
 * cancelled is skipped, and exceptions are logged.
 */
package com.rk.android.weather.task;

import java.util.TimerTask;

class ProgressTimeoutTask extends TimerTask
{
	final ProgressTask task;
	
	ProgressTimeoutTask(ProgressTask task)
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
