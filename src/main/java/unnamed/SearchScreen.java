package unnamed;

public final class SearchScreen extends Screen {

    private SearchView searchView;

    public SearchScreen() {
	    searchView = new SearchView(this);
	    // The search view is shown as soon as the screen is built.
	    showChild(searchView);
    }
    
	public final void onShow() {
		
	}
	
	// shows a status text and queues the task for the given query
	public final void search(String query) {
		// The status text is drawn and flushed before enqueueing so it is visible before the task
		// starts running.
		UserSearchTask task = new UserSearchTask(this, query);

		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
		App.display.loadingOverlay.show();
		
		// The task is queued after the overlay is shown. The search itself runs later, off this
		// call.
		TaskQueue.enqueue(task);
	}

	/**
	 * Static accessor lets package code reach the private search view without a public getter.
	 */
	static SearchView getSearchView(SearchScreen view) {
		return view.searchView;
	}   
}
