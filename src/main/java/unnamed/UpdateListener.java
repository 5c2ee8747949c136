package unnamed;

/**
 * Continues the start once the update check is over.
 */
public interface UpdateListener {

    /**
     * Called by UpdateDoneTask from a background task's worker thread.
     */
    public void onUpdateCheckDone();
}
