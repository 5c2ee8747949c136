package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Issue 7: started as the emulator starts it, the program checks for updates and, with none, shows the login screen. */
public class StartTest {

    @Test
    public void noUpdateLeadsToTheLoginScreen() throws Exception {
        Phone.start();
        assertTrue(App.display.getRoot().getContent() instanceof HomeScreen3);
        assertNull(Phone.lastMessage());
    }
}
