package unnamed;

public final class HomeScreen3 extends Screen {
    private Stage stage;

    public HomeScreen3() {
        this.showChild(stage = new Stage(this));
    }

    /**
     * Shows the login message and queues a login task; the request runs on the task queue, not on
     * this thread.
     */
    public final void showDialog(String username, String password) {
        LoginRequest request = new LoginRequest();
        LoginTask task = new LoginTask(HomeScreen3.this, request, username, password);
        App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
        App.display.loadingOverlay.show2();
        TaskQueue.enqueue(task);
    }

    static Stage getStage(HomeScreen3 screen) {
        return screen.stage;
    }
}
