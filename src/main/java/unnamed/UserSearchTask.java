package unnamed;

final class UserSearchTask extends QueuedTask {
	private final String url;
	private final SearchScreen owner;

	UserSearchTask(SearchScreen owner, String url) {
		super((byte) 0);
		this.owner = owner;
		this.url = url;
	}

	/**
	 * Routes the request outcome to the owner's model and always returns null. The finally block
	 * hides the loading overlay on every path, including exceptions.
	 */
	protected final Object compute() {
		try {
			UserSearchRequest req;
			(req = new UserSearchRequest(url)).execute();
			String message = "";
			// A status of -1 is reported with the same string (71) as an exception, and then the
			// popup is shown.
			if (req.statusCode == -1) {
				MessageDispatcher.getInstance().send("", (new StringBuffer()).append(StringTable.getString((short) 71)).append(message).toString(), 3, (byte) 11, null);
				App.display.showMessages();
				return null;
			}
			if (req.statusCode != 200) {
				MessageDispatcher.getInstance().send("", (new StringBuffer()).append(StringTable.getString((short) 84)).append(message).toString(), 3, (byte) 11, null);
				App.display.showMessages();
				return null;
			}
			TwitterUser users[];
			// Null or empty users show string 81, quoting the model's messageText, instead of
			// results.
			if ((users = req.getUsers()) != null && users.length > 0) {
				SearchScreen.getModel(owner).showResults(users);
				return null;
			}
			SearchScreen.getModel(owner).showMessage(StringTable.getStringWith((short) 81, SearchScreen.getModel(owner).messageText));
		}
		catch (Exception e) {
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 3, (byte) 11, null);
			App.display.showMessages();
			SearchScreen.getModel(owner).showError(StringTable.getString((short) 70));
			return null;
		}
		finally {
			App.display.loadingOverlay.hide2();
		}
		return null;
	}
}
