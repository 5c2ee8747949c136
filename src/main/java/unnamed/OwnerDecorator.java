package unnamed;

/**
 * Removes the owner's command and clears the default command on each screen it transforms.
 */
final class OwnerDecorator
extends ToggleFilter {
    private final OwnerSource owner;

    OwnerDecorator(OwnerSource ownerSource) {
        this.owner = ownerSource;
    }

    public final CommandScreen transform(CommandScreen commandScreen) {
        commandScreen.removeCommand(OwnerSource.getCommand(this.owner));
        commandScreen.setDefaultCommand(null);
        return commandScreen;
    }
}
