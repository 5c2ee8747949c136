/*
 * Timer task that, when run, closes the client it was built with.
 */
package unnamed;

import java.util.TimerTask;

final class DefaultTimeoutTask extends TimerTask {
	private final HttpClient target;

	DefaultTimeoutTask(HttpClient target) {
		this.target = target;
	}

	public final void run() {
		target.close();
	}
}
