package unnamed;

/**
 * Removes the owner's command and clears the default command on each screen it transforms.
 */
final class SearchViewFilter
extends SoftKeyFilter {
    private final SearchView owner;

    SearchViewFilter(SearchView ownerSource) {
        this.owner = ownerSource;
    }

    public final SoftKeyModel transform(SoftKeyModel commandScreen) {
        commandScreen.removeCommand(SearchView.getOptionsItem(this.owner));
        commandScreen.setDefaultCommand(null);
        return commandScreen;
    }
}
