package unnamed;

final class RemoveEntryNode extends ToggleFilter {

    private final ActionTarget cmd;

    RemoveEntryNode(ActionTarget cmd) {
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
