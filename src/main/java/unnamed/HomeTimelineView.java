package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Timeline list whose first row is always a TweetComposer, followed by status rows and a filler
 * row.
 */
public final class HomeTimelineView extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground layout = new ScrollingBackground();
	private TweetComposer inputBox;
	public ProfileSidePanel tweetBar;
	private SoftKeyCommand backCommand;

	public HomeTimelineView(Screen owner) {
		super(owner);
		tweetBar = new ProfileSidePanel();
		tweetBar.setListener(this);
		backCommand = new SoftKeyCommand(StringTable.getString((short) 9), 4, this);
		// The back command reaches the filter through a delayed source.
		setSoftKeyFilter(SoftKeyFilter.fromDelayedSource(backCommand));
	}

	public void buildChildren() {
		tweetBar.relayout();
		layout.setX(getX());
		layout.setY(getY());
		layout.setY2(getY() + getHeight2());

		int left = 0;
		left += layout.getWidth2();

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
		// The queue is cleared before and after the bar update, so anything queued by setUser or
		// notifyListeners is dropped too.
		ActionQueue.getInstance().clear();
		// If the bar already shows the selected account it is only notified; otherwise it is
		// switched to that account.
		if (tweetBar.getUser() != null && AppState.getInstance().getSelected().getUserId().equals(tweetBar.getUser().getUserId())) {

			if (tweetBar.getUser() != null && AppState.getInstance().getSelected().getUserId().equals(tweetBar.getUser().getUserId())) {
				tweetBar.notifyListeners();
			}

		} else {
			tweetBar.setUser(AppState.getInstance().getSelected());
		}
		ActionQueue.getInstance().clear();
	}

	public void onHidden() {
		setFocusedCell(contentPane);
		contentPane.stopPending();
	}

	/**
	 * statuses must not be null. LoadFeedTask sends null or empty results to showMessage instead.
	 */
	public void showItems(Status[] statuses) {
		contentPane.clearRows();
		inputBox = new TweetComposer();
		contentPane.appendRow(inputBox);

		for (int i = 0; i < statuses.length; i++) {
			StatusRow vb = new StatusRow(statuses[i]);
			contentPane.appendRow(vb);
		}
		contentPane.appendRow(new FillerRow());
	}

	/**
	 * Assumes row 0 is the composer, which showItems and showMessage guarantee. The row is
	 * replaced by a prefilled one and the pane scrolls back to the top.
	 */
	public void showInput(String mesg) {
		inputBox = new TweetComposer(mesg);
		contentPane.removeRow(0);
		contentPane.insertRowAtTop(inputBox);
		contentPane.scrollToTop(0);
	}

	public void removeSelected() {
		contentPane.removeRow(contentPane.getRowState().selectedIndex);
	}

	public void showMessage(String text) {
		contentPane.clearRows();
		inputBox = new TweetComposer();
		contentPane.appendRow(inputBox);
		contentPane.appendRow(new TextSection(text));
	}

	public void visitItem(FocusableWidget item, int eventType) {
		if (eventType == 982) {
			if (item == tweetBar) {
				setFocusedCell(contentPane);
				return;
			} else if (getSelected() == tweetBar) {
				setFocusedCell(contentPane);
				return;
			}
		}
	}

	public void commandAction(SoftKeyCommand target, byte filterType) {
		// The owner must be a HomeTimelineScreen.
		if (filterType == 2 && target.equals(backCommand)) {
			((HomeTimelineScreen) super.owner).reloadHome();
		}

	}
}
