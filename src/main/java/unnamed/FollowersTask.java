package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Loads a user's followers, caching the list when it is the selected account's own.
 */
final class FollowersTask extends QueuedTask {
  private final String userName;
  private final MainView owner;

  FollowersTask(MainView owner, String userName) {
    super((byte)0);
    this.owner = owner;
    this.userName = userName;
  }

  protected final Object compute() {
    try {
      TwitterUser[] users = null;
      boolean isOwnUser = this.userName.equals(AppState.getInstance().getSelected().getUserId());
      boolean loaded = false;
      String suffix;
      // The selected account's list is fetched only on the first call; after that it comes from
      // the session cache.
      if(isOwnUser && AppState.getInstance().getMessages() == null) {
        FollowersLoader loader;
        (loader = new FollowersLoader(this.userName)).fetchNext();
        suffix = "";
        // A status of -1 and any non-200 code show different messages.
        if(loader.statusCode == -1) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else if(loader.statusCode != 200) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else {
          // The list is cached only after a 200 response, so a failed fetch is retried next time.
          loaded = true;
          users = loader.getUsers();
          AppState.getInstance().setMessages(users);
        }
      } else if(isOwnUser && AppState.getInstance().getMessages() != null) {
        loaded = true;
        users = AppState.getInstance().getMessages();
      } else {
        FollowersLoader loader;
        (loader = new FollowersLoader(this.userName)).fetchNext();
        suffix = "";
        if(loader.statusCode == -1) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else if(loader.statusCode != 200) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else {
          loaded = true;
          users = loader.getUsers();
        }
      }

      // Views 1 and 3 are used for own and other users; nothing is updated when loading fails.
      if(loaded) {
        this.owner.lastQuery = this.userName;
        if(this.userName.equals(AppState.getInstance().getSelected().getUserId())) {
          MainView.updateTimeline(this.owner, users, 1);
        } else {
          MainView.updateTimeline(this.owner, users, 3);
        }
      }
    } catch (Exception e) {
      MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
      AppCanvas.getInstance().showMessages();
      return null;
    } finally {
      App.display.loadingOverlay.hide2();
    }

    return null;
  }
}
