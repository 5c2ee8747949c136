package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Deletes one status in the background and updates the views on success.
 */
final class DestroyStatusTask extends QueuedTask {
    private final short action;
    private final MainView context;
    private final String statusId;

    DestroyStatusTask
	(MainView context, String statusId,
	 short action) {
	super((byte) 0);
	this.context = context;
	this.statusId = statusId;
	this.action = action;
    }

    /**
     * Sends a DestroyStatusRequest for statusId. The overlay is hidden right after the request,
     * before any message. There is no finally block, so the catch hides it separately.
     */
    protected final Object compute() {
	try {
	    DestroyStatusRequest deleteReq
		= new DestroyStatusRequest(this.statusId);
	    // A throw here skips the hide below, so the catch hides the overlay.
	    deleteReq.destroy();
	    App.display.loadingOverlay.hide();
	    String detail = "";
	    if (deleteReq.statusCode == -1) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 71))
			 .append(detail).toString(),
		     1, (byte) 11, null);
		AppCanvas.getInstance().showMessages();
	    } else if (deleteReq.statusCode != 200) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 84))
			 .append(detail).toString(),
		     3, (byte) 11, null);
		App.display.showMessages();
	    } else {
		// The count is decremented only after a 200 response.
		AppState.getInstance().getSelected()
		    .decrementStatusesCount();
		MainView.getInstance().getProfileTab().refresh();
		// Action 0 removes the selected home-list row; an action equal to
		// MainView.profileList removes the profile-list row. Any other value removes nothing.
		if (this.action == 0)
		    this.context.getHomeTab().getTimelineScreen().getTimelineView().removeSelected();
		else if (this.action == MainView.profileList)
		    this.context.getProfileTab().removeSelected();
	    }
	} catch (Exception e) {
	    MessageDispatcher.getInstance().send
		("", StringTable.getString((short) 71),
		 1, (byte) 11, null);
	    // While the overlay is visible AppCanvas paints only it, so this message appears once the
	    // next line hides it.
	    AppCanvas.getInstance().showMessages();
	    App.display.loadingOverlay.hide();
	}
	return null;
    }
}
