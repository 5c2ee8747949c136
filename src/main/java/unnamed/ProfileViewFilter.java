package unnamed;

final class ProfileViewFilter extends SoftKeyFilter {
    private final ProfileView source;

    ProfileViewFilter(ProfileView source) {
        this.source = source;
    }

    public final SoftKeyModel transform(SoftKeyModel screen) {
        // When active the alternate command is swapped for the primary one.
        if(ProfileView.isOtherUser(this.source)) {
            screen.removeCommand(ProfileView.getBackCommand(this.source));
            screen.addCommand(ProfileView.getRefreshCommand(this.source));
        }
        else {
            // Inactive: the hasCommand result is discarded.
            screen.removeCommand(null);
            screen.hasCommand(ProfileView.getRefreshCommand(this.source));
        }

        return screen;
    }
}
