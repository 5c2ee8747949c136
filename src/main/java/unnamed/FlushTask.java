package unnamed;

import java.util.TimerTask;

final class FlushTask extends TimerTask {

    private final TextEditor target;

    FlushTask(TextEditor editor) {
        target = editor;
    }

    /**
     * Flushes first, then drains the same editor.
     */
    public final void run() {
        target.onEditEnd();
        TextEditor.clearCommitTask(target);
    }
}
