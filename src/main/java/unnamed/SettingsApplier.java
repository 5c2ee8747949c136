package unnamed;

final class SettingsApplier extends ToggleFilter {
    private final TweetDetailScreen source;

    SettingsApplier(TweetDetailScreen source) {
        this.source = source;
    }

    public final CommandScreen transform(CommandScreen screen) {
        // When active the alternate command is swapped for the primary one.
        if(TweetDetailScreen.isOtherUser(this.source)) {
            screen.removeCommand(TweetDetailScreen.getProfileCommand(this.source));
            screen.addCommand(TweetDetailScreen.getCloseCommand(this.source));
        }
        else {
            // Inactive: the hasCommand result is discarded.
            screen.removeCommand(null);
            screen.hasCommand(TweetDetailScreen.getCloseCommand(this.source));
        }

        return screen;
    }
}
