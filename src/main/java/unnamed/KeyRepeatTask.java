package unnamed;

import java.util.TimerTask;

/**
 * Repeats a held key through its KeyRepeater until that task is stopped.
 */
final class KeyRepeatTask extends TimerTask {
    private final KeyRepeater owner;
    private final int key;

    KeyRepeatTask(KeyRepeater owner, int key) {
        this.owner = owner;
        this.key = key;
    }

    public final void run() {
        // Checked on every tick, so stopRepeat or onCancel ends this task at its next run.
        if (KeyRepeater.isCancelled(owner)) {
            cancel();
            return;
        }
        owner.passThrough(key);
    }
}
