package mobi.jalrevel.twitter.midlet;

import unnamed.CookieHttpClient;
import unnamed.MainView;
import unnamed.DirectMessage;
import unnamed.TwitterUser;

/**
 * Lazily created process-wide state: the selection, lists, timezone offset and HTTP client.
 */
public final class AppState { 

    private static AppState instance = null; // classe singleton

    private TwitterUser selected = null; // utente selezionato

    private TwitterUser[] statuses = null; // elenco stati
    private TwitterUser[] messages = null;

    private DirectMessage[] topics = null;
    private DirectMessage[] categories = null;

    public int timezoneOffset = 0;

    public CookieHttpClient config;
    public boolean loaded;

    private AppState() {
        // classe singleton
    }

    public final DirectMessage[] getTopics() {
        return this.topics;
    }

    public final void setTopics(DirectMessage[] topics) {
        this.topics = topics;
    }

    public final DirectMessage[] getCategories() {
        return this.categories;
    }

    public final void setCategories(DirectMessage[] categories) {
        this.categories = categories;
    }

    public final TwitterUser[] getStatuses() {
        return this.statuses;
    }

    public final void setStatuses(TwitterUser[] tweets) {
        this.statuses = tweets;
    }

    public final TwitterUser[] getMessages() {
        return this.messages;
    }

    public final void setMessages(TwitterUser[] messages) {
        this.messages = messages;
    }

    /**
     * Synchronized so that only one instance and one CookieHttpClient are ever created.
     */
    public static synchronized AppState getInstance() {
        if (AppState.instance == null) {
            AppState.instance = new AppState();
            AppState.instance.config = new CookieHttpClient();
        }
        return AppState.instance;
    }

    public final TwitterUser getSelected() {
        return this.selected;
    }

    /**
     * Setting null only clears the field and leaves the timeline view untouched. A non-null user
     * also creates MainView if it does not exist yet.
     */
    public final void setSelected(TwitterUser user) {
        this.selected = user;

        if (this.selected != null) {
            MainView.getInstance().getProfileTab().showUser(user);
        }
    }
}
