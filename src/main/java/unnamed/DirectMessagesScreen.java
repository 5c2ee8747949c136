package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Owns the message composer, the message list and the recipient list and switches between them;
 * the composer is current at start.
 */
public final class DirectMessagesScreen extends Screen {
  private DirectMessageView composerView;
  private DirectMessageList messageList;
  private UserListView recipientList;
  /**
   * Null when no draft is kept. saveDraft sets it and a finished send clears it.
   */
  public String draftText;

  /**
   * Static accessors let background tasks reach the private screens.
   */
  static UserListView getRecipientList(DirectMessagesScreen controller) {
    return controller.recipientList;
  }

  static DirectMessageList getMessageList(DirectMessagesScreen controller) {
    return controller.messageList;
  }

  public DirectMessagesScreen() {
    this.draftText = null;
    // All three views are built once and reused; switching only changes which one is shown.
    this.composerView = new DirectMessageView(this);
    this.messageList = new DirectMessageList(this);
    this.recipientList = new UserListView(this);
    this.showChild(this.composerView);
  }

  /**
   * Passing null clears the user shown; the composer is only set current when it is not already
   * current, so no redundant switch happens.
   */
  public final void showComposer(TwitterUser user) {
    this.composerView.setUser(user);
    if(this.getContent() != this.composerView) {
      this.showChild(this.composerView);
    }

  }

  /**
   * The status bar is shown before the task is queued, so it is visible while the task runs.
   */
  public final void loadRecipients(String userId) {
    RecipientsTask task = new RecipientsTask(this, userId);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show();
    TaskQueue.enqueue(task);
  }

  public final void showReceived() {
    // A load is queued on every call, even when the list is already shown. The task decides
    // whether the AppState cache is used.
    DirectMessagesTask task = new DirectMessagesTask(this);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show();
    TaskQueue.enqueue(task);
    // The message list is pushed at most once, so repeated calls do not stack copies of it.
    if(this.getContent() != this.messageList) {
      this.showChild(this.messageList);
    }

  }

  public final void showSent() {
    // Same order as showReceived, but for the sent messages.
    SentMessagesTask task = new SentMessagesTask(this);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show();
    TaskQueue.enqueue(task);
    if(this.getContent() != this.messageList) {
      this.showChild(this.messageList);
    }

  }

  public final void sendMessage(String text, String userId) {
    // Nothing is checked here; DirectMessageView tests the recipient and the text before calling.
    DirectMessageTask task = new DirectMessageTask(this, text, userId);
    App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
    App.display.loadingOverlay.show();
    TaskQueue.enqueue(task);
  }

  /**
   * Back from the recipient list or the message list returns to the composer with no user; back on
   * the composer returns the home tab to its timeline screen.
   */
  public final void goBack() {
    if(this.getContent() == this.recipientList) {
      this.showComposer(null);
    } else if(this.getContent() == this.composerView) {
      // Leaving the composer hands the home tab back to its timeline; this screen keeps its state.
      MainView.getInstance().getHomeTab().showChild(MainView.getInstance().getHomeTab().getTimelineScreen());
    } else if(this.getContent() == this.messageList) {
      this.showComposer(null);
    }

  }

  /**
   * Keeps the composer's text so it can be read back later through draftText.
   */
  public final void saveDraft() {
    // Needs the composer's setUser to have run, since getMessageText reads the composer.
    this.draftText = this.composerView.getMessageText();
  }

  /**
   * Clears the composer after a send; the sent messages are loaded again next time.
   */
  public final void onRequestDone() {
    this.draftText = null;
    // The draft is cleared first, so setUser builds an empty composer instead of restoring the old
    // text.
    this.composerView.setUser(null);
    // Null marks the sent list as not loaded, as the refresh command in DirectMessageList does.
    AppState.getInstance().setSentMessages((DirectMessage[]) null);
  }
}
