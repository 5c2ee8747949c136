package unnamed;

final class RemoveEntryNode extends ToggleFilter {

    private final SoftKeyCommand cmd;

    RemoveEntryNode(SoftKeyCommand cmd) {
        this.cmd = cmd;
        this.persistent = true;
	}

	/**
	 * Removes the stored command from the given model and returns that same model.
	 */
	public final CommandScreen transform(CommandScreen model) {
		model.removeCommand(this.cmd);
		return model;
	}
}
