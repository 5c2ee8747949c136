package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

final class CreateFriendshipTask extends QueuedTask {
    private final String userId;
    private final BaseView callback;

    CreateFriendshipTask(String userId, BaseView callback) {
	super((byte) 0);
	this.userId = userId;
	this.callback = callback;
    }

    /**
     * Sends a create-friendship request for userId. A -1 result (reply not parsed) shows message
     * 71 and any other non-200 code shows message 84.
     */
    protected final Object compute() {
	boolean followed = false;
	try {
	    FriendshipCreateRequest friendshipRequest
		= new FriendshipCreateRequest(this.userId);
	    friendshipRequest.send();
	    String detail = "";
	    if (friendshipRequest.statusCode == -1) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 71))
			 .append(detail).toString(),
		     3, (byte) 11, null);
		App.display.showMessages();
	    } else if (friendshipRequest.statusCode != 200) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 84))
			 .append(detail).toString(),
		     3, (byte) 11, null);
		App.display.showMessages();
	    } else {
		followed = true;
		String uid = AppState.getInstance().getSelected().getUserId();
		FriendsPager pager = new FriendsPager(uid);
		pager.fetchPage();
		// The stored list is replaced only when the page fetch returns 200.
		if (pager.statusCode == 200)
		    AppState.getInstance()
			.setFriends(pager.getUsers());
	    }
	} catch (Exception e) {
	    MessageDispatcher.getInstance().send
		("", StringTable.getString((short) 71),
		 1, (byte) 11, null);
	    AppCanvas.getInstance().showMessages();
	} finally {
	    App.display.loadingOverlay.hide();
	    // Runs on every path. A UserListView callback receives null here, not the refreshed statuses
	    // list. The detail screen's follow state flips only after a 200.
	    if (this.callback != null
		&& this.callback instanceof UserListView)
		((UserListView) this.callback).onDataLoaded((TwitterUser[]) null);
	    else if (this.callback != null
		     && this.callback instanceof ProfileView && followed)
		((ProfileView) this.callback).toggleFollow();
	    else if (this.callback != null
		     && this.callback instanceof SearchView)
		AppState.getInstance().setFollowers((TwitterUser[]) null);
	}
	return null;
    }
}
