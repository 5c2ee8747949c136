package unnamed;

public final class HomeScreen2 extends Screen {
  private TweetDetailScreen list = new TweetDetailScreen(this);
  private LoginScreen timeline = new LoginScreen(this);
  private TwitterUser model;

  public HomeScreen2() {
    showChild(list);
  }
 
  public final void refresh()
  {
    list.tweetBar.notifyListeners();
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

  static TwitterUser getModel(HomeScreen2 screen) {
    return screen.model;
  }

  static TweetDetailScreen getList(HomeScreen2 screen) {
    return screen.list;
  }
}
