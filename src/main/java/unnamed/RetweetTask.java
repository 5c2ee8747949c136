/*
 * Queued task that sends a RetweetRequest for one status id and then reports the outcome. Error
 * code -1 and any other code except 200 each queue their own message. An exception queues a third
 * message with icon type 1.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Retweets a status. On success the count goes up by one and home reloads.
 */
final class RetweetTask extends QueuedTask {
	private final String statusId;

	RetweetTask(String statusId) {
		super((byte) 0);
		this.statusId = statusId;
	}

	protected final Object compute() {
		try {
			RetweetRequest request = new RetweetRequest(statusId);
			request.send();
			// The overlay is hidden before any message or refresh, so these never appear under it.
			App.display.loadingOverlay.hide();
			if (request.errorCode == -1) {
				MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 3, (byte) 11, null);
				App.display.showMessages();
			} else if (request.errorCode != 200) {
				MessageDispatcher.getInstance().send("", StringTable.getString((short) 84), 3, (byte) 11, null);
				App.display.showMessages();
			} else {
				// The local count is raised by one instead of being fetched again, and then the
				// profile tab's own count label and the home timeline are refreshed.
				AppState.getInstance().getSelected().incrementStatusesCount();
				MainView.getInstance().getProfileTab().refreshOwnCount();
				MainView.getInstance().getHomeTab().getTimelineScreen().loadHome();
			}
		} catch (Exception e) {
			// An exception from send skips the hide above, so the overlay is hidden again here.
			App.display.loadingOverlay.hide();
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 1, (byte) 11, null);
			App.display.showMessages();
		}
		return null;
	}
}
