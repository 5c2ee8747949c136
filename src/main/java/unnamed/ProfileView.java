package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Shows one user's profile, latest status and statuses count, plus a follow button for users the
 * selected account doesn't follow. showStatuses reuses the same pane to list statuses.
 */
public final class ProfileView extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground background = new ScrollingBackground();
	private TwitterUser currentUser;
	/**
	 * Read through isOtherUser. showUser sets it false only for the selected account.
	 */
	private boolean otherUser;
	/**
	 * true after showUser, false after showStatuses. It decides where the back command goes.
	 */
	private boolean onStatusView = true;

	private SoftKeyCommand backCommand;
	private SoftKeyCommand refreshCommand;

	public ProfileView(Screen owner) {
		super(owner);
		sidePanel = new ProfileSidePanel();
		sidePanel.setListener(this);

		// The width of image 23 is read once and passed to the button's icon item as its size.
		int iconWidth = ImageCache.createImageItem((short) 23).getWidth2();
		tweetCountButton = new ImageButton(this);
		tweetCountButton.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
		tweetCountButton.setContent(new TextLabel(StringTable.getString((short) 51), Fonts.fontMedium));

		followButton = new ImageButton(this);
		followButton.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
		followButton.setContent(new IconTextItem(ImageCache.createImageItem((short) 38), StringTable
				.getString((short) 24), iconWidth));
		// -1: the button follows the user
		followButton.setCommandId(-1);

		backCommand = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
		refreshCommand = new SoftKeyCommand(StringTable.getString((short) 9), 4, this);
		setSoftKeyFilter(new ProfileViewFilter(this));
	}

	/**
	 * Rebuilds the pane for one user. otherUser and currentUser must be set here because
	 * showStatuses, commandAction and refreshOwnInfo read them later.
	 */
	public void showUser(TwitterUser user) {

		onStatusView = true;

		// otherUser is false only when the user is the selected account.
		if (user.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
			otherUser = false;
		} else {
			otherUser = true;
		}

		// Queued actions for the previous user are dropped before the pane is rebuilt.
		ActionQueue.getInstance().clear();
		currentUser = user;

		// setUser returns early for the same user id, but the pane below is still rebuilt.
		sidePanel.setUser(user);
		contentPane.clearRows();

		ProfileItem profile = new ProfileItem(user);
		// Rows are added in order: profile, latest status, count, the optional follow button, and a
		// trailing FillerRow.
		contentPane.appendRow(profile);

		ProfileStatusRow latestStatusRow = new ProfileStatusRow(user.getLatestStatus(), false);
		contentPane.appendRow(latestStatusRow);

		// The user's statuses count is inserted into string 51.
		tweetCountButton.setContent(new TextLabel(StringTable.getStringWith((short) 51, "" + user.getStatusesCount())));
		contentPane.appendRow(new CenteredItemRow(tweetCountButton));

		// The follow button is shown only for another user who isn't followed yet.
		if (!user.getUserId().equals(AppState.getInstance().getSelected().getUserId()) && !user.isFollowing()) {
			contentPane.appendRow(new CenteredItemRow(followButton));
		}

		contentPane.appendRow(new FillerRow());
		int iconWidth = ImageCache.createImageItem((short) 38).getWidth2();
		// The button item and action code -1 are set again after each show, so a button toggled to
		// -2 starts from the follow action next time.
		followButton.setContent(new IconTextItem(ImageCache.createImageItem((short) 38), StringTable
				.getString((short) 24), iconWidth));
		followButton.setCommandId(-1);
		// Soft keys are refreshed after otherUser and onStatusView change.
		getSoftKeyFilter().refresh();
	}

	/**
	 * Precondition: showUser has run, since currentUser is dereferenced without a null check.
	 * With null statuses only the header and filler rows appear.
	 */
	public void showStatuses(Status[] statuses) {
		otherUser = true;
		onStatusView = false;

		ActionQueue.getInstance().clear();
		boolean own = false;
		// Focus returns to the pane before its rows are replaced.
		setFocusedCell(contentPane);
		contentPane.clearRows();

		if (currentUser.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
			contentPane.appendRow(new TextRow(StringTable.getString((short) 52)));
			own = true;
		} else {
			contentPane.appendRow(new TextRow(currentUser.getScreenName()));
		}

		if (statuses != null) {
			for (int i = 0; i < statuses.length; i++) {
				// own marks every status row as belonging to the selected account.
				contentPane.appendRow(new ProfileStatusRow(statuses[i], own));
			}
		}
		contentPane.appendRow(new FillerRow());
		getSoftKeyFilter().refresh();
	}

	/**
	 * Replaces all rows. onStatusView and the soft keys are left as they are.
	 */
	public void showText(String text) {
		contentPane.clearRows();
		contentPane.appendRow(new TextSection(text));
	}

	public void buildChildren() {
		// Must run first, because rightEdgeWidth, read below, is set by the side panel's layout.
		sidePanel.relayout();
		background.setX(getX());
		background.setY(getY());
		// The height reaches from the origin to the view's bottom edge, not just the view's own
		// height.
		background.setHeight(getY() + getHeight2());

		// The pane starts right of the background's width and Sizes.getSmallSize() below the top.
		int left = background.getWidth2();
		contentPane.setX(getX() + left);
		contentPane.setY(getY() + Sizes.getSmallSize());

		contentPane.setHeight(getHeight2() - Sizes.getSmallSize());
		// For example, width 240, a right edge of 10 and scaleY(10) of 10 leave 220 px.
		contentPane.setWidth(getWidth2() - sidePanel.rightEdgeWidth() - TwitterUser.scaleY(10));

		// The pane and side panel form one focus column, and the pane gets focus first.
		linkColumn(new FocusableWidget[] { contentPane, sidePanel });
		setFocusTarget(contentPane);

		addChild(background);
		addChild(contentPane);
		addChild(sidePanel);
	}

	public void onShown() {
		super.onShown();
		// Drops actions queued before this view appeared.
		ActionQueue.getInstance().clear();
	}

	/**
	 * Focus goes back to the pane, and the pane's pending work is stopped.
	 */
	public void onHidden() {
		setFocusedCell(contentPane);
		contentPane.stopPending();
	}

	public void visitItem(FocusableWidget item, int eventType) {
		// Event 982 from the bar, or while the bar has focus, returns focus to the content pane.
		if (eventType == 982) {
			if (item == sidePanel) {
				setFocusedCell(contentPane);
				return;
			} else if (getSelected() == sidePanel) {
				setFocusedCell(contentPane);
				return;
			}
		} else {

			// The owner must be a ProfileTab or this cast throws.
			if (item == tweetCountButton) {
				((ProfileTab) super.owner).loadStatuses();
			}

			if (item == followButton) {
				// the button's current action code tells whether to follow or unfollow
				if (eventType == -1) {
					MainView.getInstance().follow(currentUser.getUserId(), this);
				} else if (eventType == -2) {
					MainView.getInstance().unfollow(currentUser.getUserId(), this);
				}
			}
		}
	}

	private ImageButton followButton;
	private ImageButton tweetCountButton;
	public ProfileSidePanel sidePanel;

	/**
	 * Flips the follow button between -1 (image 38, string 24) and -2 (image 39, string 25). Any other
	 * code is left unchanged.
	 */
	public void toggleFollow() {
		MainView.getInstance().refreshCounts();
		// The icon width comes from image 39 for both states.
		int iconWidth = ImageCache.createImageItem((short) 39).getWidth2();
		if (followButton.getCommandId() == -1) {
			followButton.setCommandId(-2);
			followButton.setContent(new IconTextItem(ImageCache.createImageItem((short) 39), StringTable
					.getString((short) 25), iconWidth));
		} else if (followButton.getCommandId() == -2) {
			followButton.setCommandId(-1);
			followButton.setContent(new IconTextItem(ImageCache.createImageItem((short) 38), StringTable
					.getString((short) 24), iconWidth));
		}
	}

	public void commandAction(SoftKeyCommand target, byte action) {
		// Command types 1 and 4 are ignored.
		if (action != 1 && action != 4) {
			if (target.equals(backCommand)) {
				// On the status view the back command opens the selected account; on the list
				// view it opens the shown user.
				if (onStatusView) {
					((ProfileTab) super.owner).showUser(AppState.getInstance().getSelected());
				} else {
					((ProfileTab) super.owner).showUser(currentUser);
				}
			}
			if (target.equals(refreshCommand)) {
				((ProfileTab) super.owner).loadStatuses();
			}
		}
	}

	public void removeSelected() {
		// The selected index counts every row, including the header or profile row at index 0.
		contentPane.removeRow(contentPane.getRowState().selectedIndex);
	}

	/**
	 * The count is refreshed only when the shown user is the selected account.
	 */
	public void refreshOwnInfo() {
		// Requires showUser to have run, because currentUser is dereferenced.
		if (currentUser.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
			tweetCountButton.setContent(new TextLabel(StringTable.getStringWith((short) 51, ""
					+ AppState.getInstance().getSelected().getStatusesCount())));
		}
	}

	static boolean isOtherUser(ProfileView screen) {
		return screen.otherUser;
	}

	static SoftKeyCommand getBackCommand(ProfileView screen) {
		return screen.backCommand;
	}

	static SoftKeyCommand getRefreshCommand(ProfileView screen) {
		return screen.refreshCommand;
	}
}
