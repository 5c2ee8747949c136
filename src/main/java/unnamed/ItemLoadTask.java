package unnamed;

/**
 * Task that stores the holder's current value and then runs the callback queue.
 */
final class ItemLoadTask extends BackgroundTask {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The object that the task will store.
	 */
	private final LoadRequest       store;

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
	ItemLoadTask(String name, LoadRequest store, ActionQueue callback){
		super(name);
		this.store = store;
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
	 * Executes the task by saving the value holder content and then invoking
	 * the callback, also when saving fails.
	 * </p>
	 */
	protected final Object doInBackground(){
		try{
			// Reads the value and writes it back with flag false; if either step fails, null is
			// written with flag true instead.
			Object value = this.store.getItem().getValue();
			this.store.getItem().setValue(value,false);
		}catch (Exception e){
			this.store.getItem().setValue(null, true);
		}
		// Runs after the store step whether it succeeded or not.
		ActionQueue.runNext(this.callback);
		return null;
	}

}
