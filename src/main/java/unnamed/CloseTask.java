package unnamed;

final class CloseTask extends BackgroundTask {

    private final UpdateChecker owner;

    CloseTask(UpdateChecker navigator) {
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
