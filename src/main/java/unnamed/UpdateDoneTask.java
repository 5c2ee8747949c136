package unnamed;

/**
 * Background task that only notifies the update checker's listener.
 */
final class UpdateDoneTask extends BackgroundTask {

    private final UpdateChecker owner;

    UpdateDoneTask(UpdateChecker checker) {
        owner = checker;
    }

    /**
     * Tells the checker's listener, on the background thread, that the update check is done.
     */
    protected final Object doInBackground() {
        UpdateChecker.getListener(owner).onUpdateCheckDone();
        return null;
    }
}
