package unnamed;

public final
class HomeTab extends Container {

    private HomeTimelineScreen timelineScreen;
    private DirectMessagesScreen messagesScreen;

    /**
     * Both screens are built here, but only the timeline is shown. The messages screen appears
     * only through showMessageComposer.
     */
    public HomeTab() {
        timelineScreen = new HomeTimelineScreen();
        messagesScreen = new DirectMessagesScreen();
        showChild(timelineScreen);
    }

    /**
     * Only the timeline screen is refreshed; the messages screen is left as it is.
     */
    public final void refresh() {
        timelineScreen.refresh();
    }

    public final HomeTimelineScreen getTimelineScreen() {
        return timelineScreen;
    }

    public final DirectMessagesScreen getMessagesScreen() {
        return messagesScreen;
    }

    /**
     * The messages screen is given the user before it is shown. It is swapped in only when it is not
     * already the content.
     */
    public final void showMessageComposer(TwitterUser entry) {
        messagesScreen.showComposer(entry);
        if (getContent() != messagesScreen) {
            showChildSilently(messagesScreen);
        }
    }
}
