package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Unfollows one user in the background and updates the calling view.
 */
final class DestroyFriendshipTask extends QueuedTask {
    private final String userId;
    private final BaseView callback;

    DestroyFriendshipTask(String userId, BaseView callback) {
	super((byte) 0);
	this.userId = userId;
	this.callback = callback;
    }

    /**
     * Sends a destroy-friendship request for userId. A -1 result shows message 71 and a non-200
     * code shows message 84. On 200 the stored user list is refreshed for the
     * selected account.
     */
    protected final Object compute() {
	boolean unfollowed = false;
	try {
	    DestroyFriendshipRequest removeReq
		= new DestroyFriendshipRequest(this.userId);
	    removeReq.sendRequest();
	    String detail = "";
	    if (removeReq.responseCode == -1) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 71))
			 .append(detail).toString(),
		     3, (byte) 11, null);
		App.display.showMessages();
	    } else if (removeReq.responseCode != 200) {
		MessageDispatcher.getInstance().send
		    ("", new StringBuffer().append(StringTable
						       .getString((short) 84))
			 .append(detail).toString(),
		     3, (byte) 11, null);
		App.display.showMessages();
	    } else {
		// Set before the friends fetch, so the profile's follow state still flips if that fetch
		// throws.
		unfollowed = true;
		String ownerId
		    = AppState.getInstance().getSelected().getUserId();
		FriendsPager pager = new FriendsPager(ownerId);
		pager.fetchPage();
		// The stored list is replaced only when the page fetch returns 200; otherwise the earlier
		// list stays.
		if (pager.statusCode == 200)
		    AppState.getInstance().setFriends(pager.getUsers());
	    }
	} catch (Exception e) {
	    // Messages are queued while the overlay is up; AppCanvas paints only the overlay then, so
	    // they show after the finally block hides it.
	    MessageDispatcher.getInstance().send
		("", StringTable.getString((short) 71),
		 1, (byte) 11, null);
	    AppCanvas.getInstance().showMessages();
	} finally {
	    // The finally block runs on every path, so the overlay is hidden and the callback updated
	    // even after an error or exception; the detail screen's follow state flips only after a 200.
	    App.display.loadingOverlay.hide();
	    // Only one branch runs. A UserListView gets the stored friends list whether or not the
	    // unfollow succeeded.
	    if (this.callback != null
		&& this.callback instanceof UserListView)
		((UserListView) this.callback)
		    .onDataLoaded(AppState.getInstance().getFriends());
	    else if (this.callback != null
		     && this.callback instanceof ProfileView && unfollowed)
		((ProfileView) this.callback).toggleFollow();
	    else if (this.callback != null
		     && this.callback instanceof SearchView)
		AppState.getInstance().setFollowers((TwitterUser[]) null);
	}
	return null;
    }
}
