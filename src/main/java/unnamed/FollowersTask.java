/*
 * Queued task that loads one user's followers and shows them as a list on the main view. For the
 * signed-in user the list is fetched once and then kept in AppState; any other user is fetched on
 * every run. A -1 status, any other non-200 code and any exception each post an error message. The
 * loading overlay is hidden on every exit.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

final class FollowersTask extends QueuedTask {
  private final String userId;
  private final MainView owner;

  FollowersTask(MainView owner, String userId) {
    super((byte)0);
    this.owner = owner;
    this.userId = userId;
  }

  protected final Object compute() {
    try {
      TwitterUser[] users = null;
      boolean isOwnUser = this.userId.equals(AppState.getInstance().getSelected().getUserId());
      boolean loaded = false;
      String suffix;
      // First request for the signed-in user: fetch the list, and store it only on status 200, so
      // later runs skip the network and a failed fetch is tried again next time.
      if(isOwnUser && AppState.getInstance().getFollowers() == null) {
        FollowersLoader loader;
        (loader = new FollowersLoader(this.userId)).fetchNext();
        suffix = "";
        // A status of -1 and any non-200 code show different messages.
        if(loader.statusCode == -1) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else if(loader.statusCode != 200) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else {
          loaded = true;
          users = loader.getUsers();
          AppState.getInstance().setFollowers(users);
        }
      } else if(isOwnUser && AppState.getInstance().getFollowers() != null) {
        loaded = true;
        users = AppState.getInstance().getFollowers();
      } else {
        FollowersLoader loader;
        (loader = new FollowersLoader(this.userId)).fetchNext();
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

      // Only a successful load records the user id on the owner and opens the list. The list kind
      // is 1 for the signed-in user and 3 for anyone else.
      if(loaded) {
        this.owner.lastUserId = this.userId;
        if(this.userId.equals(AppState.getInstance().getSelected().getUserId())) {
          MainView.showUserList(this.owner, users, 1);
        } else {
          MainView.showUserList(this.owner, users, 3);
        }
      }
    } catch (Exception e) {
      MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
      AppCanvas.getInstance().showMessages();
      return null;
    } finally {
      App.display.loadingOverlay.hide();
    }

    // The result is always null; the task works only through its side effects.
    return null;
  }
}
