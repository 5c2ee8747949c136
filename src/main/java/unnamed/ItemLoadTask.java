package unnamed;

/**
 * Task that runs the blocking load of the request's item, hands the result back to the item and
 * then lets the queue run its next request.
 */
final class ItemLoadTask extends BackgroundTask {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The request whose item the task loads.
	 */
	private final LoadRequest       request;

	/**
	 * The task callback that will be invoked at the end of execution.
	 */
	private final ActionQueue        callback;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Fields initialization.
	 */
	ItemLoadTask(String name, LoadRequest request, ActionQueue callback){
		super(name);
		this.request = request;
		this.callback = callback;
	}


	// ====================================================================
	//  STATE
	// ====================================================================

	/**
	 * Does nothing.
	 */
	protected final void onStop(){}

	/**
	 * <p>
	 * Executes the task by loading the item's value and handing it back, and then
	 * telling the queue, also when loading fails.
	 * </p>
	 */
	protected final Object doInBackground(){
		// setValue(null, true) must not throw. An exception there leaves before runNext, and the
		// queue does not move on.
		try{
			// Reads the value and writes it back with flag false; if either step fails, null is
			// written with flag true instead.
			Object value = this.request.getItem().getValue();
			this.request.getItem().setValue(value,false);
		}catch (Exception e){
			this.request.getItem().setValue(null, true);
		}
		// Runs after the load step whether it succeeded or not.
		ActionQueue.runNext(this.callback);
		// Always null; the value reaches the item through setValue, not through the return value.
		return null;
	}

}
