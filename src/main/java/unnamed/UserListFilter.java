package unnamed;

final class UserListFilter extends SoftKeyFilter {
    private final UserListView owner;

    UserListFilter(UserListView screen) {
        this.owner = screen;
    }

    /**
     * Swaps the owner's primary command for its alternate command on the given screen, and returns
     * that same screen.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        screen.removeCommand(UserListView.getBackCommand(this.owner));
        screen.addCommand(this.owner.actionCommand);
        return screen;
    }
}
