/*
 * Loads a user's friend list and shows it in the owner view. For the selected account the list is
 * fetched once and cached in AppState, and later runs reuse the cache; any other user is fetched
 * on every run. A -1 status, any other non-200 status, or an exception posts an error message and
 * shows the message screen, and the loading overlay is hidden on every exit.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

final class FriendsTask extends QueuedTask {
  private final String userId;
  private final MainView owner;

  FriendsTask(MainView owner, String userId) {
    super((byte)0);
    this.owner = owner;
    this.userId = userId;
  }

  protected final Object compute() {
    try {
      boolean isOwnUser = this.userId.equals(AppState.getInstance().getSelected().getUserId());
      TwitterUser[] users = null;
      String suffix;
      // Fetches and caches only while the selected account's list is not yet cached.
      if(isOwnUser && AppState.getInstance().getFriends() == null) {
        FriendsPager pager;
        (pager = new FriendsPager(this.userId)).fetchPage();
        suffix = "";
        // -1 and other non-200 codes map to different message strings; in both cases users stays
        // null, so no list is shown.
        if(pager.statusCode == -1) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else if(pager.statusCode != 200) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else {
          users = pager.getUsers();
          AppState.getInstance().setFriends(users);
        }
      } else if(isOwnUser && AppState.getInstance().getFriends() != null) {
        users = AppState.getInstance().getFriends();
      } else {
        FriendsPager pager;
        (pager = new FriendsPager(this.userId)).fetchPage();
        suffix = "";
        if(pager.statusCode == -1) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else if(pager.statusCode != 200) {
          MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + suffix, 3, (byte)11, null);
          App.display.showMessages();
        } else {
          users = pager.getUsers();
        }
      }

      // lastUserId is set even when the fetch failed, unlike the followers task, which sets it only
      // on success.
      this.owner.lastUserId = this.userId;
      if(users != null) {
        // Mode 0 is used for the selected account's own list and 2 for any other user.
        if(this.userId.equals(AppState.getInstance().getSelected().getUserId())) {
          MainView.showUserList(this.owner, users, 0);
        } else {
          MainView.showUserList(this.owner, users, 2);
        }
      }
    } catch (Exception e) {
      // Any exception, from the fetch or from showing the list, reports the same string as a -1
      // status but passes 1 rather than 3 as the third argument.
      MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
      AppCanvas.getInstance().showMessages();
      return null;
    } finally {
      App.display.loadingOverlay.hide();
    }

    return null;
  }
}
