/*
 * Runs one update check against a server URL and routes its outcome. init must come first: it
 * checks its arguments, stores the params and listener and builds the request. checkForUpdate
 * either hands the response message to the dispatcher together with an UpdatePromptListener, or
 * submits an UpdateDoneTask to the application thread pool. cancel stops the pending request.
 * Static helpers give package code access to finish and the listener.
 */
package unnamed;

import java.util.Hashtable;

public abstract class UpdateChecker {
	private UpdateRequest request;
	/**
	 * Volatile, so a check running on another thread sees the value set at the end of init.
	 */
	private volatile boolean initialized = false;
	private Hashtable params;
	private UpdateListener listener;

	public final void init(String url, Hashtable additionalParams, UpdateListener listener){
		if(url == null || url.length() < 1)throw new java.lang.IllegalArgumentException("defaultUpdaterUrl cannot be null and its lengt must be at least 1");
		if(listener == null)throw new java.lang.IllegalArgumentException("updaterListener cannot be null");
		this.listener = listener;
		// May be null; it is passed unchanged to requestUpdate.
		this.params = additionalParams;
		request = new UpdateRequest(url);
		initialized = true;
	}

	/**
	 * No exception leaves this method; any failure, including a missing init, ends in finish.
	 */
	public final void checkForUpdate(){
		try{
			if(!initialized){
			throw new java.lang.NullPointerException("Cannot start an update without initing it");
			}
			// The result codes are mapped to prompts: 1, 4, -1 and a null response only post the
			// close task. Codes 2 and 3 show the update message, where reason 7 gives status 2,
			// reason 5 gives 1 and other reasons give 3.
			UpdateResponse response = request.requestUpdate(params);
			if(response != null){
				final UpdateResponse current = response;
				// Built for every non-null response, even when the result leads only to finish.
				final DialogListener listener = new UpdatePromptListener(this, current);
				if(current.result == UpdateResponse.RESULT_NOUPDATE){
					finish();
				}else if(current.result == UpdateResponse.RESULT_YESUPDATE){
					// A blocking update is sent with type 11, the same as a plain message; a
					// non-blocking update uses type 10.
					if(current.blocking){
						if(current.messageType == 7){
							showMessage("", current.message, 2, (byte) 11, listener);
						}else if(current.messageType == 5){
							showMessage("", current.message, 1, (byte) 11, listener);
						}else{
							showMessage("", current.message, 3, (byte) 11, listener);
						}
					}else{
						if(current.messageType == 7){
							showMessage("", current.message, 2, (byte) 10, listener);
						}else if(current.messageType == 5){
							showMessage("", current.message, 1, (byte) 10, listener);
						}else{
							showMessage("", current.message, 3, (byte) 10, listener);
						}
					}
				}else if(current.result == UpdateResponse.RESULT_MESSAGE){
					if(current.messageType == 7){
						showMessage("", current.message, 2, (byte) 11, listener);
					}else if(current.messageType == 5){
						showMessage("", current.message, 1, (byte) 11, listener);
					}else{
						showMessage("", current.message, 3, (byte) 11, listener);
					}
				}else if((current.result == UpdateResponse.RESULT_ERROR) || 
						(current.result == -1)){
					finish();
				}
			}else{
				finish();
			}
		}catch(final Exception e){
			finish();
		}
	}	

	public final void cancel(){
		// Unlike checkForUpdate, this throws to the caller when init has not run.
		if(!initialized)throw new java.lang.NullPointerException("Cannot start an update without initing it");
		// Cancels the pending request.
		request.cancel();
	}

	private static void showMessage(String title, String message, int status, byte type, DialogListener listener){

		// The message is queued first, then the overlay is hidden, so that showMessages brings the
		// dialog into view.
		MessageDispatcher.getInstance().send(title, message, status, type, listener);
		// Force showing the alert on the screen, over the loading overlay of the check
		App.display.loadingOverlay.hide();
		AppCanvas.getInstance().showMessages();
	}
	
	private void finish(){
		// The done task runs on a pool thread, not on the thread that ran the check.
		final UpdateDoneTask task = new UpdateDoneTask(this);
		App.threadPool.submit(task);
	}
	
	public final boolean isInitialized(){
		return this.initialized;
	}
	
	static void finish(UpdateChecker that){
		that.finish();
	}

	static UpdateListener getListener(UpdateChecker that){
		return that.listener;
	}

	
}
