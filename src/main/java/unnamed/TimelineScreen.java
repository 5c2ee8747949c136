package unnamed;

/**
 * TimelineScreen - Screen holding the timeline list. Loads the home feed the first
 * time it is shown and queues feed and search tasks.
 */
public final class TimelineScreen extends Screen {

	private ListModel listModel;
	private Owner header;

	private boolean firstShow;

	public TimelineScreen() {
		listModel = new ListModel(this);
	    header = new Owner(this);
		firstShow = true;

		setHeader(header);
	}



	public final void refresh()	{
		listModel.list.refresh();
	}

	public final void onShow() {
		// The home feed loads only on the first show; reloadHome resets the flag to force a new
		// load.
		if (firstShow) {
			loadHome();
			firstShow = false;
		}
	}

	public final void loadHome() {
		final LoadFeedTask reload = new LoadFeedTask(this);

   		// The status is shown and then hidden straight away, before the task is queued.
   		App.instance.display.showStatus(Strings2.getString((short) 2));
        App.instance.display.hideStatus();
		// The load runs later from the task queue, not on this call.
		TaskQueue.enqueue(reload);
	}

	public final void openSearch(final String term) {
		final SearchTask task = new SearchTask(this, term);

		App.instance.display.showStatus(Strings2.getString((short) 2));
		App.instance.display.hideStatus();
		TaskQueue.enqueue(task);
	}

	public final ListModel getListModel() {
		return listModel;
	}

	public final void reloadHome() {
		// Setting the flag here is undone by the next onShow, which loads again when the flag is
		// true.
		firstShow = true;
		loadHome();
	}

}
