/*
 * Runs the start-up sign-in: when the SIM check reports no change and a token is stored, it
 * restores the OAuth credentials, fetches the saved user and then that user's friends, storing
 * both in AppState. A changed SIM clears the stored token instead. Any exception clears the
 * selected user. The last step opens the main screen when a user is selected, or else the sign-in
 * screen.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

final class SignInTask
extends QueuedTask {
    SignInTask() {
        super((byte) 0);
    }

    protected final Object compute() {
        try {
            if (!UpdateScreen.checkImsiChanged()) {
                OAuthToken token;
                if ((token = OAuthToken.restoreFrom(Midlet.recordStore, 9)) != null) {
                    AccountStore.getInstance().setToken(token);
                    AccountStore.getInstance().setConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
                    SignedHttpClient.initOAuthParams();
                    String userId = Midlet.recordStore.readString(11);
                    UserInfoRequest userInfoRequest = new UserInfoRequest(userId);
                    int n = 0;
                    // Each request gets at most two tries; a status other than 200 after the
                    // second try throws, and the catch turns that into a cleared selection.
                    while (n < 2) {
                        userInfoRequest.requestUser();
                        if (userInfoRequest.status == 200) break;
                        ++n;
                    }
                    if (userInfoRequest.status != 200) {
                        throw new Exception();
                    }
                    AppState.getInstance().setSelected(userInfoRequest.user);
                    String selectedUserId = userInfoRequest.user.getUserId();
                    FriendsPager friendsPager = new FriendsPager(selectedUserId);
                    int n2 = 0;
                    while (n2 < 2) {
                        friendsPager.fetchPage();
                        if (friendsPager.statusCode == 200) break;
                        ++n2;
                    }
                    if (friendsPager.statusCode != 200) {
                        throw new Exception();
                    }
                    AppState.getInstance().setFriends(friendsPager.getUsers());
                }
            } else {
                OAuthToken.clearStored(Midlet.recordStore);
            }
        }
        catch (Exception e) {
            AppState.getInstance().setSelected(null);
        }
        if (AppState.getInstance().getSelected() != null) {
            Midlet.showMainScreen();
        } else {
            // The loading overlay is hidden explicitly before the sign-in screen is shown.
            App.display.loadingOverlay.hide();
            App.display.getRoot().showChild(new SignInScreen());
        }
        return null;
    }
}
