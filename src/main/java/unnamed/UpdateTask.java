package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class UpdateTask extends UpdateChecker {
	
	private int timeout;
	
	
	public UpdateTask() {
		
	}
	
	
	/**
	 * caption is not used. A usable "Updater-url" application property replaces the url argument.
	 */
	public final void init(String url, String caption, Hashtable parameters, UpdateListener callback) {
		String proxy = null;
		
		try {
			// Read the updater url from the application properties.
			proxy = ((MIDlet) App.getInstance()).getAppProperty("Updater-url");
			
			// A missing or empty property, or the literal text "null", all count as unset.
			if (proxy == null || proxy.length() == 0 || proxy.equals("null"))
				proxy = null;
		} catch (Exception e) {
			// ignore
			proxy = null;
		}
		
		timeout = 20000;
		
		// If proxy is defined, override the url value.
		if (proxy != null) {
			url = proxy;
		}
		
		super.init(url, parameters, callback);
	}
	
	public final void start() {
		// init() must have run before an update can be posted.
		if (!isInitialized()) {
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
