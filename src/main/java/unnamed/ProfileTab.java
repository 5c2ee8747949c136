/*
 * Keeps one profile view and one user list and switches which of them is shown. showUser stores
 * the user and passes it on to the view. loadStatuses shows the loading overlay and queues a
 * UserTimelineTask. showUsers reads the stored user's screen name, so showUser must run first. The
 * static accessors let package code reach the stored user and the view.
 */
package unnamed;

public final class ProfileTab extends Screen {
  private ProfileView profileView = new ProfileView(this);
  private UserListView userList = new UserListView(this);
  private TwitterUser user;

  public ProfileTab() {
    showChild(profileView);
  }
 
  public final void refresh()
  {
    profileView.sidePanel.notifyListeners();
  }
  
  public final void pause() {
    profileView.onHidden();
  }
  
  public final void showUser(TwitterUser user) {
    this.user = user;
    profileView.showUser(this.user);
  }
  
  public final void showProfileView() {
    showChild(profileView);
  }
  
  public final void loadStatuses() {
    UserTimelineTask task = new UserTimelineTask(this);    
    App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
    App.display.loadingOverlay.show();
    TaskQueue.enqueue(task);    
  }
  
  public final void showUsers(TwitterUser[] users, int kind) {
    // A null user from a skipped showUser throws NullPointerException here.
    userList.showUsers(users, kind, user.getScreenName());
    // The list is made the child only when it is not already the shown content.
    if (getContent() != userList) {
      showChild(userList);
    }
  }

  public final void refreshOwnCount() {
    profileView.refreshOwnInfo();
  }

  public final void removeSelected() {
    profileView.removeSelected();
  }

  static TwitterUser getUser(ProfileTab screen) {
    return screen.user;
  }

  static ProfileView getProfileView(ProfileTab screen) {
    return screen.profileView;
  }
}
