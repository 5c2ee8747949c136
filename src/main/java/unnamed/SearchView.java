package unnamed;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class SearchView extends BaseView implements SoftKeyListener, ItemVisitor {
	private TextInput contentList;
	private TextLabel inputField;
	private ImageButton sendMenu;
	private ScrollingBackground panel;
	private ScrollableRowList commandBar;
	private SoftKeyCommand optionsItem;
	private String title;
	public String messageText;

	public SearchView(Screen screen) {
		super(screen);
		String text = StringTable.getString((short) 73);
		// Capitalize the first letter of the default title
		if (text == null) {
			text = "";
		}
		else if (text.length() == 1) {
			text = text.toUpperCase();
		}
		else {
			// Only the first character is upper-cased and the rest is appended unchanged, so
			// "search" becomes "Search".
			text = (new StringBuffer()).append(text.charAt(0)).append("").toString().toUpperCase() + text.substring(1, text.length());
		}
		// title serves as the input placeholder and as the message sent when the input is empty.
		title = text;
		commandBar = new ScrollableRowList((byte) 0);
		panel = new ScrollingBackground();
		inputField = new TextLabel(StringTable.getString((short) 74), Fonts.fontMedium);
		contentList = new TextInput(1);
		sendMenu = new ImageButton(this);
		sendMenu.setStates((short) 28, (short) 29, (short) 31, (short) 0, (short) -5, -1, -1);
		sendMenu.setContent(new TextLabel(StringTable.getString((short) 73), Fonts.fontMedium));
		optionsItem = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
		setSoftKeyFilter(new SearchViewFilter(this));
	}

	public final void buildChildren() {
		panel.setX(getX());
		panel.setY(getY());
		panel.setY2(getY() + getHeight2());
		// w is the panel's side width, reserved on both sides. A 240-wide screen with w = 10
		// leaves 220 for the input bars.
		int w = panel.getWidth2();
		int w2 = width - (w << 1);
		ImageDrawable marginBar = ImageCache.createBitmapItem(Midlet.layoutMargin, w2, -1);
		ImageDrawable paddingBar = ImageCache.createBitmapItem(Midlet.layoutPadding, w2, -1);
		inputField.setX(x + w);
		inputField.setY(y + Sizes.getSmallSize());
		contentList.setSources(paddingBar, marginBar);
		contentList.setX(inputField.getX());
		contentList.setY(inputField.getY() + inputField.getHeight2() + Sizes.getSmallSize());
		contentList.setPlaceholder(title);
		sendMenu.setX(contentList.getX() + contentList.getWidth2() - sendMenu.getWidth2());
		sendMenu.setY(contentList.getY() + contentList.getHeight2() + Sizes.getSmallSize());
		commandBar.setX(getX() + w);
		commandBar.setY(sendMenu.getY() + sendMenu.getHeight2() + Sizes.getSmallSize());
		// The offset is the screen height left below the send row.
		commandBar.setHeight(getHeight2() - (sendMenu.getY() + sendMenu.getHeight2() + Sizes.getSmallSize() - getY()));
		commandBar.setWidth(getWidth2() - (w << 1));
		linkRow(new FocusableWidget[] {
			contentList, sendMenu, commandBar
		});
		// The list can take focus only when it already has rows.
		if (commandBar.getRowState().size() > 0) {
			enableCell(commandBar);
		}
		else {
			disableCell(commandBar);
		}
		linkDown(sendMenu, commandBar);
		setFocusTarget(contentList);
		addChild(inputField);
		addChild(panel);
		addChild(contentList);
		addChild(sendMenu);
		addChild(commandBar);
	}

	public final void onHidden() {

	}

	public final void showMessage(String text) {
		commandBar.clearRows();
		commandBar.appendRow(new TextSection(text));
	}

	/**
	 * Rows are a header quoting messageText, one row per user, then a trailing row. Null users
	 * give only the header and the trailer.
	 */
	public final void showResults(TwitterUser[] users) {
		commandBar.clearRows();
		commandBar.appendRow(new TextSection(StringTable.getStringWith((short) 80, messageText)));
		if (users != null) {
			for (int i = 0; i < users.length; i++) {
				commandBar.appendRow(new UserRow(users[i], 3, this));
			}
		}
		commandBar.appendRow(new FillerRow());
		if (commandBar.getRowState().size() > 0) {
			enableCell(commandBar);
		}
		else {
			disableCell(commandBar);
		}
	}

	public final void showError(String text) {
		commandBar.clearRows();
		commandBar.appendRow(new TextSection(text));
	}

	public final void commandAction(SoftKeyCommand target, byte mode) {
		// Modes 1 and 4 are ignored. Any other mode on the options item opens MainView's child.
		if (mode == 1 || mode == 4) {
			return;
		}
		if (target.equals(optionsItem)) {
			MainView.getInstance().showPrevious();
		}
	}

	public final void visitItem(FocusableWidget item, int index) {
		if (item == sendMenu) {
			// An empty input sends the title instead. messageText is set first so that later
			// result texts can quote it.
			if (contentList.getText().length() > 0) {
				messageText = contentList.getText();
				((SearchScreen) super.owner).showMessage(contentList.getText());
			}
			else {
				messageText = title;
				((SearchScreen) super.owner).showMessage(title);
			}
		}
	}

	/**
	 * Static accessor for another class to reach optionsItem.
	 */
	static SoftKeyCommand getOptionsItem(SearchView screen) {
		return screen.optionsItem;
	}
}
