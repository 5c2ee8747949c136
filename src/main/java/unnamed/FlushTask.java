package unnamed;

import java.util.TimerTask;

final class FlushTask extends TimerTask {

    private final TextEditor target;

    FlushTask(TextEditor flusher) {
        target = flusher;
    }

    /**
     * Flushes first, then drains the same flusher.
     */
    public final void run() {
        target.onEditEnd();
        TextEditor.clearCommitTask(target);
    }
}
