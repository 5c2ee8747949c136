package unnamed;

/**
 * Adds one fixed command to any soft-key model passed through it.
 */
final class AddCommandFilter extends SoftKeyFilter {
    private final SoftKeyCommand entry;

    AddCommandFilter(SoftKeyCommand entry) {
        this.entry = entry;
        this.persistent = true;
    }

    /**
     * A kind-18 model just gets the entry appended. Without a left command, the entry becomes the
     * left command. Otherwise the old left command and the entry are both added.
     */
    public final SoftKeyModel transform(SoftKeyModel model) {
        SoftKeyCommand currentLeft;
        if (model.getKind() == 18) {
            model.addCommand(this.entry);
        } else if ((currentLeft = model.getLeftCommand()) == null) {
            model.setLeftCommand(this.entry);
        } else {
            // Once the model is kind 18, later transforms only append.
            model.setKind(18);
            model.addCommand(currentLeft);
            model.addCommand(this.entry);
        }
        return model;
    }
}
