package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Shows one user's profile, latest status and statuses count, plus an action panel for users the
 * selected account doesn't follow. showUsers reuses the same pane to list statuses.
 */
public final class ProfileView extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground layout = new ScrollingBackground();
	private TwitterUser currentStatus;
	private boolean otherUser;
	private boolean onStatusView = true;

	private SoftKeyCommand profileCommand;
	private SoftKeyCommand closeCommand;

	public ProfileView(Screen owner) {
		super(owner);
		tweetBar = new ProfileSidePanel();
		tweetBar.setListener(this);

		// The width of image 23 is read once and passed to the panel's icon item as its size.
		int underLogoHeight = ImageCache.createImageItem((short) 23).getWidth2();
		infoText = new ImageButton(this);
		infoText.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
		infoText.setContent(new TextLabel(StringTable.getString((short) 51), Fonts.fontMedium));

		actionPanel = new ImageButton(this);
		actionPanel.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
		actionPanel.setContent(new IconTextItem(ImageCache.createImageItem((short) 38), StringTable
				.getString((short) 24), underLogoHeight));
		// -1: the panel opens the user's timeline
		actionPanel.setCommandId(-1);

		profileCommand = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
		closeCommand = new SoftKeyCommand(StringTable.getString((short) 9), 4, this);
		setSoftKeyFilter(new ProfileViewFilter(this));
	}

	/**
	 * Rebuilds the pane for one user. otherUser and currentStatus must be set here because
	 * showUsers, commandAction and refreshOwnInfo read them later.
	 */
	public void showStatus(TwitterUser status) {

		onStatusView = true;

		if (status.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
			otherUser = false;
		} else {
			otherUser = true;
		}

		ActionQueue.getInstance().clear();
		currentStatus = status;

		tweetBar.setUser(status);
		contentPane.clearRows();

		ProfileItem profile = new ProfileItem(status);
		// Rows are added in order: profile, latest status, count, the optional action panel, and a
		// trailing FillerRow.
		contentPane.appendRow(profile);

		ProfileStatusRow tweetDetail = new ProfileStatusRow(status.getLatestStatus(), false);
		contentPane.appendRow(tweetDetail);

		// The user's statuses count is inserted into string 51.
		infoText.setContent(new TextLabel(StringTable.getStringWith((short) 51, "" + status.getStatusesCount())));
		contentPane.appendRow(new CenteredItemRow(infoText));

		// The action panel is shown only for another user who isn't followed yet.
		if (!status.getUserId().equals(AppState.getInstance().getSelected().getUserId()) && !status.isFollowing()) {
			contentPane.appendRow(new CenteredItemRow(actionPanel));
		}

		contentPane.appendRow(new FillerRow());
		int underImageLogoHeight = ImageCache.createImageItem((short) 38).getWidth2();
		// The panel item and action code -1 are set again after each show, so a panel toggled to
		// -2 starts from the timeline action next time.
		actionPanel.setContent(new IconTextItem(ImageCache.createImageItem((short) 38), StringTable
				.getString((short) 24), underImageLogoHeight));
		actionPanel.setCommandId(-1);
		getSoftKeyFilter().refresh();
	}

	/**
	 * Precondition: showStatus has run, since currentStatus is dereferenced without a null check.
	 * With null statuses only the header and filler rows appear.
	 */
	public void showUsers(Status[] statuses) {
		otherUser = true;
		onStatusView = false;

		ActionQueue.getInstance().clear();
		boolean own = false;
		setFocusedCell(contentPane);
		contentPane.clearRows();

		if (currentStatus.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
			TextRow tmp = new TextRow(StringTable.getString((short) 52));
			contentPane.appendRow(tmp);
			own = true;
		} else {
			TextRow tmp = new TextRow(currentStatus.getScreenName());
			contentPane.appendRow(tmp);
		}

		if (statuses != null) {
			for (int i = 0; i < statuses.length; i++) {
				// own marks every status row as belonging to the selected account.
				ProfileStatusRow tmp = new ProfileStatusRow(statuses[i], own);
				contentPane.appendRow(tmp);
			}
		}
		contentPane.appendRow(new FillerRow());
		getSoftKeyFilter().refresh();
	}

	public void showText(String text) {
		contentPane.clearRows();
		contentPane.appendRow(new TextSection(text));
	}

	public void buildChildren() {
		tweetBar.relayout();
		layout.setX(getX());
		layout.setY(getY());
		layout.setY2(getY() + getHeight2());

		// The pane starts right of the background's width and Sizes.getSmallSize() below the top.
		int left = layout.getWidth2();
		contentPane.setX(getX() + left);
		contentPane.setY(getY() + Sizes.getSmallSize());

		contentPane.setHeight(getHeight2() - Sizes.getSmallSize());
		contentPane.setWidth(getWidth2() - tweetBar.rightEdgeWidth() - TwitterUser.scaleY(10));

		linkColumn(new FocusableWidget[] { contentPane, tweetBar });
		setFocusTarget(contentPane);

		addChild(layout);
		addChild(contentPane);
		addChild(tweetBar);
	}

	public void onShown() {
		super.onShown();
		// Drops actions queued before this view appeared.
		ActionQueue.getInstance().clear();
	}

	public void onHidden() {
		setFocusedCell(contentPane);
		contentPane.stopPending();
	}

	public void visitItem(FocusableWidget item, int eventType) {
		// Event 982 from the bar, or while the bar has focus, returns focus to the content pane.
		if (eventType == 982) {
			if (item == tweetBar) {
				setFocusedCell(contentPane);
				return;
			} else if (getSelected() == tweetBar) {
				setFocusedCell(contentPane);
				return;
			}
		} else {

			// The owner must be a ProfileTab or this cast throws.
			if (item == infoText) {
				((ProfileTab) super.owner).loadInBackground();
			}

			if (item == actionPanel) {
				// the panel's current action code tells which list to open
				if (eventType == -1) {
					MainView.getInstance().showUserTimeline(currentStatus.getUserId(), this);
				} else if (eventType == -2) {
					MainView.getInstance().showFollowers(currentStatus.getUserId(), this);
				}
			}
		}
	}

	private ImageButton actionPanel;
	private ImageButton infoText;
	public ProfileSidePanel tweetBar;

	/**
	 * Flips the panel between -1 (image 38, string 24) and -2 (image 39, string 25). Any other
	 * code is left unchanged.
	 */
	public void toggleFollow() {
		MainView.getInstance().detachContent();
		int boldWidth = ImageCache.createImageItem((short) 39).getWidth2();
		if (actionPanel.getCommandId() == -1) {
			actionPanel.setCommandId(-2);
			actionPanel.setContent(new IconTextItem(ImageCache.createImageItem((short) 39), StringTable
					.getString((short) 25), boldWidth));
		} else if (actionPanel.getCommandId() == -2) {
			actionPanel.setCommandId(-1);
			actionPanel.setContent(new IconTextItem(ImageCache.createImageItem((short) 38), StringTable
					.getString((short) 24), boldWidth));
		}
	}

	public void commandAction(SoftKeyCommand target, byte name) {
		// Command types 1 and 4 are ignored.
		if (name != 1 && name != 4) {
			if (target.equals(profileCommand)) {
				// On the status view the profile command opens the selected account; on the list
				// view it opens the shown user.
				if (onStatusView) {
					((ProfileTab) super.owner).setModel(AppState.getInstance().getSelected());
				} else {
					((ProfileTab) super.owner).setModel(currentStatus);
				}
			}
			if (target.equals(closeCommand)) {
				((ProfileTab) super.owner).loadInBackground();
			}
		}
	}

	public void removeSelected() {
		contentPane.removeRow(contentPane.getRowState().selectedIndex);
	}

	/**
	 * The count is refreshed only when the shown user is the selected account.
	 */
	public void refreshOwnInfo() {
		if (currentStatus.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
			infoText.setContent(new TextLabel(StringTable.getStringWith((short) 51, ""
					+ AppState.getInstance().getSelected().getStatusesCount())));
		}
	}

	static boolean isOtherUser(ProfileView screen) {
		return screen.otherUser;
	}

	static SoftKeyCommand getProfileCommand(ProfileView screen) {
		return screen.profileCommand;
	}

	static SoftKeyCommand getCloseCommand(ProfileView screen) {
		return screen.closeCommand;
	}
}
