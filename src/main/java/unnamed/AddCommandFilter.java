package unnamed;

final class AddCommandFilter extends SoftKeyFilter {
    private final SoftKeyCommand entry;

    AddCommandFilter(SoftKeyCommand entry) {
        this.entry = entry;
        this.persistent = true;
    }

    /**
     * A size-18 model just gets the entry appended. Without a default, the entry becomes the
     * default. Otherwise the old default and the entry are both added.
     */
    public final SoftKeyModel transform(SoftKeyModel model) {
        SoftKeyCommand currentDefault;
        if (model.size() == 18) {
            model.addCommand(this.entry);
        } else if ((currentDefault = model.getDefaultCommand()) == null) {
            model.setDefaultCommand(this.entry);
        } else {
            model.setHeight(18);
            model.addCommand(currentDefault);
            model.addCommand(this.entry);
        }
        return model;
    }
}
