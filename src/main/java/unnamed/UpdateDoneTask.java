package unnamed;

final class UpdateDoneTask extends BackgroundTask {

    private final UpdateChecker owner;

    UpdateDoneTask(UpdateChecker navigator) {
        owner = navigator;
    }

    /**
     * Clears the navigator's listener on the background thread.
     */
    protected final Object doInBackground() {
        UpdateChecker.getListener(owner).clear();
        return null;
    }
}
