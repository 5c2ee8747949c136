package unnamed;

final class SettingsApplier extends Transform {
    private final Settings source;

    SettingsApplier(Settings source) {
        this.source = source;
    }

    public final CommandScreen transform(CommandScreen screen) {
        // When active the alternate command is swapped for the primary one.
        if(Settings.isActive(this.source)) {
            screen.removeCommand(Settings.getAlternateCommand(this.source));
            screen.addCommand(Settings.getPrimaryCommand(this.source));
        }
        else {
            // Inactive: the hasCommand result is discarded.
            screen.removeCommand(null);
            screen.hasCommand(Settings.getPrimaryCommand(this.source));
        }

        return screen;
    }
}
