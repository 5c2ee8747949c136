/*
 * Queued task that fetches one page of followers for userId. On status 200 it stores them in
 * AppState, fills the controller's recipient list and shows that list. Any other outcome queues a
 * popup message instead.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Loads the own followers, who are the possible recipients of a direct message, and shows them
 * in the controller's user list.
 */
final class RecipientsTask extends QueuedTask {
	private final DirectMessagesScreen controller;
	private final String userId;

	RecipientsTask(DirectMessagesScreen controller, String userId) {
		super((byte) 0);
		this.controller = controller;
		this.userId = userId;
	}

	protected final Object compute() {
		try {
			FollowersLoader loader = new FollowersLoader(userId);
			loader.fetchNext();
			// Status -1 and an exception both give string 71, any other code except 200 gives
			// string 84, and only 200 reaches the list.
			if (loader.statusCode == -1) {
				MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 3, (byte) 11, null);
				App.display.showMessages();
			} else if (loader.statusCode != 200) {
				MessageDispatcher.getInstance().send("", StringTable.getString((short) 84), 3, (byte) 11, null);
				App.display.showMessages();
			} else {
				AppState.getInstance().setFollowers(loader.getUsers());
				// The list is filled with kind 4 and a null screen name, and only then is it made
				// the visible child.
				DirectMessagesScreen.getRecipientList(controller).showUsers(loader.getUsers(), 4, null);
				controller.showChild(DirectMessagesScreen.getRecipientList(controller));
			}
		} catch (Exception e) {
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 1, (byte) 11, null);
			App.display.showMessages();
		} finally {
			// Runs on success, on an error code and after an exception, so the overlay never stays
			// up.
			App.display.loadingOverlay.hide();
		}
		return null;
	}
}
