package unnamed;

public final
class HomeTab extends Container {

    private HomeTimelineScreen layout;
    private DirectMessagesScreen itemList;

    public HomeTab() {
        layout = new HomeTimelineScreen();
        itemList = new DirectMessagesScreen();
        showChild(layout);
    }

    public final void refresh() {
        layout.refresh();
    }

    public final HomeTimelineScreen getLayout() {
        return layout;
    }

    public final DirectMessagesScreen getItemList() {
        return itemList;
    }

    /**
     * The controller is given the entry before it is shown. It is swapped in only when it is not
     * already the content.
     */
    public final void addItem(TwitterUser entry) {
        itemList.show(entry);
        if (getContent() != itemList) {
            showChildSilently(itemList);
        }
    }
}
