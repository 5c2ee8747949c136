/*
 * JUnit tests that drive the app inside the emulator through Phone. They cover logging in and
 * storing the token and user id, a wrong password, signing in from the saved token, the sign-up
 * link and the exit confirmation. All tests share one emulator and one app state, so tests that
 * need a clean start clear the saved login first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

/** Issue 8: log in, sign in again with the saved token, sign-up link, exit. */
public class AccountJobsTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // Runs once for the class; app state carries over from one test to the next.
        Phone.start();
    }

    private static void clearSavedLogin() throws Exception {
        // Removes the stored token and blanks record 11, which holds the signed-in user's id
        // checked below.
        OAuthToken.clearStored(Midlet.recordStore);
        Midlet.recordStore.writeString("", 11);
    }

    @Test
    public void logInOpensTheMainViewAndRemembersTheUser() throws Exception {
        clearSavedLogin();
        Phone.logIn("alice", "wonderland");
        assertTrue(App.display.getRoot().getContent() instanceof MainView);
        assertEquals("1001", AppState.getInstance().getSelected().getUserId());
        assertNotNull(OAuthToken.restoreFrom(Midlet.recordStore, 9));
        assertEquals("1001", Midlet.recordStore.readString(11));
    }

    @Test
    public void wrongPasswordShowsTheCredentialsMessageAndStoresNothing() throws Exception {
        clearSavedLogin();
        Phone.logIn("alice", "rabbit");
        assertTrue(App.display.getRoot().getContent() instanceof SignInScreen);
        assertEquals(StringTable.getString((short) 82), Phone.lastMessage());
        // Dismisses the message before checking that no token was written.
        Phone.key(-5);
        assertNull(OAuthToken.restoreFrom(Midlet.recordStore, 9));
    }

    @Test
    public void startWithTheSavedTokenOpensTheMainView() throws Exception {
        Phone.logIn("bob", "builder");
        // Clearing the selected user makes SignInTask restore it from the token that the logIn
        // above saved.
        AppState.getInstance().setSelected(null);
        App.display.getRoot().showChild(new SignInScreen());
        new SignInTask().execute();
        assertEquals("1002", AppState.getInstance().getSelected().getUserId());
        assertTrue(App.display.getRoot().getContent() instanceof MainView);
    }

    @Test
    public void signUpRowAsksThePlatformForTheSignUpPage() throws Exception {
        App.display.getRoot().showChild(new SignInScreen());
        // e-mail field, down to the password, right to the sign-up link
        Phone.key(-2);
        Phone.key(-4);
        Phone.key(-5);
        // The URL is recorded by EmulatorSupport.platformRequest, and the sign-in screen stays in
        // front.
        assertTrue(EmulatorSupport.platformRequests().contains("https://mobile.twitter.com/signup"));
        assertTrue(App.display.getRoot().getContent() instanceof SignInScreen);
    }

    @Test
    public void exitAsksFirstAndOnlyOkEndsTheProgram() throws Exception {
        Phone.logIn("alice", "wonderland");
        MainView view = MainView.getInstance();
        SoftKeyCommand exit = (SoftKeyCommand) Phone.field(view, "exitCommand");
        int destroyed = EmulatorSupport.destroyedCount();
        view.commandAction(exit, (byte) 2);
        assertEquals(StringTable.getString((short) 68), Phone.lastMessage());
        // right to "cancel", then fire
        Phone.key(-4);
        Phone.key(-5);
        // Gives a wrongly accepted cancel time to end the program before the count is compared.
        Thread.sleep(1000);
        assertEquals(destroyed, EmulatorSupport.destroyedCount());
        view.commandAction(exit, (byte) 2);
        // The second time OK is fired, which must raise the destroyed count.
        Phone.key(-5);
        Phone.waitUntil(() -> EmulatorSupport.destroyedCount() > destroyed);
        // the emulator keeps running: take the closing overlay away for the other tests
        App.display.loadingOverlay.hide();
    }
}
