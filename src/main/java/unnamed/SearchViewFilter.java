package unnamed;

/**
 * Puts the owner's command on the right soft key and clears the left command on each screen it
 * transforms.
 */
final class SearchViewFilter
extends SoftKeyFilter {
    private final SearchView owner;

    SearchViewFilter(SearchView ownerSource) {
        this.owner = ownerSource;
    }

    public final SoftKeyModel transform(SoftKeyModel commandScreen) {
        commandScreen.setRightCommand(SearchView.getOptionsItem(this.owner));
        commandScreen.setLeftCommand(null);
        return commandScreen;
    }
}
