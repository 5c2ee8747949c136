package unnamed;

import java.util.TimerTask;

final class CallbackTimerTask extends TimerTask {

    private final BackgroundTask target;

    CallbackTimerTask(BackgroundTask task) {
        target = task;
    }

    /**
     * Aborts the target task when the timer fires.
     */
    public final void run() {
        target.abort();
    }
}
