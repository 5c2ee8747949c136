package unnamed;

final class StyleDecorator extends ToggleFilter {
    private final TimelineScreen2 settings;

    StyleDecorator(TimelineScreen2 settings) {
        this.settings = settings;
    }

    /**
     * Swaps the settings' left command for its right one on the given screen and returns that same
     * screen.
     */
    public final CommandScreen transform(CommandScreen screen) {
        screen.removeCommand(TimelineScreen2.getLeftButton(this.settings));
        screen.addCommand(TimelineScreen2.getRightButton(this.settings));
        return screen;
    }
}
