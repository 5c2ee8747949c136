package unnamed;

/**
 * Removes the owner's command and clears the default command on each screen it transforms.
 */
final class OwnerDecorator
extends ToggleFilter {
    private final ComposeScreen owner;

    OwnerDecorator(ComposeScreen ownerSource) {
        this.owner = ownerSource;
    }

    public final CommandScreen transform(CommandScreen commandScreen) {
        commandScreen.removeCommand(ComposeScreen.getOptionsItem(this.owner));
        commandScreen.setDefaultCommand(null);
        return commandScreen;
    }
}
