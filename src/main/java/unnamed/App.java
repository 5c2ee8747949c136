/*
 * Serves as the MIDlet base for the application. The constructor stores the single instance in a
 * static field and builds a log form with Exit and Application commands. startApp loads the image
 * cache and shows a splash canvas. Subclasses supply the locale sources and the message
 * dispatcher, and may replace the locale catalog or the splash canvas. The static display canvas
 * must be assigned before the Application command is used, because commandAction shows it.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public abstract class App extends MIDlet implements CommandListener {

    private static final Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private static final Command appCommand = new Command("Application", Command.EXIT, 1);
    protected static Form logForm;
    public static App instance = null;
    public static AppCanvas display;
    /**
     * Cleared by pauseApp, so a startApp after a pause leaves the current screen as it is instead
     * of reloading the cache and showing the splash again.
     */
    protected boolean running = true;
    protected boolean needsInit = true;
    public static final ThreadPool threadPool = new ThreadPool();

    public static App getInstance() {
        return instance;
    }

    public App() {
        Display.getDisplay(this);
        logForm = new Form("Log");

        logForm.addCommand(exitCommand);
        logForm.addCommand(appCommand);
        logForm.setCommandListener(this);
        instance = this;

    }

    protected void startApp() {
        if (running) {
            ImageCache.init(new ImageNames());
            Display.getDisplay(this).setCurrent(createSplashCanvas());
        }
    }

    public void pauseApp() {
        running = false;
    }

    public void destroyApp(boolean unconditional) {

    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {

            notifyDestroyed();

        } else if (command == appCommand) {
            Display.getDisplay(this).setCurrent(display);
            display.setFullScreenMode(true);
        }
    }

    /**
     * Works only after a constructor has set instance.
     */
    public static boolean openUrl(String url) throws ConnectionNotFoundException {
        return instance.platformRequest(url);
    }
    public abstract byte[] getLocaleSources();

    public LocaleCatalog createLocaleCatalog() {
        return new LocaleRegistry();
    }

    public Canvas createSplashCanvas() {
        return new SplashCanvas();
    }

    public abstract MessageDispatcher createDispatcher();

}
