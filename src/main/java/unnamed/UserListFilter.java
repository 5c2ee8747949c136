package unnamed;

/**
 * Soft key filter for a user list view; it changes the model it receives in place.
 */
final class UserListFilter extends SoftKeyFilter {
    private final UserListView owner;

    UserListFilter(UserListView owner) {
        this.owner = owner;
    }

    /**
     * Swaps the owner's back command for its refresh command on the given screen, and returns
     * that same screen.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        screen.setRightCommand(UserListView.getBackCommand(this.owner));
        screen.addCommand(this.owner.refreshCommand);
        return screen;
    }
}
