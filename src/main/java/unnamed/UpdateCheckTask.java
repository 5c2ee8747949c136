package unnamed;

/**
 * <p>
 * Task that runs the update check of an {@link UpdateChecker}.
 * </p>
 */
final class UpdateCheckTask extends BackgroundTask {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The issuing service instance.
	 */
	private final UpdateChecker service;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Fields initialization.
	 */
	UpdateCheckTask(UpdateChecker service){
		this.service = service;
	}


	// ====================================================================
	//  STATE
	// ====================================================================

	/**
	 * Invokes {@link UpdateChecker#downloadUpdate()}.
	 */
	protected final void onStop(){
		// onStop runs when the task is stopped (time limit or abort), so it cancels the check.
		this.service.downloadUpdate();
	}

	/**
	 * <p>
	 * Executes the task by invoking {@link UpdateChecker#checkForUpdate()}.
	 * </p>
	 */
	protected final Object doInBackground(){
		this.service.checkForUpdate();
		return null;
	}

}
