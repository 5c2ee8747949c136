package unnamed;

final class UpdateDoneTask extends BackgroundTask {

    private final UpdateChecker owner;

    UpdateDoneTask(UpdateChecker checker) {
        owner = checker;
    }

    /**
     * Clears the checker's listener on the background thread.
     */
    protected final Object doInBackground() {
        UpdateChecker.getListener(owner).clear();
        return null;
    }
}
