package unnamed;

public final class MainScreen extends Screen {

	/* model */
    private ComposeScreen model;

    public MainScreen() {
	    model = new ComposeScreen(this);
	    showChild(model);
    }
    
	public final void onShow() {
		
	}
	
	// shows a status text and queues the task for the given message
	public final void showMessage(String message) {
		// The status text is drawn and flushed before enqueueing so it is visible before the task
		// starts running.
		UserSearchTask task = new UserSearchTask(this, message);

		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
		App.display.loadingOverlay.show2();
		
		TaskQueue.enqueue(task);
	}

	/**
	 * Static accessor lets package code reach the private model without a public getter.
	 */
	static ComposeScreen getModel(MainScreen view) {
		return view.model;
	}   
}
