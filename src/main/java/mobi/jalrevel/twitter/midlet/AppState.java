/*
 * Holds the app's shared session data in one lazily created instance: the selected user, the
 * friend and follower lists, received and sent direct messages, a timezone offset and an HTTP
 * client. The list getters and setters store and return the array references exactly as passed.
 * getInstance builds the object and its CookieHttpClient on the first call. setSelected also
 * pushes a non-null user to MainView's profile tab.
 */
package mobi.jalrevel.twitter.midlet;

import unnamed.CookieHttpClient;
import unnamed.MainView;
import unnamed.DirectMessage;
import unnamed.TwitterUser;

public final class AppState { 

    /**
     * Null until the first getInstance call, then kept for the life of the class.
     */
    private static AppState instance = null; // classe singleton

    private TwitterUser selected = null; // utente selezionato

    private TwitterUser[] friends = null;
    private TwitterUser[] followers = null;

    private DirectMessage[] receivedMessages = null;
    private DirectMessage[] sentMessages = null;

    /**
     * Midlet.startApp sets this from record 8, or to CalendarTime.defaultOffset when that record
     * is empty or cannot be read or parsed.
     */
    public int timezoneOffset = 0;

    public CookieHttpClient httpClient;
    public boolean friendsTruncated;

    private AppState() {
        // classe singleton
    }

    public final DirectMessage[] getReceivedMessages() {
        return this.receivedMessages;
    }

    public final void setReceivedMessages(DirectMessage[] messages) {
        this.receivedMessages = messages;
    }

    public final DirectMessage[] getSentMessages() {
        return this.sentMessages;
    }

    public final void setSentMessages(DirectMessage[] messages) {
        this.sentMessages = messages;
    }

    public final TwitterUser[] getFriends() {
        return this.friends;
    }

    public final void setFriends(TwitterUser[] users) {
        this.friends = users;
    }

    public final TwitterUser[] getFollowers() {
        return this.followers;
    }

    public final void setFollowers(TwitterUser[] users) {
        this.followers = users;
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance and one HTTP client.
     */
    public static synchronized AppState getInstance() {
        if (AppState.instance == null) {
            AppState.instance = new AppState();
            AppState.instance.httpClient = new CookieHttpClient();
        }
        return AppState.instance;
    }

    public final TwitterUser getSelected() {
        return this.selected;
    }

    public final void setSelected(TwitterUser user) {
        this.selected = user;

        // A null user is stored but the profile tab is not updated, so the tab keeps showing the
        // last non-null user.
        if (this.selected != null) {
            MainView.getInstance().getProfileTab().showUser(user);
        }
    }
}
