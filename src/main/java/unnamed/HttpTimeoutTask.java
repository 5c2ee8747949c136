package unnamed;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, not on the thread using the client.
 */
final class HttpTimeoutTask extends TimerTask {
	
	private final HttpClient owner;
	
	HttpTimeoutTask(HttpClient owner) {
		this.owner = owner;
	}

	public final void run() {
		// Fires from the timer and closes the owning client through close().
		owner.close();
	}

}
