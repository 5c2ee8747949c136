package unnamed;

public final class HomeScreen2 extends Screen {
  private UserPanel list = new UserPanel(this);
  private LoginScreen timeline = new LoginScreen(this);
  private TwitterUser model;

  public HomeScreen2() {
    showChild(list);
  }
 
  public final void refresh()
  {
    list.content.notifyListeners();
  }
  
  public final void pause() {
    list.pause();
  }
  
  public final void setModel(TwitterUser model) {
    this.model = model;
    list.setModel(this.model);
  }
  
  public final void resume() {
    showChild(list);
  }
  
  public final void loadInBackground() {
    UserFetchTask task = new UserFetchTask(this);    
    App.instance.loadingScreen.setMessage(Strings2.getString((short) 2));
    App.instance.loadingScreen.show();
    TaskQueue.enqueue(task);    
  }
  
  public final void updateItems(TwitterUser[] users, int limit) {
    timeline.setItems(users, limit, model.getScreenName());
    if (getContent() != timeline) {
      replaceChild(timeline);
    }
  }

  static TwitterUser getModel(HomeScreen2 screen) {
    return screen.model;
  }

  static UserPanel getList(HomeScreen2 screen) {
    return screen.list;
  }
}
