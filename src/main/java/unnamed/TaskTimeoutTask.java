/*
 * Timer task that aborts the given background task when the timer fires.
 */
package unnamed;

import java.util.TimerTask;

final class TaskTimeoutTask extends TimerTask {

    private final BackgroundTask target;

    TaskTimeoutTask(BackgroundTask task) {
        target = task;
    }

    public final void run() {
        target.abort();
    }
}
