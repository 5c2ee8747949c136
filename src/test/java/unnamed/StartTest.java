/*
 * Checks two launches: Phone.start must end on SignInScreen with no message shown, and a Midlet
 * whose startApp runs after EmulatorSupport.fullRecordStore must reach a screen titled Log.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;

import mobi.jalrevel.twitter.midlet.Midlet;

import org.junit.Test;

/** Issue 7: started as the emulator starts it, the program checks for updates and, with none, shows the login screen. */
public class StartTest {

    @Test
    public void noUpdateLeadsToTheLoginScreen() throws Exception {
        Phone.start();
        assertTrue(App.display.getRoot().getContent() instanceof SignInScreen);
        assertNull(Phone.lastMessage());
    }

    @Test
    public void aStartThatFailsShowsItsErrorOnTheLogForm() throws Exception {
        EmulatorSupport.start(null);
        EmulatorSupport.fullRecordStore();
        Midlet midlet = new Midlet();
        EmulatorSupport.setCurrentMidlet(midlet);
        // startApp is protected in MIDlet, so reflection calls it directly, as the emulator would.
        Method startApp = Midlet.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(midlet);
        Display display = Display.getDisplay(midlet);
        Phone.waitUntil(() -> "Log".equals(display.getCurrent().getTitle()));
    }
}
