package unnamed;

final class RemoveCommandFilter extends SoftKeyFilter {

    private final SoftKeyCommand cmd;

    RemoveCommandFilter(SoftKeyCommand cmd) {
        this.cmd = cmd;
        this.persistent = true;
	}

	/**
	 * Removes the stored command from the given model and returns that same model.
	 */
	public final SoftKeyModel transform(SoftKeyModel model) {
		model.removeCommand(this.cmd);
		return model;
	}
}
