package unnamed;

final class DirectMessageListFilter extends SoftKeyFilter {
    private final DirectMessageList list;

    DirectMessageListFilter(DirectMessageList list) {
        this.list = list;
    }

    /**
     * Swaps the list's back command for its refresh command on the given screen and returns that same
     * screen.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        // Back goes on the right soft key and refresh is added as an extra command. The given
        // model is changed in place.
        screen.setRightCommand(DirectMessageList.getBackCommand(this.list));
        screen.addCommand(DirectMessageList.getRefreshCommand(this.list));
        return screen;
    }
}
