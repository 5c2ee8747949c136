package unnamed;

/**
 * HomeTimelineScreen - Screen holding the timeline list. Loads the home feed the first
 * time it is shown and queues feed and search tasks.
 */
public final class HomeTimelineScreen extends Screen {

	private HomeTimelineView listModel;

	private boolean firstShow;

	public HomeTimelineScreen() {
		listModel = new HomeTimelineView(this);
		firstShow = true;

		showChild(listModel);
	}



	public final void refresh()	{
		listModel.tweetBar.notifyListeners();
	}

	public final void onLayout() {
		// The home feed loads only on the first show; reloadHome resets the flag to force a new
		// load.
		if (firstShow) {
			loadHome();
			firstShow = false;
		}
	}

	public final void loadHome() {
		final LoadFeedTask reload = new LoadFeedTask(this);

   		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
        App.display.loadingOverlay.show2();
		// The load runs later from the task queue, not on this call.
		TaskQueue.enqueue(reload);
	}

	public final void openSearch(final String term) {
		final StatusUpdateTask task = new StatusUpdateTask(this, term);

		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
		App.display.loadingOverlay.show2();
		TaskQueue.enqueue(task);
	}

	public final HomeTimelineView getListModel() {
		return listModel;
	}

	public final void reloadHome() {
		// Setting the flag here is undone by the next onLayout, which loads again when the flag is
		// true.
		firstShow = true;
		loadHome();
	}

}
