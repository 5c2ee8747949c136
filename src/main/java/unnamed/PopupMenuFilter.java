package unnamed;

final class PopupMenuFilter extends SoftKeyFilter {
    private final CenteredRow source;

    PopupMenuFilter(CenteredRow source) {
        this.source = source;
    }

    public final CommandScreen transform(CommandScreen screen) {
        // Forces a fixed height of 34 and clears the default command before removing the row's
        // command.
        screen.setHeight(34);
        screen.setDefaultCommand(null);
        screen.removeCommand(CenteredRow.getCommand(this.source));
        return screen;
    }
}
