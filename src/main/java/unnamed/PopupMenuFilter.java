package unnamed;

/**
 * Soft key filter for a popup menu. It puts the menu's command on the right soft key.
 */
final class PopupMenuFilter extends SoftKeyFilter {
    private final PopupMenu source;

    PopupMenuFilter(PopupMenu source) {
        this.source = source;
    }

    /**
     * Changes the model passed in and returns that same object.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        // Forces kind 34 and clears the left command before putting the row's command on the right
        // soft key.
        screen.setKind(34);
        screen.setLeftCommand(null);
        screen.setRightCommand(PopupMenu.getCommand(this.source));
        return screen;
    }
}
