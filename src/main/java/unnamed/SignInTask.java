package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

/**
 * Restores a saved login at startup and opens the main screen on success, otherwise the home
 * screen.
 */
final class SignInTask
extends QueuedTask {
    SignInTask() {
        super((byte) 0);
    }

    protected final Object compute() {
        try {
            // If the IMSI changed, the saved token is cleared so a different SIM never reuses
            // another account.
            if (!UpdateScreen.checkImsiChanged()) {
                OAuthToken oAuthToken;
                if ((oAuthToken = OAuthToken.restoreFrom(Midlet.recordStore, 9)) != null) {
                    AccountStore.getInstance().setToken(oAuthToken);
                    AccountStore.getInstance().setConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
                    SignedHttpClient.initParams();
                    String string2 = Midlet.recordStore.readString(11);
                    UserInfoRequest userInfoRequest = new UserInfoRequest(string2);
                    int n = 0;
                    // Each request is tried at most twice; any status other than 200 after that
                    // ends the sign-in.
                    while (n < 2) {
                        userInfoRequest.requestUser();
                        if (userInfoRequest.status == 200) break;
                        ++n;
                    }
                    if (userInfoRequest.status != 200) {
                        new StringBuffer().append("").append(userInfoRequest.status);
                        throw new Exception();
                    }
                    AppState.getInstance().setSelected(userInfoRequest.info);
                    String string3 = userInfoRequest.info.getUserId();
                    FriendsPager friendsPager = new FriendsPager(string3);
                    int n2 = 0;
                    while (n2 < 2) {
                        friendsPager.fetchPage();
                        if (friendsPager.statusCode == 200) break;
                        ++n2;
                    }
                    if (friendsPager.statusCode != 200) {
                        throw new Exception();
                    }
                    AppState.getInstance().setStatuses(friendsPager.getUsers());
                }
            } else {
                OAuthToken.clearStored(Midlet.recordStore);
            }
        }
        catch (Exception var1) {
            // On failure the selected user is cleared, which sends the flow to the home screen.
            AppState.getInstance().setSelected((TwitterUser)null);
        }
        if (AppState.getInstance().getSelected() != null) {
            Midlet.showMainScreen();
        } else {
            App.display.loadingOverlay.hide();
            App.display.getRoot().showChild(new SignInScreen());
        }
        return null;
    }
}
