package unnamed;

final class DirectMessageListFilter extends SoftKeyFilter {
    private final DirectMessageList settings;

    DirectMessageListFilter(DirectMessageList settings) {
        this.settings = settings;
    }

    /**
     * Swaps the settings' left command for its right one on the given screen and returns that same
     * screen.
     */
    public final SoftKeyModel transform(SoftKeyModel screen) {
        screen.removeCommand(DirectMessageList.getLeftButton(this.settings));
        screen.addCommand(DirectMessageList.getRightButton(this.settings));
        return screen;
    }
}
