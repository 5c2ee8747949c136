package unnamed;

final class DirectMessageListFilter extends SoftKeyFilter {
    private final DirectMessageList settings;

    DirectMessageListFilter(DirectMessageList settings) {
        this.settings = settings;
    }

    /**
     * Puts the settings' left button on the right soft key of the given screen, adds its right button
     * to the list, and returns that same screen.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        screen.setRightCommand(DirectMessageList.getLeftButton(this.settings));
        screen.addCommand(DirectMessageList.getRightButton(this.settings));
        return screen;
    }
}
