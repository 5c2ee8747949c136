/*
 * Prepares an update check whose URL can be replaced by the application property Updater-url, then
 * hands URL, parameters and listener to UpdateChecker. start needs init first and runs an
 * UpdateCheckTask through App.threadPool, scheduled with the 20000 ms value.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class UpdateTask extends UpdateChecker {
	
	private int timeout;
	
	
	public UpdateTask() {
		
	}
	
	
	public final void init(String url, String caption, Hashtable parameters, UpdateListener callback) {
		String updaterUrl = null;
		
		try {
			// Read the updater url from the application properties.
			updaterUrl = ((MIDlet) App.getInstance()).getAppProperty("Updater-url");
			
			// An empty value or the text "null" counts as unset, so the url passed in is kept.
			if (updaterUrl == null || updaterUrl.length() == 0 || updaterUrl.equals("null"))
				updaterUrl = null;
		} catch (Exception e) {
			// ignore
			updaterUrl = null;
		}
		
		timeout = 20000;
		
		// If the property is set, it overrides the url value.
		if (updaterUrl != null) {
			url = updaterUrl;
		}
		
		super.init(url, parameters, callback);
	}
	
	public final void start() {
		if (!isInitialized()) {
			// Thrown when start is called before init.
			throw new NullPointerException("Cannot start an update without initing it");
		}
		
		UpdateCheckTask task = new UpdateCheckTask(this);
		
		if (timeout > 0) {
			App.threadPool.schedule(task, timeout);
		} else {
			App.threadPool.submit(task);
		}
	}

}
