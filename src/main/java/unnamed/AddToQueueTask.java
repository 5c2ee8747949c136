package unnamed;

/**
 * Adds a holder to the action queue and starts the queue when it is idle.
 */
final class AddToQueueTask extends BackgroundTask {

	private final ActionQueue queue;

	private final LoadRequest item;

	AddToQueueTask(String name, ActionQueue queue, LoadRequest item) {
		super(name);
		this.queue = queue;
		this.item = item;
	}

	protected final Object doInBackground() {
		// Under the queue's lock, the append and the idle check cannot be split by another add.
		synchronized (queue) {
			ActionQueue.getPending(queue).addElement(item);
			if (!ActionQueue.isRunning(queue)) {
				ActionQueue.runNext(queue);
			}
		}
		return null;
	}
}
