package unnamed;

public final class SearchScreen extends Screen {

	/* model */
    private SearchView model;

    public SearchScreen() {
	    model = new SearchView(this);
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
	static SearchView getModel(SearchScreen view) {
		return view.model;
	}   
}
