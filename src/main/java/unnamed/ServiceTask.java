package unnamed;

/**
 * <p>
 * Task that runs a {@link Service}.
 * </p>
 */
final class ServiceTask extends BackgroundTask {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The issuing service instance.
	 */
	private final Service       service;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Fields initialization.
	 */
	ServiceTask(Service service){
		this.service = service;
	}


	// ====================================================================
	//  STATE
	// ====================================================================

	/**
	 * Invokes {@link Service#start()}.
	 */
	protected final void onStart(){
		// The service is started in onStart rather than in doInBackground.
		this.service.start();
	}

	/**
	 * <p>
	 * Executes the task by invoking {@link Service#run()}.
	 * </p>
	 */
	protected final Object doInBackground(){
		this.service.run();
		return null;
	}

}
