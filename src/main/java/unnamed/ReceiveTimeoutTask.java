package unnamed;

import java.util.TimerTask;

/**
 * Scheduled on a Timer; if it fires, it closes the client.
 */
final class ReceiveTimeoutTask extends TimerTask {

    private final HttpClient target;

    ReceiveTimeoutTask(HttpClient client) {
        target = client;
    }

    /**
     * Calls close on the client when the timer fires.
     */
    public final void run() {
        target.close();
    }
}
