/*
 * Implements MicroEmulator as a singleton so MIDP code runs inside JUnit without a window. The
 * first start call boots the default device once. Later calls only replace the app properties. The
 * other static helpers dereference the singleton, so start must run before them. Platform requests
 * and notifyDestroyed calls are recorded for tests to inspect, and checkPermission grants every
 * permission.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletSystemProperties;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.EmulatorContext;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorImpl;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * Runs MIDP code in plain JUnit: MicroEmulator's default device (canvas 176x220 full screen),
 * HTTP through the generic connection framework, an in-memory record store and the app
 * properties that a test hands in.
 */
public final class EmulatorSupport implements MicroEmulator {

    /**
     * Created by the first start call and kept for the rest of the JVM run.
     */
    private static EmulatorSupport emulator;

    /**
     * Replaced on each start call; a null argument becomes an empty table.
     */
    private Hashtable properties = new Hashtable();
    private RecordStoreManager recordStores;
    /**
     * Each URL passed to platformRequest, in arrival order; the vector is never cleared, so tests
     * look for entries with contains.
     */
    private final Vector requests = new Vector();
    private int destroyed;

    public static synchronized void start(Hashtable appProperties) {
        if (emulator == null) {
            // MicroEmulator hands the MIDlet the host's language as microedition.locale.
            if (System.getProperty("microedition.locale") == null) {
                System.setProperty("microedition.locale", java.util.Locale.getDefault().getLanguage());
            }
            emulator = new EmulatorSupport();
            // A headless context with a no-UI display component and J2SE input, display and font
            // parts. Resources come from the test classpath, and platform requests are forwarded
            // to the singleton so they get recorded.
            EmulatorContext context = new EmulatorContext() {
                private final DisplayComponent displayComponent = new NoUiDisplayComponent();
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name) {
                    return EmulatorSupport.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return emulator.platformRequest(url);
                }
            };
            // Factories, system properties, the connection framework and the emulator bridge are
            // set up before the device is created from its default descriptor.
            ImplFactory.instance();
            MIDletSystemProperties.initContext();
            ImplFactory.registerGCF(ImplFactory.DEFAULT, new ConnectorImpl());
            MIDletBridge.setMicroEmulator(emulator);
            context.getDeviceFontManager().init();
            DeviceImpl device;
            try {
                device = DeviceImpl.create(context, EmulatorSupport.class.getClassLoader(),
                        DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class);
            } catch (java.io.IOException e) {
                // The IOException becomes unchecked and keeps only its message text.
                throw new IllegalStateException(e.toString());
            }
            MIDletSystemProperties.setDevice(device);
            DeviceFactory.setDevice(device);
            // Every run starts with an empty in-memory record store.
            freshRecordStore();
        }
        emulator.properties = appProperties == null ? new Hashtable() : appProperties;
    }

    /** Replaces the record store with an empty one. */
    public static synchronized void freshRecordStore() {
        MemoryRecordStoreManager manager = new MemoryRecordStoreManager();
        // Requires start to have run, since the manager is initialised with the singleton.
        manager.init(emulator);
        emulator.recordStores = manager;
    }

    /** Replaces the record store with an empty one that has no room left. */
    public static synchronized void fullRecordStore() {
        MemoryRecordStoreManager manager = new MemoryRecordStoreManager() {
            // Reports zero bytes free for every store, so any write meets a full store.
            public int getSizeAvailable(RecordStoreImpl store) {
                return 0;
            }
        };
        manager.init(emulator);
        emulator.recordStores = manager;
    }

    /** Makes the MIDlet the one whose class loads resources and whose display is used. */
    public static void setCurrentMidlet(MIDlet midlet) {
        MIDletBridge.setCurrentMIDlet(midlet);
    }

    /** URLs the MIDlet passed to platformRequest, oldest first. */
    public static Vector platformRequests() {
        return emulator.requests;
    }

    /** How many times the MIDlet called notifyDestroyed. */
    public static int destroyedCount() {
        return emulator.destroyed;
    }

    public RecordStoreManager getRecordStoreManager() {
        return recordStores;
    }

    public Launcher getLauncher() {
        // No launcher is supplied.
        return null;
    }

    public String getAppProperty(String key) {
        return (String) properties.get(key);
    }

    public InputStream getResourceAsStream(String name) {
        return EmulatorSupport.class.getResourceAsStream(name);
    }

    public void notifyDestroyed(MIDletContext midletContext) {
        // Only counts the call; nothing is torn down and the emulator keeps running.
        destroyed++;
    }

    public void destroyMIDletContext(MIDletContext midletContext) {
    }

    public int checkPermission(String permission) {
        // In MIDP, 1 means the permission is allowed.
        return 1;
    }

    public boolean platformRequest(String url) {
        requests.addElement(url);
        // Returning false tells the MIDlet it does not have to exit for the request to be handled.
        return false;
    }
}
