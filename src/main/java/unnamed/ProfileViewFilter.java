/*
 * Sets the soft keys from the view's otherUser flag and returns the same model it was given. When
 * the flag is set, back goes on the right key and refresh is added. Otherwise the right key is
 * cleared and refresh is removed.
 */
package unnamed;

final class ProfileViewFilter extends SoftKeyFilter {
    private final ProfileView source;

    ProfileViewFilter(ProfileView source) {
        this.source = source;
    }

    public final SoftKeyModel transform(SoftKeyModel screen) {
        if(ProfileView.isOtherUser(this.source)) {
            screen.setRightCommand(ProfileView.getBackCommand(this.source));
            screen.addCommand(ProfileView.getRefreshCommand(this.source));
        }
        else {
            // Inactive: the removeEntry result is discarded.
            screen.setRightCommand(null);
            screen.removeEntry(ProfileView.getRefreshCommand(this.source));
        }

        return screen;
    }
}
