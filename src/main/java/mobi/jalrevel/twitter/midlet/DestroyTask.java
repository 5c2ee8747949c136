package mobi.jalrevel.twitter.midlet;

import unnamed.BackgroundTask;

/**
 * Exits the app from the task queue. notifyDestroyed is called both in onStop and in the
 * background step, so it may run twice.
 */
final class DestroyTask extends BackgroundTask {

    private final Midlet owner;

    DestroyTask(Midlet owner) {
        this.owner = owner;
    }

    protected final void onStop() {
        this.owner.notifyDestroyed();
    }

    protected final Object doInBackground() {
        this.owner.notifyDestroyed();
        return null;
    }
}
