package unnamed;

/**
 * HomeTimelineScreen - Screen holding the timeline list. Loads the home feed the first
 * time it is shown and queues feed and status-update tasks.
 */
public final class HomeTimelineScreen extends Screen {

	private HomeTimelineView timelineView;

	private boolean firstShow;

	/**
	 * firstShow starts true, so the first onLayout queues the home load.
	 */
	public HomeTimelineScreen() {
		timelineView = new HomeTimelineView(this);
		firstShow = true;

		showChild(timelineView);
	}



	/**
	 * Only notifies the side panel's listeners; the feed is not reloaded.
	 */
	public final void refresh()	{
		timelineView.sidePanel.notifyListeners();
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
        App.display.loadingOverlay.show();
		// The load runs later from the task queue, not on this call.
		TaskQueue.enqueue(reload);
	}

	public final void postStatus(final String text) {
		final StatusUpdateTask task = new StatusUpdateTask(this, text);

		// The overlay goes up before the task is queued, so it covers the wait until the queued
		// task runs.
		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
		App.display.loadingOverlay.show();
		TaskQueue.enqueue(task);
	}

	public final HomeTimelineView getTimelineView() {
		return timelineView;
	}

	public final void reloadHome() {
		// Setting the flag here is undone by the next onLayout, which loads again when the flag is
		// true.
		firstShow = true;
		loadHome();
	}

}
