package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

/*** Attempts to login the user ***/
final class LoginTask extends QueuedTask {

  private final LoginRequest request;
  private final String email;
  private final String password;
  private final SignInScreen homeScreen;

  /*** Creates an instance ***/
  LoginTask(SignInScreen homeScreen, LoginRequest request, String email, String password) {
    this.homeScreen = homeScreen;
    this.request = request;
    this.email = email;
    this.password = password;
  }

  /*** Initiates the login request ***/
  protected final Object compute() {
    // Always empty, so the generic error text gets no detail appended.
    String errorMessage = "";

    try {
      request.setCredentials(email, password);
      request.login();
      // The token is saved only when "remember me" is ticked; a failed save does not stop the login.
      if (SignInScreen.getView(homeScreen).rememberMeBox.isOn()) {
        // Persist details for future sessions
        try {
          AccountStore.getInstance().getToken().saveTo(Midlet.recordStore);
          Midlet.recordStore.writeString(AppState.getInstance().getSelected().getUserId(), 11);
        } catch (Exception e) {
        }
      }
      App.display.loadingOverlay.hide();
      Midlet.showMainScreen();
    } catch (Exception e) {
      App.display.loadingOverlay.hide();
      // Status 401 shows the credentials message; any other failure shows the generic message and
      // returns home.
      switch (request.errorCode) {
        case 401: // Unauthorized Request
          MessageDispatcher.getInstance().send("", StringTable.getString((short) 82), 1, (byte) 11, null);
          break;
        default:
          MessageDispatcher.getInstance().send("", new StringBuffer().append(StringTable.getString((short) 14)).append(errorMessage).toString(), 1, (byte) 11, null);
          break;
      }
      AppCanvas.getInstance().showMessages();
    }
    return null;
  }
}
