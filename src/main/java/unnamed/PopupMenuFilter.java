package unnamed;

final class PopupMenuFilter extends SoftKeyFilter {
    private final PopupMenu source;

    PopupMenuFilter(PopupMenu source) {
        this.source = source;
    }

    public final SoftKeyModel transform(SoftKeyModel screen) {
        // Forces a fixed height of 34 and clears the default command before removing the row's
        // command.
        screen.setHeight(34);
        screen.setDefaultCommand(null);
        screen.removeCommand(PopupMenu.getCommand(this.source));
        return screen;
    }
}
