package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The pool of worker threads that run BackgroundTasks, with one shared timer for delayed and
 * repeated TimerTasks. A stop task runs on another worker while the stopped task still holds
 * its own, so the pool needs more than one worker.
 */
public final class ThreadPool {

	/**
	 * One static timer is shared by every pool; its single thread runs all TimerTasks, so a slow
	 * one delays the rest.
	 */
	private static final Timer timer = new Timer();

	final ObjectList tasks = new ObjectList(10);

	volatile int pendingCount = 0;

	ThreadPool() {
		// Three workers, above the minimum of two that stop tasks need.
		for (int i = 0; i < 3; i++) {
			new WorkerThread(this).start();
		}
	}

	public final void submit(BackgroundTask task) {
		// Each submit wakes one waiting worker.
		synchronized (tasks) {
			task.pool = this;
			tasks.add(task);
			tasks.notify();
		}
	}

	/**
	 * Runs the task now; it is aborted when it is still running after timeoutMillis.
	 */
	public final void schedule(BackgroundTask task, long timeoutMillis) {
		// The timeout is set before submit so the task already carries it when a worker picks it
		// up.
		task.timeoutMillis = timeoutMillis;
		submit(task);
	}

	public final void unschedule(BackgroundTask task) {
		synchronized (tasks) {
			// Uses the same lock as submit, so a removal never interleaves with an add.
			tasks.remove(task);
		}
	}

	public static void scheduleOnce(TimerTask task, long delay) {
		timer.schedule(task, delay);
	}

	public static void scheduleRepeating(TimerTask task, long delay, long period) {
		timer.schedule(task, delay, period);
	}
}
