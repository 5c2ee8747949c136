package unnamed;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class SearchView extends BaseView implements SoftKeyListener, ItemVisitor {
	private TextInput queryInput;
	private TextLabel promptLabel;
	private ImageButton searchButton;
	private ScrollingBackground background;
	private ScrollableRowList resultList;
	private SoftKeyCommand backCommand;
	private String placeholder;
	public String query;

	public SearchView(Screen screen) {
		super(screen);
		// String 73 is both the placeholder source and the search button label.
		String text = StringTable.getString((short) 73);
		// Capitalize the first letter of the default placeholder
		if (text == null) {
			text = "";
		}
		else if (text.length() == 1) {
			text = text.toUpperCase();
		}
		else {
			// Only the first character is upper-cased and the rest is appended unchanged, so
			// "search" becomes "Search".
			text = (new StringBuffer()).append(text.charAt(0)).toString().toUpperCase() + text.substring(1, text.length());
		}
		// placeholder serves as the input hint and as the query sent when the input is empty.
		placeholder = text;
		resultList = new ScrollableRowList((byte) 0);
		background = new ScrollingBackground();
		promptLabel = new TextLabel(StringTable.getString((short) 74), Fonts.fontMedium);
		queryInput = new TextInput(1);
		searchButton = new ImageButton(this);
		searchButton.setStates((short) 28, (short) 29, (short) 31, (short) 0, (short) -5, -1, -1);
		searchButton.setContent(new TextLabel(StringTable.getString((short) 73), Fonts.fontMedium));
		backCommand = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
		setSoftKeyFilter(new SearchViewFilter(this));
	}

	public final void buildChildren() {
		background.setX(getX());
		background.setY(getY());
		// The height is getY plus the view height, which reaches the view's bottom edge in
		// absolute coordinates.
		background.setHeight(getY() + getHeight2());
		// w is the background's side width, reserved on both sides. A 240-wide screen with w = 10
		// leaves 220 for the input bars.
		int w = background.getWidth2();
		int w2 = width - (w << 1);
		ImageDrawable marginBar = ImageCache.createBitmapItem(Midlet.layoutMargin, w2, -1);
		ImageDrawable paddingBar = ImageCache.createBitmapItem(Midlet.layoutPadding, w2, -1);
		promptLabel.setX(x + w);
		promptLabel.setY(y + Sizes.getSmallSize());
		queryInput.setSources(paddingBar, marginBar);
		queryInput.setX(promptLabel.getX());
		queryInput.setY(promptLabel.getY() + promptLabel.getHeight2() + Sizes.getSmallSize());
		queryInput.setPlaceholder(placeholder);
		// Aligns the button's right edge with the right edge of the input.
		searchButton.setX(queryInput.getX() + queryInput.getWidth2() - searchButton.getWidth2());
		searchButton.setY(queryInput.getY() + queryInput.getHeight2() + Sizes.getSmallSize());
		resultList.setX(getX() + w);
		resultList.setY(searchButton.getY() + searchButton.getHeight2() + Sizes.getSmallSize());
		// The offset is the screen height left below the search button.
		resultList.setHeight(getHeight2() - (searchButton.getY() + searchButton.getHeight2() + Sizes.getSmallSize() - getY()));
		resultList.setWidth(getWidth2() - (w << 1));
		linkRow(new FocusableWidget[] {
			queryInput, searchButton, resultList
		});
		// The list can take focus only when it already has rows.
		if (resultList.getRowState().size() > 0) {
			enableCell(resultList);
		}
		else {
			disableCell(resultList);
		}
		// An extra down link from the button to the list, added on top of the row links.
		linkDown(searchButton, resultList);
		// Focus starts in the query field on every rebuild.
		setFocusTarget(queryInput);
		addChild(promptLabel);
		addChild(background);
		addChild(queryInput);
		addChild(searchButton);
		addChild(resultList);
	}

	public final void onHidden() {

	}

	/**
	 * Unlike showResults, this leaves the list's enabled state unchanged.
	 */
	public final void showMessage(String text) {
		resultList.clearRows();
		resultList.appendRow(new TextSection(text));
	}

	/**
	 * Rows are a header quoting query, one row per user, then a trailing row. Null users
	 * give only the header and the trailer.
	 */
	public final void showResults(TwitterUser[] users) {
		resultList.clearRows();
		// query must already be set; visitItem sets it before starting a search.
		resultList.appendRow(new TextSection(StringTable.getStringWith((short) 80, query)));
		if (users != null) {
			for (int i = 0; i < users.length; i++) {
				resultList.appendRow(new UserRow(users[i], 3, this));
			}
		}
		// With the header and this filler, the list always has at least two rows here.
		resultList.appendRow(new FillerRow());
		if (resultList.getRowState().size() > 0) {
			enableCell(resultList);
		}
		else {
			disableCell(resultList);
		}
	}

	/**
	 * Same as showMessage: it replaces all rows and leaves the enabled state unchanged.
	 */
	public final void showError(String text) {
		resultList.clearRows();
		resultList.appendRow(new TextSection(text));
	}

	public final void commandAction(SoftKeyCommand target, byte action) {
		// Actions 1 and 4 are ignored. Any other action on the back command goes back to MainView's previous content.
		if (action == 1 || action == 4) {
			return;
		}
		// Compared against the stored backCommand instance.
		if (target.equals(backCommand)) {
			MainView.getInstance().showPrevious();
		}
	}

	public final void visitItem(FocusableWidget item, int index) {
		if (item == searchButton) {
			// An empty input sends the placeholder instead. query is set first so that later
			// result texts can quote it.
			if (queryInput.getText().length() > 0) {
				query = queryInput.getText();
				((SearchScreen) super.owner).search(queryInput.getText());
			}
			else {
				query = placeholder;
				((SearchScreen) super.owner).search(placeholder);
			}
		}
	}

	/**
	 * Static accessor for another class to reach backCommand.
	 */
	static SoftKeyCommand getBackCommand(SearchView screen) {
		return screen.backCommand;
	}
}
