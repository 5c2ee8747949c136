package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * A queue of background tasks that are processed by worker threads.
 */
public final class TaskQueue 
{
	private static Vector workers = null;
	private static int workerCount = 4;
	
	  /**
	   * Timer for task delayed in time.
	   */
	  private static Timer timer = new Timer();
	  
	  /**
	   * The actual queue.
	   */
	  static final ObjectList queue = new ObjectList(10);
    
    /**
     * The number of tasks on the queue.
     */
    static volatile int pendingCount = 0;

	public TaskQueue()
	{		
	}
	
	/**
	 * Starts the worker threads.
	 */
	public static void start()
	{
		queue.clear();
		workers = null;
		new TaskQueue();
		workers = new Vector();
		for( int i=0; i<workerCount; i++ )
		{
			Thread worker = new TaskRunner();
			workers.addElement(worker);
			worker.start();
			
			//give the worker a chance to start
			Thread.yield();	
		}
	}
  	
  /**
   * All delayed tasks share one Timer; time is a delay in milliseconds.
   */
  public static void schedule(TimerTask task, long time) {
    timer.schedule(task, time);
  } 
  	
	/**
	 * Adds a background task to the queue.
	 * 
	 * @param task  The QueuedTask to queue.
	 */
	public static void enqueue(QueuedTask task)
	{
		// notify must hold the queue's monitor; it wakes one waiting worker for the new task.
		synchronized( queue )
		{
			queue.add( task );
			queue.notify();
		}		
	}	
}
