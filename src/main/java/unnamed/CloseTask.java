package unnamed;

final class CloseTask extends BackgroundTask {

    private final Navigator owner;

    CloseTask(Navigator navigator) {
        owner = navigator;
    }

    /**
     * Clears the navigator's listener on the background thread.
     */
    protected final Object doInBackground() {
        Navigator.getListener(owner).clear();
        return null;
    }
}
