package unnamed;

public final class ProfileTab extends Screen {
  private ProfileView list = new ProfileView(this);
  private UserListView timeline = new UserListView(this);
  private TwitterUser model;

  public ProfileTab() {
    showChild(list);
  }
 
  public final void refresh()
  {
    list.sidePanel.notifyListeners();
  }
  
  public final void pause() {
    list.onHidden();
  }
  
  public final void setModel(TwitterUser model) {
    this.model = model;
    list.showStatus(this.model);
  }
  
  public final void resume() {
    showChild(list);
  }
  
  public final void loadInBackground() {
    UserTimelineTask task = new UserTimelineTask(this);    
    App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
    App.display.loadingOverlay.show2();
    TaskQueue.enqueue(task);    
  }
  
  public final void updateItems(TwitterUser[] users, int limit) {
    timeline.showResults(users, limit, model.getScreenName());
    if (getContent() != timeline) {
      showChild(timeline);
    }
  }

  public final void attachContent() {
    list.refreshOwnInfo();
  }

  public final void removeSelected() {
    list.removeSelected();
  }

  static TwitterUser getModel(ProfileTab screen) {
    return screen.model;
  }

  static ProfileView getList(ProfileTab screen) {
    return screen.list;
  }
}
