/*
 * Shows a SignInView. login builds a LoginRequest, wraps it with the credentials in a LoginTask,
 * shows the loading overlay and queues the task. getView lets package code reach the view.
 */
package unnamed;

public final class SignInScreen extends Screen {
    private SignInView view;

    public SignInScreen() {
        this.showChild(view = new SignInView(this));
    }

    public final void login(String username, String password) {
        LoginRequest request = new LoginRequest();
        LoginTask task = new LoginTask(this, request, username, password);
        App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
        App.display.loadingOverlay.show();
        TaskQueue.enqueue(task);
    }

    static SignInView getView(SignInScreen screen) {
        return screen.view;
    }
}
