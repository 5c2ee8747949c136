package unnamed;

import java.util.TimerTask;

final class ArgTimeoutTask extends TimerTask {
	
	private final HttpClient owner;
	
	ArgTimeoutTask(HttpClient owner) {
		this.owner = owner;
	}

	/**
	 * Fires from the timer and closes the owning client through close().
	 */
	public final void run() {
		owner.close();
	}

}
