package unnamed;

final class RightCommandFilter extends SoftKeyFilter {

    private final SoftKeyCommand cmd;

    RightCommandFilter(SoftKeyCommand cmd) {
        this.cmd = cmd;
        // Marked persistent, unlike the other filters in this package.
        this.persistent = true;
	}

	/**
	 * Puts the stored command on the given model's right soft key and returns that same model.
	 */
	public final SoftKeyModel transform(SoftKeyModel model) {
		model.setRightCommand(this.cmd);
		return model;
	}
}
