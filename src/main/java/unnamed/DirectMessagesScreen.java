package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Owns the home, timeline and login screens and switches between them; the home screen is current
 * at start.
 */
public final class DirectMessagesScreen extends Screen {
  private DirectMessageView homeScreen;
  private DirectMessageList timelineScreen;
  private UserListView loginScreen;
  public String lastStatus;

  /**
   * Static accessors let background tasks reach the private screens.
   */
  static UserListView getLoginScreen(DirectMessagesScreen controller) {
    return controller.loginScreen;
  }

  static DirectMessageList getTimelineScreen(DirectMessagesScreen controller) {
    return controller.timelineScreen;
  }

  public DirectMessagesScreen() {
    this.lastStatus = null;
    this.homeScreen = new DirectMessageView(this);
    this.timelineScreen = new DirectMessageList(this);
    this.loginScreen = new UserListView(this);
    this.showChild(this.homeScreen);
  }

  /**
   * Passing null clears the user shown; the home screen is only set current when it is not already
   * current, so no redundant switch happens.
   */
  public final void show(TwitterUser user) {
    this.homeScreen.setUser(user);
    if(this.getContent() != this.homeScreen) {
      this.showChild(this.homeScreen);
    }

  }

  /**
   * The status bar is shown before the task is queued, so it is visible while the task runs.
   */
  public final void openUser(String userName) {
    RecipientsTask task = new RecipientsTask(this, userName);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show2();
    TaskQueue.enqueue(task);
  }

  public final void showHome() {
    DirectMessagesTask task = new DirectMessagesTask(this);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show2();
    TaskQueue.enqueue(task);
    // The timeline screen is pushed at most once, so repeated calls do not stack copies of it.
    if(this.getContent() != this.timelineScreen) {
      this.showChild(this.timelineScreen);
    }

  }

  public final void showTimeline() {
    SentMessagesTask task = new SentMessagesTask(this);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show2();
    TaskQueue.enqueue(task);
    if(this.getContent() != this.timelineScreen) {
      this.showChild(this.timelineScreen);
    }

  }

  public final void search(String first, String second) {
    DirectMessageTask task = new DirectMessageTask(this, first, second);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show2();
    TaskQueue.enqueue(task);
  }

  /**
   * Back from the login or timeline screen returns home with no user; back on the home screen pops
   * its list to the top entry.
   */
  public final void goBack() {
    if(this.getContent() == this.loginScreen) {
      this.show(null);
    } else if(this.getContent() == this.homeScreen) {
      MainView.getInstance().getHomeTab().showChild(MainView.getInstance().getHomeTab().getTimelineScreen());
    } else if(this.getContent() == this.timelineScreen) {
      this.show(null);
    }

  }

  /**
   * Keeps the home screen's status text so it can be read back later through lastStatus.
   */
  public final void saveState() {
    this.lastStatus = this.homeScreen.getStatusText();
  }

  /**
   * Clears the composer after a send; the sent messages are loaded again next time.
   */
  public final void onRequestDone() {
    this.lastStatus = null;
    this.homeScreen.setUser(null);
    AppState.getInstance().setCategories((DirectMessage[]) null);
  }
}
