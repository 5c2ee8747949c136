package unnamed;

import java.util.TimerTask;

/**
 * Repeats a held key through its TimedTask until that task is stopped.
 */
final class KeyRepeatTask extends TimerTask {
    private final TimedTask owner;
    private final int key;

    KeyRepeatTask(TimedTask owner, int key) {
        this.owner = owner;
        this.key = key;
    }

    public final void run() {
        if (TimedTask.isCancelled(owner)) {
            cancel();
            return;
        }
        owner.passThrough(key);
    }
}
