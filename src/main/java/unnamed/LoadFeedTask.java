package unnamed;

import javax.microedition.io.HttpConnection;

import mobi.jalrevel.twitter.midlet.Midlet;

/**
 * Fetches the home timeline into the owner's list model.
 */
final class LoadFeedTask extends QueuedTask {
	private final HomeTimelineScreen owner;

	LoadFeedTask(HomeTimelineScreen owner) {
		super((byte) 0);
		this.owner = owner;
	}

	protected final Object compute() {
		try {
			HomeTimelineRequest item = new HomeTimelineRequest();
			item.sendRequest();
			final int responseCode = item.responseCode;
			String reason = "";
			if (responseCode == -1) {
				MessageDispatcher.getInstance().send(
						"", StringTable.getString((short) 71) + reason, 3,
						(byte) 11, null);
				App.display.showMessages();
			} else if (responseCode != HttpConnection.HTTP_OK) {
				MessageDispatcher.getInstance().send("", StringTable.getString(
						(short) 84) + reason, 3,
						(byte) 11, null);
				App.display.showMessages();
			} else {
				Status[] result = item.getStatuses();
				// A null result and an empty result both show string 75.
				if (result == null) {
					owner.getTimelineView().showMessage(StringTable.getString((short) 75));
				} else if (result.length == 0) {
					owner.getTimelineView().showMessage(StringTable.getString((short) 75));
				} else {
					owner.getTimelineView().showItems(result);
				}
			}
		} catch (Exception ex) {
			// A thrown exception is reported at level 1 and stays in the list with string 70.
			MessageDispatcher.getInstance().send(
					"", StringTable.getString((short) 71), 1,
					(byte) 11, null);
			AppCanvas.getInstance().showMessages();
			owner.getTimelineView().showMessage(StringTable.getString((short) 70));
		} finally {
			// Runs on every path: the list becomes the owner's content, or is repainted if it
			// already is. Midlet.firstLoadPending is cleared even after a failure.
			if (owner.getContent() != owner.getTimelineView()) {
				owner.showChild(owner.getTimelineView());
			} else {
				App.display.repaint();
			}
			App.display.loadingOverlay.hide();
			Midlet.firstLoadPending = false;
		}
		return null;
	}
}
