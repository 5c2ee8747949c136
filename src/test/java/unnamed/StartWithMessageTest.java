package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Issue 7: a message from the update server shows in a popup; its button goes on to the login screen. */
public class StartWithMessageTest {

    @Test
    public void messageReplyShowsThePopupThenTheLoginScreen() throws Exception {
        // Starts with the update server set to reply with a message.
        Phone.launch("message");
        Phone.waitUntil(() -> ((Vector) Phone.field(App.display, "popups")).contains(MessageDispatcher.getInstance()));
        assertEquals("Welcome! This is a message from the update server.", Phone.lastMessage());
        assertFalse("the loading overlay hides the popup", App.display.loadingOverlay.isVisible());
        // The login screen must not appear before the popup's button is pressed.
        assertFalse(App.display.getRoot().getContent() instanceof SignInScreen);
        Phone.key(-5);
        Phone.waitUntil(() -> App.display.getRoot().getContent() instanceof SignInScreen);
    }
}
