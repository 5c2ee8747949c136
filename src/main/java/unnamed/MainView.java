package unnamed;

import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;

/**
 * <p>
 * Main view: a tab bar with four tab panels and the screens shown in the
 * content area.
 * </p>
 * <p>
 * Also handles the three commands that are attached to the tab bar and
 * starts the tasks that load new contents for the screens.
 * </p>
 */
public final class MainView extends Container implements SoftKeyListener  {

	/**
	 * Pointer the view singleton.
	 */
	private static MainView  instance;

	/**
	 * <p>Synchronized singleton getter.</p>
	 *
	 * @return The view instance.
	 */
	public static synchronized MainView getInstance(){
		// Lazily created on first call; the method lock ensures concurrent callers never build two
		// views.
		if (instance == null){
			instance = new MainView();
		}
		return instance;
	}


	/*
	 * ==================================================================================
	 * 
	 * VIEW
	 * 
	 * ==================================================================================
	 */

	// TABS

	/**
	 * The screen that holds the commands of the tab bar.
	 */
	private SoftKeyModel     tabs;


	// ITEMS

	/**
	 * Pane for switching to the Search view.
	 */
	private Focusable           searchTabPanel;

	/**
	 * Pane for switching to the Timeline view.
	 */
	private Focusable           homeTabPanel;

	/**
	 * Pane for switching to the Profile view.
	 */
	private Focusable           profileTabPanel;

	/**
	 * Pane for switching to the Messages view.
	 */
	private Focusable           messagesTabPanel;

	// CONTENTS

	/**
	 * Container of the home view.
	 */
	private HomeTab        homeTab;

	/**
	 * Container of the profile view.
	 */
	private ProfileTab     profileTab;

	/**
	 * Container of the search view.
	 */
	private SearchScreen     searchScreen;

	// MENU ITEMS

	/**
	 * Asks for confirmation and closes the application.
	 */
	private SoftKeyCommand             exitCommand;

	/**
	 * Opens the settings form.
	 */
	private SoftKeyCommand             settingsCommand;

	/**
	 * Shows the search view.
	 */
	private SoftKeyCommand            searchCommand;


	/*
	 * ==================================================================================
	 * 
	 * INTERNAL STATE
	 * 
	 * ==================================================================================
	 */

	/**
	 * Is it the first time {@link #buildChildren()} is called? If {@code true}
	 * the tab bar is shown.
	 */
	private boolean              firstShow  = true;

	/**
	 * The user whose following or followers list was last loaded, reused when a confirmation is
	 * answered.
	 */
	String                                       lastUserId  = "";


	// ====================================================================
	//  CONTENT PROVIDERS HELPERS
	// ====================================================================

	/**
	 * Refreshes the profile and home screens.
	 */
	public final void refreshCounts(){
		// Profile first, then home; both screens are refreshed on every call, whichever one is
		// shown.
		profileTab.refresh();
		homeTab.refresh();
	}

	// ====================================================================
	//  STATIC HELPERS
	// ====================================================================

	public static short profileList    = 1;

	/**
	 * The number of items in this tab row;
	 */
	private static int tabCount(){
		// Layout mode 1 gets one more slot in the tab row than any other mode.
		if(AppCanvas.getInstance().getLayoutMode()==1){
			return 3;
		}
		return 2;
	}


	// ====================================================================
	//  CONSTRUCTORS
	// ====================================================================

	/**
	 * Default and only constructor.
	 */
	private MainView(){
		// SUPER
		super.setContext(tabCount(),new TabBar(this));
		// THIS
		
		// TABS AND SIZE 
		tabs = CacheSlot.newCommandList();
		tabs.clearNumbering();
		// Kind 18: the left soft key opens the command list, whatever the layout mode.
		tabs.setKind(18);
		// GLOBAL COMMANDS
		exitCommand = new SoftKeyCommand(StringTable.getString((short) 3),0, this);
		settingsCommand = new SoftKeyCommand(StringTable.getString((short) 4),1, this);
		searchCommand = new SoftKeyCommand(StringTable.getString((short) 73),1, this);
		tabs.addCommand(exitCommand);
		tabs.addCommand(settingsCommand);
		tabs.addCommand(searchCommand);
		
		//TABS ITEMS
		SoftKeyFilter tabFilter = SoftKeyFilter.fromFilter(tabs);
		// The tab bar is built from the command screen, so the three commands must be added before
		// this call.
		super.setSoftKeys(tabFilter);
		//PANELS
		searchTabPanel = new StaticItem();
		homeTabPanel = new Focusable();
		profileTabPanel = new Focusable();
		messagesTabPanel = new AlwaysOnToggle();
		
		// HOME
		homeTab = new HomeTab();
		// PROFILE
		profileTab = new ProfileTab();
		// SEARCH
		searchScreen = new SearchScreen();						  
		//  SETTING ITEMS
		OrderedMap tabMap = new OrderedMap(4);
		// Search and messages map to bare placeholder objects, so only home and profile have real
		// content; the map keeps insertion order, which sets the tab order.
		tabMap.put(searchTabPanel,new Object());
		tabMap.put(homeTabPanel,homeTab);
		tabMap.put(profileTabPanel,profileTab);
		tabMap.put(messagesTabPanel,new Object());
	
		super.setItems(tabMap);
		// The home tab is the first content shown after construction.
		this.showChild(homeTab);
	}


	/**
	 * Shows the tab bar whenever the display is inactive, and always on the first call. Both
	 * conditions can hold at once, in which case showTabs runs twice.
	 */
	public final void buildChildren(){
		if (!AppCanvas.getInstance().isEnabled()){
			showTabs();
		}
		if (firstShow){
			firstShow = false;
			showTabs();
		}
	}

	private void showTabs(){
		// The display is marked active before the tab screen is set current, so the next
		// buildChildren call skips the first branch.
		AppCanvas.getInstance().setEnabled(true);
		AppCanvas.getInstance().setCurrent(tabs);
	}

	// ====================================================================
	//  LAYOUT
	// ====================================================================
	/**
	 * Lays out the tab panels and the tab bar background.
	 */
	public final void onLayout(){
		int tabBg;
		int tabFocusedBg;
		int tabSelectedBg;
		int searchTabBg;
		int messagesTabBg;
		Image barImage;
		int barWidth,barHeight;
		// Layout mode 1 and the other mode use separate image ids. In mode 1 the bar takes its
		// width from image 17 and the full display height; otherwise it takes the full display
		// width and the height of image 18, with no bar image.
		if(AppCanvas.getInstance().getLayoutMode() == 1){
			tabBg = 11;
			tabFocusedBg = 15;
			tabSelectedBg = 13;
			searchTabBg = 19;
			messagesTabBg = 21;
			barImage = ImageCache.getImage((short) 17);
			barWidth = barImage.getWidth();
			barHeight = AppCanvas.getInstance().getHeight();
		}else{
			tabBg = 12;
			tabFocusedBg = 16;
			tabSelectedBg = 14;
			searchTabBg = 20;
			messagesTabBg = 22;
			Image rowImage = ImageCache.getImage((short) 18);
			barWidth = AppCanvas.getInstance().getWidth();
			barHeight = rowImage.getHeight();
			barImage = null;
		}
		// Recomputed on each layout, since the layout mode can change between calls.
		setTabLayout(tabCount());
		ImageField tabBarBackground = new ImageField(9355738,barWidth,barHeight,barImage);
		TextLabel homeLabel =new TextLabel(StringTable.getString((short) 72),Fonts.fontText);
		homeTabPanel.setEdges((short) tabBg,(short) tabFocusedBg,(short) tabSelectedBg);
		// The tab-selected image id is passed here as the first bounds argument, with -5 and -1,-1
		// as in the other panels.
		homeTabPanel.setFocusedState((short) tabSelectedBg,(short)-5,-1,-1);
		homeTabPanel.setContent(homeLabel);

		// Centring is applied only on 320-pixel-wide screens. Example: panel 100x30 and label
		// 40x10 give x = 50-20-4 = 26 and y = 15-5 = 10.
		if(App.display.getWidth()==320){		
			homeTabPanel.setPosition((homeTabPanel.getWidth2()/2)-(homeLabel.getWidth2()/2)-4,(homeTabPanel.getHeight2()/2)-(homeLabel.getHeight2()/2));
		}

		Panel profileLabel;
		// For ar_AR in layout mode 1, the profile label is a wrapped block ten pixels narrower
		// than the selected-tab image.
		if(StringTable.getInputLocale().id.equals("ar_AR") && AppCanvas.getInstance().getLayoutMode()==1){
			ImageDrawable front = ImageCache.createImageItem((short) tabSelectedBg);
			profileLabel =new TextBlock(front.getWidth2()-10,Fonts.fontText, StringTable.getString((short) 21));
		}else{
			String profileText =StringTable.getString((short) 21);
			if(StringTable.getInputLocale().id.equals("ar_AR")){
				// Rejoins the two halves with one space, dropping extra spaces after the first
				// one. If the text has no space, indexOf returns -1 and substring throws.
				String firstWord = profileText.substring(0, profileText.indexOf(" "));
				String otherWords = profileText.substring(profileText.indexOf(" "), profileText.length()).trim();
				profileText = firstWord +" "+ otherWords;
			}
			profileLabel = new TextLabel(profileText,Fonts.fontText);
		}
		profileTabPanel.setEdges((short) tabBg, (short) tabFocusedBg, (short) tabSelectedBg);
		profileTabPanel.setFocusedState((short) tabSelectedBg, (short)-5, -1, -1);
		profileTabPanel.setContent(profileLabel);
		if(App.display.getWidth()==320){
			profileTabPanel.setPosition((profileTabPanel.getWidth2()/2)-(profileLabel.getWidth2()/2)-4,(profileTabPanel.getHeight2()/2)-(profileLabel.getHeight2()/2));
		}
		searchTabPanel.setAllStates((short) searchTabBg, (short) searchTabBg, (short) searchTabBg, (short) searchTabBg, (short) searchTabBg,
				(short) searchTabBg, (short)  searchTabBg, (short) searchTabBg, (short)-5, -1, -1);

		messagesTabPanel.setAllStates((short) messagesTabBg,(short)  messagesTabBg, (short) messagesTabBg,(short)  messagesTabBg,(short)  messagesTabBg,
				  (short)messagesTabBg, (short)  messagesTabBg,  (short)messagesTabBg, (short)-5, -1, -1);
		if(AppCanvas.getInstance().getLayoutMode() ==1){
			// Mode 1 offset: image 43's height, plus twice scaleX(10), plus the search panel
			// height.
			int contentY = ImageCache.createImageItem((short) 43).getHeight2() + (TwitterUser.scaleX(10)<<1);
			contentY +=searchTabPanel.getHeight2();
			tabBar.setContent(tabBarBackground, TwitterUser.scaleY(9), contentY);
		}else{
			// The search panel's width is counted twice, standing in for the messages tab. The
			// detail content goes in the space left to the right of the tabs.
			int tabsWidth = (searchTabPanel.getWidth2()<<1) + profileTabPanel.getWidth2() + homeTabPanel.getWidth2();
			int contentX = AppCanvas.getInstance().getWidth() - tabsWidth;
			tabBar.setContent(tabBarBackground,contentX,TwitterUser.scaleY(3));
		}
	}

	public final HomeTab getHomeTab(){
		return homeTab;
	}

	public final ProfileTab getProfileTab(){
		return profileTab;
	}

	public final void showProfile(TwitterUser user){
		profileTab.showUser(user);
		profileTab.showProfileView();
		// Switches content only when the profile is not already shown, so an already visible view
		// is not shown again.
		if (super.getContent() != profileTab){
			showChild(profileTab);
		}
		App.display.repaint();
	}

	public final void showMessageComposer(TwitterUser items){
		homeTab.showMessageComposer(items);
		if (super.getContent() != homeTab){
			// Unlike showProfile, the home tab is shown silently.
			showChildSilently(homeTab);
		}
		App.display.repaint();
	}

	public final void loadFollowers(String name){
		FollowersTask t = new FollowersTask(this, name);
		App.display.loadingOverlay.setStatus(StringTable.getString((short)  2));
		App.display.loadingOverlay.show();
		TaskQueue.enqueue(t);
	}

	public final void loadFollowing(String name){
		FriendsTask t = new FriendsTask(this, name);
		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
		App.display.loadingOverlay.show();
		TaskQueue.enqueue(t);

	}

	public final void retweet(String id){
		RetweetTask t = new RetweetTask(id);
		App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
		App.display.loadingOverlay.show();
		TaskQueue.enqueue(t);
	}

	public final void unfollow(String name, BaseView lastView){
		DestroyFriendshipTask t = new DestroyFriendshipTask(name, lastView);
		App.display.loadingOverlay.setStatus(StringTable.getString((short)  2));
		App.display.loadingOverlay.show();
		TaskQueue.enqueue(t);
	}

	public final void follow(String name, BaseView lastView){
		CreateFriendshipTask t = new CreateFriendshipTask(name, lastView);
		App.display.loadingOverlay.setStatus(StringTable.getString((short)  2));
		App.display.loadingOverlay.show();
		TaskQueue.enqueue(t);
	}

	public final void deleteStatus(String statusId, short list) {
		try{
			// The exception is thrown and caught at once, so the catch block always runs and the
			// task is always enqueued.
			throw new Exception();
		}catch (Exception e) {
			DestroyStatusTask t = new DestroyStatusTask(this, statusId, list);
			App.display.loadingOverlay.setStatus(StringTable.getString((short)  2));
			App.display.loadingOverlay.show();
			TaskQueue.enqueue(t);
		}

	}

	// ====================================================================
	//  COMMANDS AND USER REQUESTS
	// ====================================================================

	public final void reloadFollowing(int choice){
		// Choice 0 clears the stored following list; it is reloaded with lastUserId
		// whatever the choice.
		if (choice == 0){
			AppState.getInstance().setFriends((TwitterUser[]) null);
		}
		loadFollowing(lastUserId);
	}


	public final void reloadFollowers(int choice){
		// Here it is choice 1 that clears the stored followers list; it is reloaded with lastUserId
		// whatever the choice.
		if (choice == 1){
			AppState.getInstance().setFollowers((TwitterUser[]) null);
		}
		loadFollowers(lastUserId);
	}


	public final void reloadRecipients(){
		// Throws if nothing is currently selected in AppState.
		homeTab.getMessagesScreen().loadRecipients(AppState.getInstance().getSelected().getUserId());
	}


	public final void commandAction(SoftKeyCommand cmd, byte type){
		// Only command type 2 is handled; every other type is ignored.
		if (type == 2){
			if(cmd.equals(exitCommand)){
				ExitListener exit = new ExitListener();
				// Sends the confirmation message and shows it; ExitListener acts on the answer.
				MessageDispatcher.getInstance().send("", StringTable.getString((short)68), 0,(byte) 10, exit);
				App.display.showMessages();
			}else if(cmd.equals(settingsCommand)){
				SettingsForm option = SettingsForm.getInstance();
				// The settings time zone is initialised before the form is shown.
				option.initTimeZone();
				App.display.getRoot().showChild(option);
			}else if(cmd.equals(searchCommand)){
				showChildSilently(searchScreen);
			}
		}
	}
	
	// ====================================================================
	//  STATIC HELPERS
	// ====================================================================	

	/**
	 * Updates the items of the profile view and shows it if it is not the
	 * current content.
	 *
	 * @param v   The items to show.
	 * @param cnt The number of items.
	 */
	static void showUserList(MainView that, TwitterUser[] v, int cnt){
		// Static form of showProfile's switch logic, taking the view explicitly.
		that.profileTab.showUsers(v, cnt);
		if (that.getContent() != that.profileTab){
			that.showChild(that.profileTab); 
		}
	}

}
