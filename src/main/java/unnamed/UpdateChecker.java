package unnamed;

import java.util.Hashtable;

public abstract class UpdateChecker {
	private UpdateRequest checker;
	private volatile boolean initialized = false;
	private Hashtable params;
	private UpdateListener listener;

	public final void init(String url, Hashtable additionalParams, UpdateListener listener){
		// The URL and listener are checked before any state is set, so a failed init leaves the
		// checker uninitialised.
		if(url == null || url.length() < 1)throw new java.lang.IllegalArgumentException("defaultUpdaterUrl cannot be null and its lengt must be at least 1");
		if(listener == null)throw new java.lang.IllegalArgumentException("updaterListener cannot be null");
		this.listener = listener;
		this.params = additionalParams;
		checker = new UpdateRequest(url);
		initialized = true;
	}

	public final void checkForUpdate(){
		try{
			if(!initialized){
			throw new java.lang.NullPointerException("Cannot start an update without initing it");
			}
			// The result codes are mapped to prompts: 1, 4, -1 and a null state only post the
			// close task. Codes 2 and 3 show the update message, where reason 7 gives status 2,
			// reason 5 gives 1 and other reasons give 3.
			UpdateResponse state = checker.requestUpdate(params);
			if(state != null){
				final UpdateResponse current = state;
				final DialogListener listener = new UpdatePromptListener(this, current);
				if(current.result == 1){
					postUpdatePrompt();
				}else if(current.result == 2){
					// Message type is 11 when mandatory and 10 when optional; result 3 always uses
					// 11.
					if(current.blocking){
						if(current.messageType == 7){
							requestUpdate("", current.message, 2, (byte) 11, listener);
						}else if(current.messageType == 5){
							requestUpdate("", current.message, 1, (byte) 11, listener);
						}else{
							requestUpdate("", current.message, 3, (byte) 11, listener);
						}
					}else{
						if(current.messageType == 7){
							requestUpdate("", current.message, 2, (byte) 10, listener);
						}else if(current.messageType == 5){
							requestUpdate("", current.message, 1, (byte) 10, listener);
						}else{
							requestUpdate("", current.message, 3, (byte) 10, listener);
						}
					}
				}else if(current.result == 3){
					if(current.messageType == 7){
						requestUpdate("", current.message, 2, (byte) 11, listener);
					}else if(current.messageType == 5){
						requestUpdate("", current.message, 1, (byte) 11, listener);
					}else{
						requestUpdate("", current.message, 3, (byte) 11, listener);
					}
				}else if((current.result == 4) || 
						(current.result == -1)){
					postUpdatePrompt();
				}
			}else{
				postUpdatePrompt();
			}
		}catch(final Exception me){
			// Any failure, including calling this before init, falls back to posting the close
			// task.
			postUpdatePrompt();
		}
	}	

	public final void downloadUpdate(){
		if(!initialized)throw new java.lang.NullPointerException("Cannot start an update without initing it");
		// Only cancels the checker; it does not start a download.
		checker.cancel();
	}

	private static void requestUpdate(String title, String message, int status, byte type, DialogListener listener){

		MessageDispatcher.getInstance().send(title, message, status, type, listener);
		// Force showing the alert on the screen, over the loading overlay of the check
		App.display.loadingOverlay.hide2();
		AppCanvas.getInstance().showMessages();
	}
	
	private void postUpdatePrompt(){
		final UpdateDoneTask task = new UpdateDoneTask(this);
		App.settings.submit(task);
	}
	
	public final boolean isInitialized(){
		return this.initialized;
	}
	
	static void promptUpdate(UpdateChecker that){
		that.postUpdatePrompt();
	}

	static UpdateListener getListener(UpdateChecker that){
		return that.listener;
	}

	
}
