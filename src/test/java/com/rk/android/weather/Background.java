package com.rk.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/** Lets the app's background work finish: RKApplication.executor and the main looper, in turn. */
public final class Background {

	private Background() {
	}

	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			awaitExecutor();
		} while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end);
	}

	/** Waits for the tasks on RKApplication.executor only; what they post to the main looper stays queued. */
	public static void awaitExecutor() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) RKApplication.executor;
		long end = System.currentTimeMillis() + 30000;
		while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}
}
