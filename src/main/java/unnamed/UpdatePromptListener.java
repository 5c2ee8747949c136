package unnamed;

final class UpdatePromptListener implements DialogListener
{
    /**
     * Its result, url and blocking fields decide what the pressed key does.
     */
    private UpdateResponse state;
    private final UpdateChecker owner;
    
    public UpdatePromptListener(final UpdateChecker owner, final UpdateResponse updateState) {
        this.owner = owner;
        this.state = updateState;
    }
    
    /**
     * At stage 2, soft key 1 or 4 opens the update URL and then exits. A quit state exits on any
     * key. Otherwise the update check finishes and the start goes on.
     */
    public final void onCommand(final int softKey) {
        if (this.state.result == 2 && (softKey == 1 || softKey == 4)) {
            UpdateRequest.openUrl(this.state.url);
            // The exit follows whatever openUrl returns.
            App.getInstance().destroyApp(true);
        }
        else if (this.state.blocking) {
            App.getInstance().destroyApp(true);
        }
        else {
            UpdateChecker.finish(this.owner);
        }
    }
}
