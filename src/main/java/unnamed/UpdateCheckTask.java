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
	 * The update checker the task runs.
	 */
	private final UpdateChecker checker;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Fields initialization.
	 */
	UpdateCheckTask(UpdateChecker checker){
		this.checker = checker;
	}


	// ====================================================================
	//  STATE
	// ====================================================================

	/**
	 * Invokes {@link UpdateChecker#cancel()}.
	 */
	protected final void onStop(){
		// onStop runs when the task is stopped (time limit or abort), so it cancels the check.
		this.checker.cancel();
	}

	/**
	 * <p>
	 * Executes the task by invoking {@link UpdateChecker#checkForUpdate()}.
	 * </p>
	 */
	protected final Object doInBackground(){
		this.checker.checkForUpdate();
		// Returns null because the task produces no result value.
		return null;
	}

}
