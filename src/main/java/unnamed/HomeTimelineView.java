/*
 * Home timeline view: a scrolling list beside a profile side panel, over a background. The list
 * always starts with a tweet composer row. After it come status rows and a filler, or a single
 * text section. The refresh soft key asks the owning HomeTimelineScreen to reload.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class HomeTimelineView extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground background = new ScrollingBackground();
	private TweetComposer composer;
	/**
	 * Public so that HomeTimelineScreen.refresh can make it notify its listeners.
	 */
	public ProfileSidePanel sidePanel;
	private SoftKeyCommand refreshCommand;

	public HomeTimelineView(Screen owner) {
		super(owner);
		sidePanel = new ProfileSidePanel();
		sidePanel.setListener(this);
		refreshCommand = new SoftKeyCommand(StringTable.getString((short) 9), 4, this);
		// The refresh command reaches the filter through a delayed source.
		setSoftKeyFilter(SoftKeyFilter.fromDelayedSource(refreshCommand));
	}

	public void buildChildren() {
		sidePanel.relayout();
		background.setX(getX());
		background.setY(getY());
		background.setHeight(getY() + getHeight2());

		// The list starts right of the background and below a small top margin. Its width leaves
		// room for the side panel's right edge plus a scaled 10.
		int left = background.getWidth2();

		contentPane.setX(getX() + left);
		contentPane.setY(getY() + Sizes.getSmallSize());

		contentPane.setHeight(getHeight2() - Sizes.getSmallSize());
		contentPane.setWidth(getWidth2() - sidePanel.rightEdgeWidth() - TwitterUser.scaleY(10));

		// Focus moves between the list and the side panel and starts on the list.
		linkColumn(new FocusableWidget[] { contentPane, sidePanel });
		setFocusTarget(contentPane);

		addChild(background);
		addChild(contentPane);
		addChild(sidePanel);
	}

	public void onShown() {
		super.onShown();
		// Queued actions are cleared both before and after the side panel update, so any actions
		// queued during the update are dropped too.
		ActionQueue.getInstance().clear();
		// If the panel already shows the selected account, it only notifies its listeners;
		// otherwise the selected account is loaded into it. getSelected must not return null here.
		if (sidePanel.getUser() != null && AppState.getInstance().getSelected().getUserId().equals(sidePanel.getUser().getUserId())) {
			sidePanel.notifyListeners();
		} else {
			sidePanel.setUser(AppState.getInstance().getSelected());
		}
		ActionQueue.getInstance().clear();
	}

	public void onHidden() {
		// Focus goes back to the list, so the view reopens there.
		setFocusedCell(contentPane);
		contentPane.stopPending();
	}

	public void showItems(Status[] statuses) {
		contentPane.clearRows();
		composer = new TweetComposer();
		contentPane.appendRow(composer);

		for (int i = 0; i < statuses.length; i++) {
			StatusRow vb = new StatusRow(statuses[i]);
			contentPane.appendRow(vb);
		}
		contentPane.appendRow(new FillerRow());
	}

	public void showInput(String text) {
		composer = new TweetComposer(text);
		// Replaces the first row, which showItems and showMessage always fill with a composer,
		// then scrolls back to the top.
		contentPane.removeRow(0);
		contentPane.insertRowAtTop(composer);
		contentPane.scrollToTop(0);
	}

	public void removeSelected() {
		contentPane.removeRow(contentPane.getRowState().selectedIndex);
	}

	public void showMessage(String text) {
		contentPane.clearRows();
		composer = new TweetComposer();
		contentPane.appendRow(composer);
		contentPane.appendRow(new TextSection(text));
	}

	public void visitItem(FocusableWidget item, int eventType) {
		// Event 982 sends focus from the side panel back to the list, whether the side panel is
		// the item or only the selected cell. Other events are ignored.
		if (eventType == 982) {
			if (item == sidePanel) {
				setFocusedCell(contentPane);
				return;
			} else if (getSelected() == sidePanel) {
				setFocusedCell(contentPane);
				return;
			}
		}
	}

	public void commandAction(SoftKeyCommand target, byte action) {
		// The owner must be a HomeTimelineScreen.
		if (action == 2 && target.equals(refreshCommand)) {
			((HomeTimelineScreen) super.owner).reloadHome();
		}

	}
}
