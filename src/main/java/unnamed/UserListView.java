/*
 * Shows a scrollable list of users under a header row, laid over a scrolling background, for one
 * of the kinds 0 to 4. showUsers stores the kind, title and array and rebuilds every row.
 * onDataLoaded later redraws from those stored values. The back command returns to the owner's
 * previous screen. The refresh command asks MainView to reload the list that matches the stored
 * kind. A soft-key filter installed at construction adds refresh to the soft keys and puts back on
 * the right key.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.Sizes;

public final class UserListView extends BaseView implements SoftKeyListener {

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground layout = new ScrollingBackground();
	private SoftKeyCommand backCommand = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
	public SoftKeyCommand refreshCommand = new SoftKeyCommand(StringTable.getString((short) 9), 4,
			this);
	/**
	 * Kind, title and users from the last showUsers call; onDataLoaded and the refresh command
	 * read them.
	 */
	private int kind;
	private String label;
	private TwitterUser[] items;

	public UserListView(Screen owner) {
		super(owner);
		setSoftKeyFilter(new UserListFilter(this));
	}

	public void buildChildren() {
		layout.setX(getX());
		layout.setY(getY());
		layout.setHeight(getY() + getHeight2());

		// The pane is inset on both sides by the background's width; e.g. a view 176 wide over a
		// background 8 wide gives a pane at x + 8 that is 160 wide.
		int left = layout.getWidth2();
		int right = left;
		contentPane.setX(getX() + left);
		// The pane starts a small gap below the top and loses the same gap from its height, so its
		// bottom lines up with the view's bottom.
		contentPane.setY(getY() + Sizes.getSmallSize());

		contentPane.setHeight(getHeight2() - Sizes.getSmallSize());
		contentPane.setWidth(getWidth2() - (left + right));

		linkRow(new FocusableWidget[] { contentPane });
		setFocusTarget(contentPane);

		addChild(layout);
		addChild(contentPane);

	}

	public void onShown() {
		super.onShown();
		ActionQueue.getInstance().clear();
	}

	public void onHidden() {
		// Stops the pane's pending work when the view is hidden.
		contentPane.stopPending();
	}

	public void showUsers(TwitterUser[] users, int kind, String title) {
		this.kind = kind;
		this.label = title;
		this.items = users;
		String header = null;
		// Kinds 0 and 1 put the count into their header, kinds 2 and 3 put both the title and the
		// count, and kind 4 uses a fixed string. Any other kind leaves the header null.
		switch (kind) {
			case 0:
				header = StringTable.getStringWith((short) 55, "" + users.length);
				break;
			case 1:
				header = StringTable.getStringWith((short) 63, "" + users.length);
				break;

			case 2:
				header = StringTable.getStringFormatted((short) 64, new String[] { title, "" + users.length });
				break;
			case 3:
				header = StringTable.getStringFormatted((short) 65, new String[] { title, "" + users.length });
				break;
			case 4:
				header = StringTable.getString((short) 28);
				break;
		}

		contentPane.clearRows();
		TextRow header2 = new TextRow(header);
		contentPane.appendRow(header2);

		// For an empty list in kinds 0 and 1, the header is removed and only the message remains.
		// Kind 4 keeps its header and shows the message below it. Empty lists in kinds 2 and 3
		// fall through to the loop and show just the header and filler.
		if (users != null && users.length == 0 && (kind == 0 || kind == 1 || kind == 4)) {
			TextSection message = null;
			if (kind == 0) {
				contentPane.clearRows();
				message = new TextSection(StringTable.getString((short) 77));
			} else if (kind == 1) {
				contentPane.clearRows();
				message = new TextSection(StringTable.getString((short) 76));
			} else if (kind == 4) {
				message = new TextSection(StringTable.getString((short) 76));
			}
			contentPane.appendRow(message);
		} else {
			// Null entries are skipped. Each row gets the list's kind, except that unknown kinds
			// fall back to kind 1. Kind 4 rows get no callback.
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					UserRow item = null;
					if (kind == 0) {
						item = new UserRow(users[i], 0, this);
					} else if (kind == 4) {
						item = new UserRow(users[i], 4, null);
					} else if (kind == 2) {
						item = new UserRow(users[i], 2, this);
					} else if (kind == 3) {
						item = new UserRow(users[i], 3, this);
					} else if (kind == 1) {
						item = new UserRow(users[i], 1, this);
					} else {
						item = new UserRow(users[i], 1, this);
					}
					contentPane.appendRow(item);
				}
			}
			contentPane.appendRow(new FillerRow());
		}
	}

	public void showText(String text) {
		contentPane.clearRows();
		contentPane.appendRow(new TextSection(text));
	}

	/**
	 * Only kind 0 redraws from the array passed in; kinds 1 to 3 redraw the stored array. Kind 4
	 * is not redrawn, but the counts are refreshed for every kind.
	 */
	public void onDataLoaded(TwitterUser[] users) {

		if (kind == 1) {
			showUsers(items, kind, label);
			App.display.repaint();
		}
		if (kind == 0) {
			showUsers(users, kind, label);
			App.display.repaint();
		}
		if (kind == 2) {
			showUsers(items, kind, label);
			App.display.repaint();
		}
		if (kind == 3) {
			showUsers(items, kind, label);
			App.display.repaint();
		}
		MainView.getInstance().refreshCounts();

	}

	public void commandAction(SoftKeyCommand target, byte action) {
		// Actions 1 and 4 are ignored; any other action runs the command.
		if (action != 1 && action != 4) {
			if (target.equals(backCommand)) {
				super.owner.showPrevious();
			}
			if (target.equals(refreshCommand)) {
				// Kinds 0 and 2 reload the following list, kinds 1 and 3 the followers, and kind 4 the
				// recipients.
				if (kind == 2 || kind == 0) {
					MainView.getInstance().reloadFollowing(kind);
				}
				if (kind == 3 || kind == 1) {
					MainView.getInstance().reloadFollowers(kind);
				}
				if (kind == 4) {
					MainView.getInstance().reloadRecipients();
				}
			}
		}

	}

	/**
	 * Static accessor that lets UserListFilter reach the private back command.
	 */
	static SoftKeyCommand getBackCommand(UserListView screen) {
		return screen.backCommand;
	}
}
