package unnamed;

final class OwnerTransform extends ToggleFilter {
    private final LoginScreen owner;

    OwnerTransform(LoginScreen screen) {
        this.owner = screen;
    }

    /**
     * Swaps the owner's primary command for its alternate command on the given screen, and returns
     * that same screen.
     */
    public final CommandScreen transform(CommandScreen screen) {
        screen.removeCommand(LoginScreen.getBackCommand(this.owner));
        screen.addCommand(this.owner.actionCommand);
        return screen;
    }
}
