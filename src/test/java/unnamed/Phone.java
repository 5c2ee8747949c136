package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import mobi.jalrevel.twitter.midlet.Midlet;

/**
 * Test support for the job tests: starts the whole program once per JVM against the stand-in,
 * presses the phone's keys on the canvas and waits for the background tasks.
 */
final class Phone {

    /**
     * One program per JVM, shared by every test class; start only launches while this is null.
     */
    private static Midlet midlet;
    private static Display display;

    private Phone() {
    }

    /** Starts the stand-in and the MIDlet (first screen: the login screen, no token stored). */
    static synchronized void start() throws Exception {
        if (midlet == null) {
            launch("no_update");
            waitUntil(() -> App.display.getRoot().getContent() instanceof SignInScreen);
        }
    }

    /** Starts the stand-in with the given update reply, then the MIDlet as the emulator does. */
    static synchronized void launch(String update) throws Exception {
        // A locale set from outside is kept.
        if (System.getProperty("microedition.locale") == null) {
            System.setProperty("microedition.locale", "en-GB");
        }
        StandIn.start();
        StandIn.reset();
        StandIn.setUpdate(update);
        Hashtable properties = new Hashtable();
        properties.put("Proxy-url", StandIn.proxyUrl());
        properties.put("Updater-url", StandIn.updaterUrl());
        EmulatorSupport.start(properties);
        // An empty record store holds no token, so the first screen is the login screen.
        EmulatorSupport.freshRecordStore();
        midlet = new Midlet();
        EmulatorSupport.setCurrentMidlet(midlet);
        // startApp is protected in MIDlet, so it is called by reflection, as the emulator would
        // call it.
        Method startApp = Midlet.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(midlet);
        display = Display.getDisplay(midlet);
    }

    /** Starts the program and logs in through the login screen, "remember me" ticked. */
    static void logIn(String user, String password) throws Exception {
        start();
        // A new sign-in screen is shown even after a login, so logIn can switch accounts.
        App.display.getRoot().showChild(new SignInScreen());
        SignInView view = SignInScreen.getView((SignInScreen) App.display.getRoot().getContent());
        ((TextInput) field(view, "usernameInput")).setText(user);
        ((TextInput) field(view, "passwordInput")).setText(password);
        // focus starts on the e-mail field; down, down reaches the login row
        key(-2);
        key(-2);
        key(-5);
        idle();
    }

    /** Left soft key opens the options; the fourth entry from the bottom is refresh. */
    static void refresh() throws Exception {
        // Up three times from the bottom of the options reaches refresh.
        key(-6);
        key(-1);
        key(-1);
        key(-1);
        key(-5);
        idle();
    }

    /** Presses and releases a key on the canvas, on the event thread as the phone does. */
    static void key(final int code) throws Exception {
        // dispatch is private; type 1 presses the key and type 2 releases it.
        final Method dispatch = AppCanvas.class.getDeclaredMethod("dispatch", int.class, int.class);
        dispatch.setAccessible(true);
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Runs on the event thread; the latch holds the test until both calls are done, and any
        // failure is rethrown on the test thread.
        display.callSerially(() -> {
            try {
                dispatch.invoke(App.display, code, 1);
                dispatch.invoke(App.display, code, 2);
            } catch (Exception e) {
                failure[0] = e;
            }
            done.countDown();
        });
        // No timeout: a dispatch that never finishes hangs the test.
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Waits until the loading overlay is gone and the task queue had time to finish. */
    static void idle() throws Exception {
        // The first pause lets the overlay appear before the wait checks that it is gone.
        Thread.sleep(300);
        waitUntil(() -> !App.display.loadingOverlay.isVisible());
        Thread.sleep(700);
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 100 ms for up to 20 s.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            // A RuntimeException while the screen is still being built counts as "not yet", not as
            // a failure.
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
            }
        }
        throw new AssertionError("timed out");
    }

    /** The text of the newest message popup entry, or null. */
    static String lastMessage() throws Exception {
        Stack history = (Stack) field(MessageDispatcher.getInstance(), "entries");
        return history.isEmpty() ? null : (String) field(history.peek(), "message");
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up the superclasses, since the field may be declared in a base class; the most
        // derived match wins.
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException next) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The rows of a list, by class name. */
    static String rows(ScrollableRowList list) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < list.getRowCount(); i++) {
            names.append(i == 0 ? "" : " ").append(list.getRow(i).getClass().getSimpleName());
        }
        return names.toString();
    }
}
