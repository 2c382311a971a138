package com.rk.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Lets the app's background work finish: RKApplication.executor and the main looper, in turn. */
public final class Background {

	private Background() {
	}

	/**
	 * Until no task is left on RKApplication.executor after the main looper ran what was due.
	 * What other threads post to the main looper meanwhile (a view's animation thread) is not waited for.
	 */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) RKApplication.executor;
		// Gives up after 30 s instead of hanging when tasks keep arriving.
		long end = System.currentTimeMillis() + 30000;
		long seen;
		do {
			awaitExecutor();
			// Read before idling the looper, so tasks that the looper's work submits show up as
			// growth and trigger another round.
			seen = pool.getTaskCount();
			shadowOf(Looper.getMainLooper()).idle();
			// a task that the looper's work handed to a new worker thread is counted once that thread runs
			Thread.sleep(100);
		} while (pool.getTaskCount() != seen && System.currentTimeMillis() < end);
	}

	/**
	 * Waits for the tasks on RKApplication.executor only; what they post to the main looper stays queued.
	 * A task handed to a new worker thread that has not started yet is in neither count, so the counts
	 * must stay equal for a while.
	 */
	public static void awaitExecutor() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) RKApplication.executor;
		long end = System.currentTimeMillis() + 30000;
		// Needs five quiet polls in a row, about 100 ms. Any poll with completed below submitted
		// resets the count to 0.
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			quiet = pool.getCompletedTaskCount() < pool.getTaskCount() ? 0 : quiet + 1;
		}
	}

	/** Settles until done() holds (a task handed to an idle worker is briefly counted nowhere); fails after 30 s. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// done() is checked before each round, so the method returns at once if it already holds.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("background work did not finish");
			}
			settle();
		}
	}
}
