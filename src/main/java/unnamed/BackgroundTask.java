package unnamed;

import java.util.TimerTask;

/**
 * <p>
 * Background task that runs its work in {@link #doInBackground()}, submitted
 * to a {@link ThreadPool}.
 * </p>
 * <p>
 * When {@link #timeoutMillis} is greater than zero, a timer task is armed
 * while the task runs.
 * </p>
 */
public abstract class BackgroundTask {

	// ====================================================================
	//  CONSTANTS
	// ====================================================================

	/**
	 * Lock object available to subclasses.
	 */
	protected final Object      runLock                = new Object();

	/**
	 * Lock object notified when {@link #execute()} completes.
	 */
	protected final Object      stopLock               = new Object();


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * Instance of the thread pool the task is submitted to.
	 */
	protected ThreadPool        pool;

	/**
	 * Worker thread of the task.
	 */
	WorkerThread          worker;


	// ====================================================================
	//  INSTANCE OF FIELDS
	// ====================================================================

	/**
	 * The name of this task, for debug purposes.
	 */
	private String                taskName;

	/**
	 * Is the task running?
	 */
	private volatile boolean      started;

	/**
	 * Has a stop task been submitted?
	 */
	protected volatile boolean    scheduled;

	/**
	 * Has a stop been requested via {@link #stop()}?
	 */
	protected volatile boolean    stopRequested;

	/**
	 * Has an abort been requested via {@link #abort()}?
	 */
	private volatile boolean      abortRequested;

	/**
	 * Timer task armed while the task runs.
	 */
	private TimerTask             timeoutTask;

	/**
	 * Timeout delay in milliseconds, or zero to disable.
	 */
	long                    timeoutMillis;


	// ====================================================================
	//  STATIC FIELDS
	// ====================================================================

	/**
	 * Debug helper. The number of tasks that have been created.
	 */
	private static int            taskCount              = 0;


	// ====================================================================
	//  CONSTRUCTORS
	// ====================================================================

	/**
	 * Constructor with a generated name.
	 */
	public BackgroundTask(){
		// The counter is not synchronized, so tasks created concurrently can end up with the same
		// generated name.
		this.taskName = new StringBuffer().append("Task-").append(taskCount).toString();
		taskCount++;
	}

	/**
	 * Constructor with a given name.
	 */
	public BackgroundTask(String name){
		this.taskName = name;
		// Named tasks still advance the counter, so generated names can skip numbers.
		taskCount++;
	}


	// ====================================================================
	//  STATE
	// ====================================================================

	/**
	 * Hook for subclasses, run by the stop task when the task is stopped, aborted or timed out;
	 * does nothing by default.
	 */
	protected void onStop(){
		// empty
	}

	/**
	 * Flags this task as aborted and submits a stop task if the task is
	 * running.
	 */
	final synchronized void abort(){
		this.abortRequested = true;
		this.scheduleIfReady();
	}

	/**
	 * Flags this task as stopped and submits a stop task if the task is
	 * running.
	 */
	public final synchronized void stop(){
		this.stopRequested = true;
		this.scheduleIfReady();
	}

	private final void scheduleIfReady(){
		// A stop task is submitted at most once per run, and only while the task is running;
		// requests made before execute sets started are recorded but not acted on.
		if ((!this.scheduled) && (this.started)){
			this.scheduled = true;
			StopTask t = new StopTask(this);
			this.pool.submit(t);
		}
	}


	// ====================================================================
	//  EXECUTION PATH
	// ====================================================================

	/**
	 * <p>
	 * Main method that the runner thread calls.
	 * </p>
	 * <ul>
	 * <li>Resets the state flags and arms the timeout task if needed.</li>
	 * <li>Calls {@link #doInBackground()}, ignoring its exceptions.</li>
	 * <li>Cancels the timeout task and notifies {@link #stopLock}.</li>
	 * </ul>
	 */
	public final void execute(){

		// INIT
		this.started = true;
		// Flags are cleared on each run, so requests made before this run are dropped.
		this.stopRequested = false;
		this.scheduled = false;
		this.abortRequested = false;
		//
		if (this.timeoutMillis > 0){
			TaskTimeoutTask t = new TaskTimeoutTask(this);
			// The timer task is armed before the work starts; the deinit step cancels it if the
			// work finishes first.
			ThreadPool.scheduleOnce(t, this.timeoutMillis);
			this.timeoutTask = t;
		}

		// CONTENT
		try{
			// Exceptions from the work are swallowed, so the deinit step always runs. Errors
			// (non-Exception throwables) are not caught.
			this.doInBackground();
		}catch (Exception e){
		}

		// DEINIT
		if (this.timeoutTask != null){
			this.timeoutTask.cancel();
			this.timeoutTask = null;
		}
		// Under stopLock, so a waiter on stopLock sees started false when it is notified. The
		// pool stays set: the task may already be submitted again (PageLoadTask.start), and
		// that run's stop() needs it.
		synchronized (this.stopLock){
			this.started = false;
			this.stopLock.notifyAll();
		}
	}

	/**
	 * Executes the task.
	 * 
	 * @return A task-specific value.
	 */
	protected abstract Object doInBackground();


	// ====================================================================
	//  HELPERS
	// ====================================================================

	/**
	 * Debug helper.
	 */
	public final String toString(){
		return new StringBuffer().append(super.toString()).append("\t").append(this.taskName).toString();
	}

}
