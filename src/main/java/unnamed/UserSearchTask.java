package unnamed;

final class UserSearchTask extends QueuedTask {
	private final String term;
	private final SearchScreen owner;

	UserSearchTask(SearchScreen owner, String term) {
		super((byte) 0);
		this.owner = owner;
		this.term = term;
	}

	/**
	 * Routes the request outcome to the owner's model and always returns null. The finally block
	 * hides the loading overlay on every path, including exceptions.
	 */
	protected final Object compute() {
		try {
			UserSearchRequest request;
			(request = new UserSearchRequest(term)).execute();
			String message = "";
			// A status of -1 is reported with the same string (71) as an exception, and then the
			// popup is shown.
			if (request.statusCode == -1) {
				MessageDispatcher.getInstance().send("", (new StringBuffer()).append(StringTable.getString((short) 71)).append(message).toString(), 3, (byte) 11, null);
				App.display.showMessages();
				return null;
			}
			// Any other code gets string 84. The search view is left unchanged.
			if (request.statusCode != 200) {
				MessageDispatcher.getInstance().send("", (new StringBuffer()).append(StringTable.getString((short) 84)).append(message).toString(), 3, (byte) 11, null);
				App.display.showMessages();
				return null;
			}
			TwitterUser users[];
			// Null or empty users show string 81, quoting the search view's query, instead of
			// results.
			if ((users = request.getUsers()) != null && users.length > 0) {
				SearchScreen.getSearchView(owner).showResults(users);
				return null;
			}
			// The message quotes the view's query field, not this task's term.
			SearchScreen.getSearchView(owner).showMessage(StringTable.getStringWith((short) 81, SearchScreen.getSearchView(owner).query));
		}
		catch (Exception e) {
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 71), 3, (byte) 11, null);
			App.display.showMessages();
			// Only the exception path also writes an error text into the search view.
			SearchScreen.getSearchView(owner).showError(StringTable.getString((short) 70));
			return null;
		}
		finally {
			App.display.loadingOverlay.hide();
		}
		return null;
	}
}
