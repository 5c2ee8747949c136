package unnamed;

/**
 * Shared by the items of one list so that only one of them is on at a time.
 */
final class ItemStyle implements StateListener {
    private ToggleButton selected;

    /**
     * The previous item is switched off before the new one is recorded. Passing the current item
     * again changes nothing.
     */
    public final void onStateChanged(ToggleButton view) {
        if (selected != null && selected != view) {
            selected.setOn(false);
        }
        selected = view;
    }
}
