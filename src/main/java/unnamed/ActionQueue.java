package unnamed;

import java.util.Vector;

import mobi.jalrevel.twitter.midlet.Midlet;

/**
 * Queues pending actions and hands them one after another to the
 * task runner.
 */
public final class ActionQueue {
	private static ActionQueue instance = null;
	private Vector pending;
	private volatile LoadRequest current = null;
	private volatile boolean running = false;

	private ActionQueue() {
		pending = new Vector();
	}

	public final static synchronized ActionQueue getInstance() {
		if(instance == null)
			instance = new ActionQueue();
		return instance;
	}

	/**
	 * Returns the item's value if it already has one; otherwise submits a task
	 * that adds the item to the queue and returns null.
	 * @param item the holder of the action to resolve.
	 */
	public final Object resolve(LoadRequest item) {
		Object ret;
		// Returns null without queueing when avatar loading is turned off.
		if(!Midlet.isAvatarsEnabled()) {
			return null;
		}
		if(item.getItem() != null) {
			if((ret = item.getItem().getItem()) != null)
				return ret;
		} else {
			// The holder must carry an item; a null item is rejected.
			throw new IllegalArgumentException("ActionSerialized not well inited!");
		}
		AddToQueueTask runner = new AddToQueueTask("ActionSerializerTask",this,item);
		// The item is queued from a task on the task runner rather than on the caller's thread.
		App.threadPool.submit(runner);
		return null;
	}

	public final synchronized void clear() {
		pending.removeAllElements();
	}

	/**
	 * Takes the oldest pending holder and submits its ItemLoadTask. With none left, running becomes
	 * false so that later callers know to restart processing.
	 */
	private synchronized void processNext() {
		if(!running)
			running = true;
		if(pending.size() > 0) {
			current = (LoadRequest)pending.elementAt(0);
			pending.removeElementAt(0);
			ItemLoadTask task = new ItemLoadTask("ActionSerializerTask",current,this);
			App.threadPool.submit(task);
		} else
			running = false;
	}

	static Vector getPending(ActionQueue queue) {
		return queue.pending;
	}

	static boolean isRunning(ActionQueue queue) {
		return queue.running;
	}

	static void runNext(ActionQueue queue) {
		queue.processNext();
	}

}
