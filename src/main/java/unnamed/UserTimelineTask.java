/*
 * Runs as a queued task that fetches the profile user's timeline and shows the statuses when the
 * reply code is 200. A code of -1, any other code, or an exception posts an error message instead.
 * The loading overlay is hidden in every case.
 */
package unnamed;

/**
 * Loads the tweets of the user shown on the profile screen into its list.
 */
final class UserTimelineTask extends QueuedTask {
	private final ProfileTab screen;

	UserTimelineTask(ProfileTab screen) {
		super((byte) 0);
		this.screen = screen;
	}

	protected final Object compute() {
		try {
			UserTimelineRequest request = new UserTimelineRequest(ProfileTab.getUser(screen).getUserId());
			request.fetchTimeline();
			if (request.responseCode == -1) {
				MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 3, (byte) 11, null);
				App.display.showMessages();
			} else if (request.responseCode != 200) {
				MessageDispatcher.getInstance().send("", StringTable.getString((short) 84), 3, (byte) 11, null);
				App.display.showMessages();
			} else {
				ProfileTab.getProfileView(screen).showStatuses(request.getStatuses());
			}
		} catch (Exception e) {
			// An exception, unlike the two error codes, uses message type 1 and also replaces the
			// list with text 70.
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 1, (byte) 11, null);
			App.display.showMessages();
			ProfileTab.getProfileView(screen).showText(StringTable.getString((short) 70));
		} finally {
			App.display.loadingOverlay.hide();
		}
		return null;
	}
}
