package unnamed;

public final class SignInScreen extends Screen {
    private SignInView stage;

    public SignInScreen() {
        this.showChild(stage = new SignInView(this));
    }

    /**
     * Shows the login message and queues a login task; the request runs on the task queue, not on
     * this thread.
     */
    public final void showDialog(String username, String password) {
        LoginRequest request = new LoginRequest();
        LoginTask task = new LoginTask(SignInScreen.this, request, username, password);
        App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
        App.display.loadingOverlay.show2();
        TaskQueue.enqueue(task);
    }

    static SignInView getStage(SignInScreen screen) {
        return screen.stage;
    }
}
