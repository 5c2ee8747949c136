/*
 * Schedules a repeating KeyRepeatTask for a key and cancels it on request; each public method
 * returns the key it was given. The volatile cancelled flag is cleared on start, set by stop or
 * onCancel, and read through isCancelled.
 */
package unnamed;

public final class KeyRepeater extends KeyRepeaterBase {
    private KeyRepeatTask pendingJob;
    private volatile boolean cancelled;

    public final synchronized int startRepeat(int key) {
        this.cancelled = false;
        // The old job is cancelled before its reference is overwritten, since nothing else holds
        // it.
        if (this.pendingJob != null) {
            this.pendingJob.cancel();
        }
        this.pendingJob = new KeyRepeatTask(this, key);
        ThreadPool.scheduleRepeating(this.pendingJob, 500L, 1000L);
        return key;
    }

    public final synchronized int stopRepeat(int key) {
        this.cancelled = true;
        if (this.pendingJob != null) {
            this.pendingJob.cancel();
        }
        return key;
    }

    public final synchronized int passThrough(int key) {
        return key;
    }

    protected final void onCancel() {
        this.cancelled = true;
    }

    static boolean isCancelled(KeyRepeater task) {
        return task.cancelled;
    }
}
