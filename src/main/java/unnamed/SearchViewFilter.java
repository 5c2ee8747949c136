package unnamed;

/**
 * Removes the owner's back command and clears the default command on each screen it transforms.
 */
final class SearchViewFilter
extends SoftKeyFilter {
    private final SearchView owner;

    SearchViewFilter(SearchView owner) {
        this.owner = owner;
    }

    public final SoftKeyModel transform(SoftKeyModel commandScreen) {
        // The back command goes on the right key, and the left key is cleared.
        commandScreen.setRightCommand(SearchView.getBackCommand(this.owner));
        commandScreen.setLeftCommand(null);
        return commandScreen;
    }
}
