package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Timeline screen with All and Replies tabs, a title, and back and refresh soft keys.
 */
public final class DirectMessageList extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList form;
	
	private BlockView menu;
	
	private ScrollingBackground header;
	
	private TextLabel title;
	
	private Focusable allTab;
	
	private Focusable repliesTab;
	
	private Focusable currentTab;
	
	private SoftKeyCommand leftButton;
	
	private SoftKeyCommand rightButton;
	
	
	public DirectMessageList(Screen owner) {
		super(owner);
		
		form = new ScrollableRowList((byte) 0);
		
		header = new ScrollingBackground();
		
		// The tab menu wraps from the last tab to the first and scrolls on its own.
		menu = new BlockView(this, true);
		menu.setVertical(true);
		menu.disableAutoFocus(true);
		
		// Menu items.
		
		// All tab.
		allTab = new Focusable();
		allTab.initDefaultStates();
		allTab.onLayout();
		// Both labels are sized with the All tab's width, so the two tabs get labels of the same
		// width.
		TextBlock allLabel = new TextBlock(allTab.getWidth2(), Fonts.fontMedium,
				StringTable.getString((short) 44));
		// Both labels are sized before the all tab gets its label.
		TextBlock repliesLabel = new TextBlock(allTab.getWidth2(), Fonts.fontMedium,
				StringTable.getString((short) 45));
		allTab.setContent(allLabel);
			
		// Replies tab.
		repliesTab = new Focusable();
		repliesTab.initDefaultStates();
		repliesTab.onLayout();
		repliesTab.setContent(repliesLabel);
			
		menu.addItem(allTab);
		menu.addItem(repliesTab);
		
		// Default tab is All.
		currentTab = allTab;
		
		title = new TextLabel(StringTable.getString((short) 78),
				Fonts.fontBoldMedium);
		
		leftButton = new SoftKeyCommand(StringTable.getString((short) 6),
				0, this);
		rightButton = new SoftKeyCommand(StringTable.getString((short) 9),
				4, this);
		
		DirectMessageListFilter decorator = new DirectMessageListFilter(this);
		
		this.setSoftKeyFilter(decorator);
	}
	
	public final void buildChildren() {
		int offsetX = 0;
		
		// Display mode 2 is landscape.
		if (AppCanvas.getInstance().getLayoutMode() == 2) {
			header.setX(getX());
			header.setY(getY());
			header.setY2(getY() + getHeight2());
			offsetX += header.getWidth2();
		} else {
			header.setX(getX());
			header.setY(getY());
			header.setY2(getHeight2());
			offsetX = header.getWidth2();
		}
		
		title.setX(getX() + offsetX + Sizes.getLargeSize());
		title.setY(getY() + Sizes.getSmallSize());
		
		final int color1 = 0xffffff;
		final int color2 = 0xcccccc;
		
		// The background spans the view width minus the header width, and is one tab high.
		DrawablePanel menuBackground =
			new DrawablePanel(ImageCache.createSprite(color1, color2, (short) 3,
					getWidth2() - header.getWidth2(), allTab.getHeight2()));
		
		menuBackground.setX(getX() + offsetX + Sizes.getLargeSize());
		menuBackground.setY(title.getY() + title.getHeight2() + Sizes.getSmallSize());
		
		// Example: a width of 240 and a tab width of 60 give an x of 120 - 62 = 58.
		menu.setHeader(menuBackground, (getWidth2() >> 1)
				- (allTab.getWidth2() + 2), -1, 5);
		
		menu.setX(getX() + offsetX + Sizes.getLargeSize());
		menu.setY(title.getY() + title.getHeight2() + Sizes.getSmallSize());
		
		form.setX(getX() + offsetX);
		form.setY(menu.getY() + menu.getHeight2() + Sizes.getSmallSize());
		
		// The offset is the height left below the menu. Example: height 320, getY() 0, menu bottom
		// 80, small size 4 gives 320 - 84 = 236.
		form.setHeight(getHeight2() - ((menu.getY() + menu.getHeight2() + Sizes.getSmallSize())
				- getY()));
		form.setWidth(getWidth2() - (offsetX + TwitterUser.scaleY(5)));
		
		// Focus cycles between the menu and the form, and starts in the form.
		this.linkRow(new FocusableWidget[] { menu, form });
		this.setFocusTarget(form);
		
		this.addChild(header);
		this.addChild(form);
		this.addChild(menu);
		this.addChild(title);
	}
	
	public final void onShown() {
		super.onShown();
		
		// Clear the action queue.
		ActionQueue.getInstance().clear();
	}
	
	public final void onHidden() {
		form.stopPending();
	}
	
	public final void showMessages(DirectMessage[] messages, boolean replies) {
		// The tab and the title follow the list shown; the tab already shown is not loaded again.
		currentTab = replies ? repliesTab : allTab;
		title.setText(StringTable.getString((short) (replies ? 79 : 78)));
		menu.focusItem(currentTab);
		form.clearRows();
		
		// A null array shows text 46 and no trailing row. Otherwise there is one row per message
		// plus a closing FillerRow row, which is the only row for an empty array.
		if(messages == null) {
			form.appendRow(new TextRow(StringTable.getString((short) 46)));
			return;
		}
		
		for(int i = 0; i < messages.length; i++) {
			DirectMessageRow item = new DirectMessageRow(messages[i], replies);
			form.appendRow(item);
		}
		
		form.appendRow(new FillerRow());
	}
	
	public final void showText(String text) {
		form.clearRows();
		
		// Display the content of the message.
		form.appendRow(new TextSection(text));
	}
	
	// ItemVisitor.visitItem()
	
	public final void visitItem(FocusableWidget widget, int type) {
		// Tab changes are ignored while Midlet.ready is true.
		if(Midlet.ready) return;
		
		// The All tab is matched by index and the Replies tab by identity. Each replaces the title
		// and lays out again before switching content.
		if(((BlockView)widget).getFocusIndex() == 0 && currentTab != allTab) {
			currentTab = allTab;
			title = new TextLabel(StringTable.getString((short) 78),
					Fonts.fontBoldMedium);
			this.requestBuild();
			
			DirectMessagesScreen parent = (DirectMessagesScreen)super.owner;
			parent.showHome();
		} else if(((BlockView)widget).getFocused() == repliesTab && currentTab != repliesTab) {
			currentTab = repliesTab;
			title = new TextLabel(StringTable.getString((short) 79),
					Fonts.fontBoldMedium);
			this.requestBuild();
			
			DirectMessagesScreen parent = (DirectMessagesScreen)super.owner;
			parent.showTimeline();
		}
	}
	
	// SoftKeyListener.commandAction()
	
	public final void commandAction(SoftKeyCommand item, byte style) {
		// Styles 1 and 4 are ignored. Any other style triggers the button's action.
		if(style == 1 || style == 4) return;
		
		if(item.equals(leftButton)) {
			DirectMessagesScreen parent = (DirectMessagesScreen)super.owner;
			parent.goBack();
		} else if(item.equals(rightButton)) {
			// The refresh clears the current tab's cached data (topics for All, categories for
			// Replies) before reloading that tab.
			if (currentTab == allTab) {
				DirectMessagesScreen parent = (DirectMessagesScreen)super.owner;
				// All tab.
				AppState.getInstance().setTopics((DirectMessage[]) null);
				parent.showHome();
			} else {
				DirectMessagesScreen parent = (DirectMessagesScreen)super.owner;
				// Replies tab.
				AppState.getInstance().setCategories((DirectMessage[]) null);
				parent.showTimeline();
			}
		}
	}
	
	// Static accessors for the soft key targets.
	
	static SoftKeyCommand getLeftButton(DirectMessageList screen) {
		return screen.leftButton;
	}
	
	static SoftKeyCommand getRightButton(DirectMessageList screen) {
		return screen.rightButton;
	}

}
