package unnamed;

final class RemoveEntryNode extends Transform {

    private final MenuItem cmd;

    RemoveEntryNode(MenuItem cmd) {
        this.cmd = cmd;
        this.persistent = true;
	}

	/**
	 * Removes the stored command from the given model and returns that same model.
	 */
	public final Model transform(Model model) {
		model.removeCommand(this.cmd);
		return model;
	}
}
