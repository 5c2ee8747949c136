package unnamed;

public final
class MainContainer extends Container {

    private TimelineScreen layout;
    private MainController itemList;

    public MainContainer() {
        layout = new TimelineScreen();
        itemList = new MainController();
        showChild(layout);
    }

    public final void refresh() {
        layout.refresh();
    }

    public final TimelineScreen getLayout() {
        return layout;
    }

    public final MainController getItemList() {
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
