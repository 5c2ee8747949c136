/*
 * Stops another BackgroundTask. Under the owner's runLock it calls onStop and interrupts the
 * owner's worker if there is one. Then, under stopLock, it removes itself from the owner's pool.
 * It wakes threads waiting on runLock before releasing it, and clears its own scheduled flag last.
 */
package unnamed;

final class StopTask extends BackgroundTask {

    private final BackgroundTask owner;

    StopTask(BackgroundTask task) {
        owner = task;
    }

    protected final Object doInBackground() {
        synchronized (owner.runLock) {

            // Raised priority while interrupting the worker, then lowered and yielded so other
            // threads can run before unscheduling.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            owner.onStop();
            if (owner.worker != null) owner.worker.interrupt();
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            Thread.yield();
            synchronized (owner.stopLock) {
                if (owner.pool != null) owner.pool.unschedule(this);
            }
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            // Must be called while runLock is held, which the enclosing block gives.
            owner.runLock.notifyAll();
        }
        scheduled = false;
        return null;
    }
}
