package unnamed;

public final class MainScreen extends Screen {

	/* model */
    private MainModel model;

    public MainScreen() {
	    model = new MainModel(this);
	    add(model);
    }
    
	public final void onShow() {
		
	}
	
	// shows a status text and queues the task for the given message
	public final void showMessage(String message) {
		// The status text is drawn and flushed before enqueueing so it is visible before the task
		// starts running.
		MessageTask task = new MessageTask(this, message);

		App.context.screen.showText(StringTable.getString((short) 2));
		App.context.screen.flush();
		
		TaskQueue.enqueue(task);
	}

	/**
	 * Static accessor lets package code reach the private model without a public getter.
	 */
	static MainModel getModel(MainScreen view) {
		return view.model;
	}   
}
