/*
 * Posts a status update as a queued background task; every path, including a thrown exception,
 * hides the loading overlay and either reports a message through the dispatcher or reloads home.
 */
package unnamed;

import javax.microedition.io.HttpConnection;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Sends text through a StatusUpdateRequest. On HTTP 200 it becomes the selected account's latest
 * status text, the count goes up by one and home reloads.
 */
final class StatusUpdateTask extends QueuedTask {
	private final String text;
	private final HomeTimelineScreen owner;

	StatusUpdateTask(HomeTimelineScreen owner, String text) {
		super((byte) 0);
		this.owner = owner;
		this.text = text;
	}

	protected final Object compute() {
		try {
			StatusUpdateRequest item = new StatusUpdateRequest(text);
			item.send();
			String reason = "";
			// A statusCode of -1 is reported with string 71 and any other non-200 code with string
			// 84; reason stays empty, so each message is the table string alone.
			if (item.statusCode == -1) {
				App.display.loadingOverlay.hide();
				MessageDispatcher.getInstance().send(
						"", StringTable.getString((short) 71) + reason, 
						3,
						(byte) 11, null);
				App.display.showMessages();
			} else if (item.statusCode != HttpConnection.HTTP_OK) {
				App.display.loadingOverlay.hide();
				MessageDispatcher.getInstance().send(
						"", StringTable.getString((short) 84) + reason, 
						3,
						(byte) 11, null);
				App.display.showMessages();
			} else {
				AppState.getInstance().getSelected().getLatestStatus().setText(text);
				App.display.loadingOverlay.hide();
				AppState.getInstance().getSelected().incrementStatusesCount();
				MainView.getInstance().getProfileTab().refreshOwnCount();
				owner.loadHome();
			}
		} catch (Exception ex) {
			// Exceptions are reported at level 3, the same level as HTTP failures.
			MessageDispatcher.getInstance().send(
					"", StringTable.getString((short) 71), 3,
					(byte) 11, null);
			App.display.loadingOverlay.hide();
			App.display.showMessages();
		}
		// The result is always null; outcomes reach the user only through side effects.
		return null;
	}
}
