package unnamed;

final class UserListFilter extends SoftKeyFilter {
    private final UserListView owner;

    UserListFilter(UserListView screen) {
        this.owner = screen;
    }

    /**
     * Puts the owner's back command on the right soft key of the given screen, adds its action
     * command to the list, and returns that same screen.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        screen.setRightCommand(UserListView.getBackCommand(this.owner));
        screen.addCommand(this.owner.actionCommand);
        return screen;
    }
}
