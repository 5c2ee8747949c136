package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Direct message list with Received and Sent tabs, a title, and back and refresh soft keys.
 */
public final class DirectMessageList extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList messageRows;
	
	private BlockView tabs;
	
	private ScrollingBackground background;
	
	private TextLabel title;
	
	private Focusable receivedTab;
	
	private Focusable sentTab;
	
	private Focusable currentTab;
	
	private SoftKeyCommand backCommand;
	
	private SoftKeyCommand refreshCommand;
	
	
	public DirectMessageList(Screen owner) {
		super(owner);
		
		messageRows = new ScrollableRowList((byte) 0);
		
		background = new ScrollingBackground();
		
		// The tab list wraps from the last tab to the first and scrolls on its own.
		tabs = new BlockView(this, true);
		tabs.setVertical(true);
		tabs.disableAutoFocus(true);
		
		// Tabs.
		
		// Received tab.
		receivedTab = new Focusable();
		receivedTab.initDefaultStates();
		// Laid out before its width is read for both label sizes below.
		receivedTab.onLayout();
		// Both labels are sized with the Received tab's width, so the two tabs get labels of the same
		// width.
		TextBlock receivedLabel = new TextBlock(receivedTab.getWidth2(), Fonts.fontMedium,
				StringTable.getString((short) 44));
		// Both labels are sized before the Received tab gets its label.
		TextBlock sentLabel = new TextBlock(receivedTab.getWidth2(), Fonts.fontMedium,
				StringTable.getString((short) 45));
		receivedTab.setContent(receivedLabel);
			
		// Sent tab.
		sentTab = new Focusable();
		sentTab.initDefaultStates();
		// Laid out, like the Received tab, before it gets its label.
		sentTab.onLayout();
		sentTab.setContent(sentLabel);
			
		tabs.addItem(receivedTab);
		tabs.addItem(sentTab);
		
		// Default tab is Received.
		currentTab = receivedTab;
		
		title = new TextLabel(StringTable.getString((short) 78),
				Fonts.fontBoldMedium);
		
		backCommand = new SoftKeyCommand(StringTable.getString((short) 6),
				0, this);
		refreshCommand = new SoftKeyCommand(StringTable.getString((short) 9),
				4, this);
		
		// The filter puts back on the right soft key and adds refresh.
		this.setSoftKeyFilter(new DirectMessageListFilter(this));
	}
	
	public final void buildChildren() {
		int offsetX = 0;
		
		// Display mode 2 is landscape.
		if (AppCanvas.getInstance().getLayoutMode() == 2) {
			background.setX(getX());
			background.setY(getY());
			// In landscape the background height includes the view's y offset; otherwise it is the
			// view height alone.
			background.setHeight(getY() + getHeight2());
			// offsetX starts at 0, so both branches leave it at the background width.
			offsetX += background.getWidth2();
		} else {
			background.setX(getX());
			background.setY(getY());
			background.setHeight(getHeight2());
			offsetX = background.getWidth2();
		}
		
		title.setX(getX() + offsetX + Sizes.getLargeSize());
		title.setY(getY() + Sizes.getSmallSize());
		
		// The tab background spans the view width minus the scrolling background's width, and is one
		// tab high.
		DrawablePanel tabsBackground =
			new DrawablePanel(ImageCache.createRect(0xffffff, 0xcccccc, (short) 3,
					getWidth2() - background.getWidth2(), receivedTab.getHeight2()));
		
		tabsBackground.setX(getX() + offsetX + Sizes.getLargeSize());
		// Same position as the tabs below, so the background sits behind them.
		tabsBackground.setY(title.getY() + title.getHeight2() + Sizes.getSmallSize());
		
		// Example: a width of 240 and a tab width of 60 give an x of 120 - 62 = 58.
		tabs.setHeader(tabsBackground, (getWidth2() >> 1)
				- (receivedTab.getWidth2() + 2), -1, 5);
		
		tabs.setX(getX() + offsetX + Sizes.getLargeSize());
		tabs.setY(title.getY() + title.getHeight2() + Sizes.getSmallSize());
		
		// Rows start at the background edge, without the large indent the title and tabs get.
		messageRows.setX(getX() + offsetX);
		messageRows.setY(tabs.getY() + tabs.getHeight2() + Sizes.getSmallSize());
		
		// The offset is the height left below the tabs. Example: height 320, getY() 0, tabs bottom
		// 80, small size 4 gives 320 - 84 = 236.
		messageRows.setHeight(getHeight2() - ((tabs.getY() + tabs.getHeight2() + Sizes.getSmallSize())
				- getY()));
		// A scaled 5-unit margin stays free on the right.
		messageRows.setWidth(getWidth2() - (offsetX + TwitterUser.scaleY(5)));
		
		// Focus cycles between the tabs and the message rows, and starts in the rows.
		this.linkRow(new FocusableWidget[] { tabs, messageRows });
		this.setFocusTarget(messageRows);
		
		this.addChild(background);
		this.addChild(messageRows);
		this.addChild(tabs);
		this.addChild(title);
	}
	
	public final void onShown() {
		// The base view handles being shown before the queue is cleared.
		super.onShown();
		
		// Clear the action queue.
		ActionQueue.getInstance().clear();
	}
	
	public final void onHidden() {
		// Pending row work stops when the list leaves the screen.
		messageRows.stopPending();
	}
	
	public final void showMessages(DirectMessage[] messages, boolean sent) {
		// The tab and the title follow the list shown; the tab already shown is not loaded again.
		currentTab = sent ? sentTab : receivedTab;
		// Text 79 for sent and 78 for received, matching the constructor's default of 78.
		title.setText(StringTable.getString((short) (sent ? 79 : 78)));
		tabs.focusItem(currentTab);
		// Rows are cleared before either branch, so a null array leaves only the text row.
		messageRows.clearRows();
		
		// A null array shows text 46 and no trailing row. Otherwise there is one row per message
		// plus a closing FillerRow row, which is the only row for an empty array.
		if(messages == null) {
			messageRows.appendRow(new TextRow(StringTable.getString((short) 46)));
			return;
		}
		
		for(int i = 0; i < messages.length; i++) {
			messageRows.appendRow(new DirectMessageRow(messages[i], sent));
		}
		
		messageRows.appendRow(new FillerRow());
	}
	
	public final void showText(String text) {
		// Replaces all rows with one text section and adds no filler row.
		messageRows.clearRows();
		
		// Display the content of the message.
		messageRows.appendRow(new TextSection(text));
	}
	
	public final void visitItem(FocusableWidget widget, int type) {
		// Tab changes are ignored while Midlet.firstLoadPending is true.
		if(Midlet.firstLoadPending) return;
		
		// The Received tab is matched by index and the Sent tab by identity. Each replaces the title
		// and lays out again before switching content.
		if(((BlockView)widget).getFocusIndex() == 0 && currentTab != receivedTab) {
			// The currentTab check keeps a refocus of the shown tab from reloading it. The title
			// gets a new label instead of setText, and requestBuild lays it out again.
			currentTab = receivedTab;
			title = new TextLabel(StringTable.getString((short) 78),
					Fonts.fontBoldMedium);
			this.requestBuild();
			
			((DirectMessagesScreen)super.owner).showReceived();
		} else if(((BlockView)widget).getFocused() == sentTab && currentTab != sentTab) {
			currentTab = sentTab;
			title = new TextLabel(StringTable.getString((short) 79),
					Fonts.fontBoldMedium);
			this.requestBuild();
			
			((DirectMessagesScreen)super.owner).showSent();
		}
	}
	
	public final void commandAction(SoftKeyCommand command, byte action) {
		// Actions 1 and 4 are ignored. Any other action triggers the command.
		if(action == 1 || action == 4) return;
		
		// Commands are matched against this list's own back and refresh instances.
		if(command.equals(backCommand)) {
			((DirectMessagesScreen)super.owner).goBack();
		} else if(command.equals(refreshCommand)) {
			// The refresh clears the current tab's cached messages before reloading that tab.
			if (currentTab == receivedTab) {
				// Received tab.
				AppState.getInstance().setReceivedMessages((DirectMessage[]) null);
				((DirectMessagesScreen)super.owner).showReceived();
			} else {
				// Sent tab.
				AppState.getInstance().setSentMessages((DirectMessage[]) null);
				((DirectMessagesScreen)super.owner).showSent();
			}
		}
	}
	
	// Static accessors for the soft key targets.
	
	static SoftKeyCommand getBackCommand(DirectMessageList screen) {
		// Used by DirectMessageListFilter, which cannot read the private fields.
		return screen.backCommand;
	}
	
	static SoftKeyCommand getRefreshCommand(DirectMessageList screen) {
		return screen.refreshCommand;
	}

}
