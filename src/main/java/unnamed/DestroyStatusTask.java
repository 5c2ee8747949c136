package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

final class DestroyStatusTask extends QueuedTask {
    private final short action;
    private final MainView context;
    private final String userName;

    DestroyStatusTask
	(MainView context, String userName,
	 short action) {
	super((byte) 0);
	this.context = context;
	this.userName = userName;
	this.action = action;
    }

    /**
     * Sends a DestroyStatusRequest for userName. The overlay is hidden right after the request,
     * before any message. There is no finally block, so the catch hides it separately.
     */
    protected final Object compute() {
	try {
	    DestroyStatusRequest deleteReq
		= new DestroyStatusRequest(this.userName);
	    deleteReq.destroy();
	    App.display.loadingOverlay.hide2();
	    String dbg = "";
	    if (deleteReq.statusCode == -1) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 71))
			 .append(dbg).toString(),
		     1, (byte) 11, null);
		AppCanvas.getInstance().showMessages();
	    } else if (deleteReq.statusCode != 200) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 84))
			 .append(dbg).toString(),
		     3, (byte) 11, null);
		App.display.showMessages();
	    } else {
		// The count is decremented only after a 200 response.
		AppState.getInstance().getSelected()
		    .decrementStatusesCount();
		MainView.getInstance().getTimelineView().refresh();
		// Action 0 removes the selected home-list row; an action equal to
		// MainView.protocolVersion removes the timeline row. Any other value removes nothing.
		if (this.action == 0)
		    this.context.getHomeList().getLayout().getListModel().removeSelected();
		else if (this.action == MainView.protocolVersion)
		    this.context.getTimelineView().removeSelected();
	    }
	} catch (Exception e) {
	    MessageDispatcher.getInstance().send
		("", StringTable.getString((short) 71),
		 1, (byte) 11, null);
	    AppCanvas.getInstance().showMessages();
	    App.display.loadingOverlay.hide2();
	}
	return null;
    }
}
