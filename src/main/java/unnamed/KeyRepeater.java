package unnamed;

public final class KeyRepeater extends KeyRepeaterBase {
    private KeyRepeatTask pendingJob;
    private volatile boolean cancelled;

    /**
     * Restarts key repeat: any job still pending is cancelled before a new one replaces it, so at
     * most one repeat job is left running. The key is returned unchanged.
     */
    public final synchronized int schedule(int key) {
        KeyRepeater task = this;
        task.cancelled = false;
        if (task.pendingJob != null) {
            task.pendingJob.cancel();
        }
        task.pendingJob = new KeyRepeatTask(task, key);
        // The first repeat fires after 500 ms, then again every 1000 ms.
        ThreadPool.scheduleRepeating(task.pendingJob, 500L, 1000L);
        return key;
    }

    public final synchronized int stop(int key) {
        KeyRepeater task = this;
        // The flag is set before the pending job is cancelled, so a job already running sees that
        // it should stop.
        task.cancelled = true;
        if (task.pendingJob != null) {
            task.pendingJob.cancel();
        }
        return key;
    }

    public final synchronized int passThrough(int key) {
        return key;
    }

    protected final void onCancel() {
        this.cancelled = true;
    }

    /**
     * Static accessor for the volatile flag; it lets KeyRepeatTask poll for cancellation.
     */
    static boolean isCancelled(KeyRepeater task) {
        return task.cancelled;
    }
}
