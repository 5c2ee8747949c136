package unnamed;

import java.util.TimerTask;

final class FlushTask extends TimerTask {

    private final Flusher target;

    FlushTask(Flusher flusher) {
        target = flusher;
    }

    /**
     * Flushes first, then drains the same flusher.
     */
    public final void run() {
        target.flush();
        Flusher.drain(target);
    }
}
