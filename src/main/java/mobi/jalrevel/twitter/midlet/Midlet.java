/*
 * The MIDlet entry point. A one-time startApp setup opens the persistent store and reads the
 * avatar setting from record 7. It then starts the task queue, loads fonts, sets popup, input and
 * soft-key styles, and builds the soft-key layout for the display's layout mode. Next it reads the
 * timezone offset from record 8 and shows an UpdateScreen. showMainScreen creates the MainView
 * once behind the loading overlay. destroyApp shows the overlay and schedules a DestroyTask,
 * guarded by a flag. The store callbacks blank records 1 to 12 when the store is created or an old
 * version is found.
 */
package mobi.jalrevel.twitter.midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import unnamed.App;
import unnamed.BitmapFont;
import unnamed.CalendarTime;
import unnamed.ColorSplashCanvas;
import unnamed.LoadingOverlay;
import unnamed.LocaleRegistry;
import unnamed.MainView;
import unnamed.SoftKeyBar;
import unnamed.MessageBubble;
import unnamed.MessageDispatcher;
import unnamed.MessagePopup;
import unnamed.LocaleCatalog;
import unnamed.PersistentStore;
import unnamed.ImageCache;
import unnamed.ScalableImage;
import unnamed.AppCanvas;
import unnamed.StringTable;
import unnamed.SoftKeyMap;
import unnamed.TaskQueue;
import unnamed.TextBuffer;
import unnamed.TextFont;
import unnamed.TextInput;
import unnamed.TwitterUser;
import unnamed.UpdateScreen;
import unnamed.StoreListener;

public class Midlet extends App implements StoreListener {

    public static PersistentStore recordStore;
    /**
     * Volatile because it is read and written from lifecycle callbacks. It is cleared on every
     * startApp and set by the first destroyApp, so repeated destroy calls schedule only one
     * DestroyTask.
     */
    private static volatile boolean destroyed;
    private static boolean avatarsEnabled = true;
    public static boolean firstLoadPending = true;
    /**
     * Created once by showMainScreen and reused on later calls.
     */
    private static MainView screen;
    public static short layoutMargin;
    public static short layoutPadding;

    protected void startApp() {
        super.startApp();
        destroyed = false;

        // When startApp runs again, for example on resume after a pause, setup is skipped but
        // destroyed has already been cleared above.
        if (!needsInit) {
            return; // l'app è già stata inizializzata
        }
        needsInit = false; // inizializzazione registrata

        try {
            App.instance = this;

            // apro (o creo) il database
            Midlet.recordStore = PersistentStore.open("mTweet", this);

            // A missing, empty or unreadable record 7 counts as "true". Any value other than
            // "true", compared case-insensitively, disables avatar loading.
            String strAvatars = null;
            try {
                // carica record 7
                strAvatars = recordStore.readString(7);
                if (strAvatars != null) {
                    if (strAvatars.length() == 0) strAvatars = null;
                }
            } catch (Exception ignore) { }
            if (strAvatars == null) strAvatars = "true";
            // The check ignores case, so a stored "TRUE" also enables avatars, while "false" or
            // "no" turns them off.
            if (strAvatars.equalsIgnoreCase("true")) {
                Midlet.avatarsEnabled = true;
            } else {
                Midlet.avatarsEnabled = false;
            }

            TaskQueue.start();

            // initialize fonts
            Fonts.fontAlert = BitmapFont.getFont("/font/Arial10.mpf", -16743246, 0);
            Fonts.fontLight = BitmapFont.getFont("/font/Arial10.mpf", -13421773, 0);
            Fonts.fontLabel = BitmapFont.getFont("/font/Arial10.mpf", -10066330, 0);
            Fonts.fontMessage = BitmapFont.getFont("/font/Arial10Italic.mpf", -10066330, 0);
            Fonts.fontMedium = BitmapFont.getFont("/font/Arial10Bold.mpf", -13421773, 0);
            Fonts.fontTabBar = BitmapFont.getFont("/font/Arial12Bold.mpf", -13421773, 0);
            Fonts.fontLineEdit = BitmapFont.getFont("/font/Arial12.mpf", -13421773, 0);
            Fonts.fontSmallLight = BitmapFont.getFont("/font/Arial12.mpf", -16743246, 0);
            Fonts.fontSmall = BitmapFont.getFont("/font/Arial12.mpf", -3355444, 0);
            Fonts.fontSmallAlert = BitmapFont.getFont("/font/Arial12.mpf", -1, 0);
            Fonts.fontLargeWhite = BitmapFont.getFont("/font/Arial24.mpf", -3355444, 0);
            Fonts.fontLargeGray = BitmapFont.getFont("/font/Arial24.mpf", -65536, 0);
            BitmapFont.getFont("/font/Lucida16.mpf", -13421773, 0);
            BitmapFont.getFont("/font/Lucida12.mpf", -10066330, 0);
            
            Fonts.fontCaption = BitmapFont.getFont("/font/Arial12Bold.mpf", -13421773, 0);
            Fonts.fontListItem = BitmapFont.getFont("/font/Arial12Bold.mpf", -3355444, 0);
            Fonts.fontText = Fonts.fontLight;
            Fonts.fontMuted = Fonts.fontLabel;
            Fonts.fontItalic = Fonts.fontMessage;
            Fonts.fontLink = Fonts.fontAlert;
            Fonts.fontLarge = Fonts.fontLargeWhite;
            Fonts.fontLargeAlert = Fonts.fontLargeGray;
            Fonts.fontBoldMedium = Fonts.fontTabBar;
            Fonts.fontMediumLink = Fonts.fontSmallLight;
            Fonts.fontBoldSmall = Fonts.fontMedium;

            // set the default font
            TextFont.instance = Fonts.fontLight;

            // initialize message bubbles
            MessageBubble.init(Fonts.fontListItem, Fonts.fontCaption);
            MessageBubble.setPadding();

            // App.display must be set before the layout code below, because the BadgedIcon
            // constructor reads App.display.getLayoutMode().
            App.display = AppCanvas.getInstance();
            App.display.init();

            // Read once. A value of 2 selects the first soft-key layout, and any other value
            // selects the else branch.
            int mode = App.display.getLayoutMode();

            SoftKeyMap.install();
            LoadingOverlay.getInstance().setStatusFont(Fonts.fontSmallAlert);

            SoftKeyBar.selectedStyle = Fonts.fontLight;
            SoftKeyBar.normalStyle = Fonts.fontLight;

            MessagePopup.buttonFont = Fonts.fontMedium;
            // Margini, padding e interspacing
            MessagePopup.gap = Sizes.getLargeSize() << 1;
            MessagePopup.titleSpacing = Sizes.getSmallSize() << 1;
            MessagePopup.contentIndent = TwitterUser.scaleY(5);
            MessagePopup.messageSpacing = TwitterUser.scaleX(5);

            MessagePopup.messageFont = Fonts.fontMedium;
            MessagePopup.lineGap = TwitterUser.scaleX(40);
            MessagePopup.centerMessage = true;
            
            layoutPadding = 2;
            layoutMargin = 3;
            
            // campi di inserimento
            TextInput.enabledStyle = Fonts.fontLineEdit;
            TextInput.disabledStyle = Fonts.fontLineEdit;
            TextInput.focusedStyle = Fonts.fontSmall;
            
            // The two branches differ in the SoftKeyBar offsets and gaps, in how the column width
            // is found, and in what fills the middle slot.
            if (mode == 2) {

                // Item della home
                SoftKeyBar.offsetD = 0;
                SoftKeyBar.indent = 17;
                SoftKeyBar.padding = 8;
                SoftKeyBar.offsetE = TwitterUser.scaleX(-2);
                SoftKeyBar.offsetC = TwitterUser.scaleX(-2);
                SoftKeyBar.gapAbove = 3;
                SoftKeyBar.gapBelow = -3;

                // item footer
                SoftKeyBar.offsetJ = TwitterUser.scaleX(-2);

                // create items
                int width = AppCanvas.getInstance().getWidth();
                // Integer division, so two slots get width / 3 each and the third slot gets the
                // remainder.
                int iconWidth = width / 3;

                // Starting from iconWidth means the footer column is never narrower than a top
                // slot. The four string widths below can only widen it.
                int columnSize = iconWidth;

                // text with column width
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)3))));
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)4))));
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)5))));
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)9))));

                // margin for item shadow
                columnSize += TwitterUser.scaleY(20);

                ScalableImage statusesItem = ImageCache.createIconItem((short)4, iconWidth, -1);
                ScalableImage followsItem = ImageCache.createIconItem((short)4, iconWidth, -1);
                // Takes what is left after two thirds so the three slots fill the whole width: 176
                // gives 58, 58 and 60, and 240 gives 80 each.
                ScalableImage messagesItem = ImageCache.createIconItem((short)4, width - iconWidth - iconWidth, -1);

                ScalableImage favoritesItem = ImageCache.createIconItem((short)5, columnSize, -1);
                ScalableImage groupsItem = ImageCache.createIconItem((short)7, columnSize, -1);
                ScalableImage publicItem = ImageCache.createIconItem((short)8, columnSize, -1);
                ScalableImage settingsItem = ImageCache.createIconItem((short)6, columnSize, -1);

                // The argument order differs from creation order: messagesItem comes before
                // followsItem, and settingsItem comes before groupsItem and publicItem.
                SoftKeyBar.layout(
                        statusesItem,
                        messagesItem, followsItem,

                        favoritesItem, settingsItem,
                        groupsItem, publicItem);
            } else {

                SoftKeyBar.offsetD = 0;
                SoftKeyBar.indent = Sizes.getLargeSize();
                SoftKeyBar.padding = 8;
                SoftKeyBar.offsetE = TwitterUser.scaleX(-2);

                SoftKeyBar.gapAbove = -5;
                SoftKeyBar.offsetC = TwitterUser.scaleX(-2);
                SoftKeyBar.gapBelow = 5;

                SoftKeyBar.offsetJ = TwitterUser.scaleX(-2);

                // create items
                int width = AppCanvas.getInstance().getWidth();
                int statusesItemWidth = width / 3;
                // Starts at zero here, so only the widest of the four strings, the margin and the
                // image minimum decide the column width.
                int columnSize = 0;

                // text with column width
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)3))));
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)4))));
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)5))));
                // The margin added next is four times getLargeSize: text 50 wide with a large size
                // of 4 gives 50 + 16 = 66.
                columnSize = Math.max(columnSize, SoftKeyBar.normalStyle.textWidth(new TextBuffer(StringTable.getString((short)9))));

                // margin for item shadow
                columnSize += Sizes.getLargeSize() << 2;

                // minimum column width
                if (columnSize < ImageCache.getImage((short)5).getWidth()) {
                    // Continuing the example, if image 5 is 80 wide, the 66 computed above is
                    // raised to 80.
                    columnSize = ImageCache.getImage((short)5).getWidth();
                }

                ScalableImage footerItem1 = ImageCache.createIconItem((short)5, columnSize, -1);
                ScalableImage footerItem2 = ImageCache.createIconItem((short)7, columnSize, -1);
                ScalableImage footerItem3 = ImageCache.createIconItem((short)8, columnSize, -1);
                ScalableImage footerItem4 = ImageCache.createIconItem((short)6, columnSize, -1);
                ScalableImage leftItem = ImageCache.createIconItem((short)4, statusesItemWidth, -1);
                // Same remainder rule as the mode 2 branch, so the left, middle and right slots
                // add up to the canvas width.
                ScalableImage rightItem = ImageCache.createIconItem((short)4, width - statusesItemWidth - statusesItemWidth, -1);

                // The middle slot is a BadgedIcon, which draws its own icon and, in layout mode 1,
                // a centered badge.
                SoftKeyBar.layout(leftItem, new BadgedIcon(), rightItem, footerItem1, footerItem4, footerItem2, footerItem3);
            }

            // An empty or null record gives the default. Non-numeric text makes parseInt throw,
            // and the catch below also falls back to the default. A stored "60" gives an offset of
            // 60.
            try {
                // carica record 8
                String strOffset = recordStore.readString(8);
                int offset;
                if ((strOffset == null) || (strOffset.equals(""))) {
                    offset = CalendarTime.defaultOffset;
                } else {
                    offset = Integer.parseInt(strOffset);
                }
                AppState.getInstance().timezoneOffset = offset;
            } catch (Exception ex) {
                // errore nell'impostare il timezone
                AppState.getInstance().timezoneOffset = CalendarTime.defaultOffset; // valore di default
            }

            // mostra la schermata iniziale
            UpdateScreen updateDialog = new UpdateScreen();
            // The update screen is shown first, not the main view. setCurrent then makes the
            // canvas visible.
            App.display.getRoot().showChild(updateDialog);
            Display.getDisplay(this).setCurrent(App.display);

        } catch (Exception e) {
            // Startup stops partway; the error is shown on the log form, whose Exit command ends
            // the program.
            logForm.append(new StringBuffer().append("Errore fatale: ").append(e).toString());
            Display.getDisplay(this).setCurrent(logForm);
        }
    }

    /**
     * The first call shows the overlay with string 2 while MainView is built. Every call then
     * shows the cached view and hides the overlay.
     */
    public static void showMainScreen() {        
        if (screen == null) {
            App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
            App.display.loadingOverlay.show();
            // The class object is the lock while the main view is created.
            synchronized (Midlet.class) {
                // crea schermata principale
                screen = MainView.getInstance();
            }
        }
        
        App.display.getRoot().showChild(screen);
        App.display.loadingOverlay.hide();
    }

    /**
     * Returns at once if a destroy is already pending. Otherwise it shows the overlay and hands
     * DestroyTask to the thread pool with a delay argument of 7000.
     */
    public void destroyApp(boolean unconditional) {
        if (destroyed) return;
        destroyed = true;
        DestroyTask task = new DestroyTask(this);
        App.display.loadingOverlay.setStatus(StringTable.getString((short)2));
        App.display.loadingOverlay.show();
        App.threadPool.schedule(task, 7000L);
    }

    /**
     * Writes an empty string to records 1 through 12, so startApp later finds them empty and uses
     * its defaults. A failed write is skipped so the remaining records are still written.
     */
    public final void onStoreCreated(PersistentStore recordStore) {
        for (int i = 1; i <= 12; i++) {
            try {
                recordStore.writeString("", i);
            } catch (Exception ignore) {}
        }
    }

    /**
     * Only the stored versions "0.9", "1.0" and "1.1" get their records blanked. Any other version
     * keeps its data.
     */
    public final void onVersionChanged(String version, PersistentStore recordStore) {
        if (version.equals("0.9") || version.equals("1.0") || version.equals("1.1")) {
            for (int i = 1; i <= 12; i++) {
            try {
                recordStore.writeString("", i);
            } catch (Exception ignore) {}
            }
        }
    }

    public static boolean isAvatarsEnabled() {
        return avatarsEnabled;
    }

    /**
     * Changes only the in-memory flag. Nothing here writes record 7, so the stored value is read
     * again at the next startup.
     */
    public static void setAvatarsEnabled(boolean enabled) {
        Midlet.avatarsEnabled = enabled;
    }

    /**
     * Returns a new three-element array on each call.
     */
    public final byte[] getLocaleSources() {
        return new byte[] { 0x00, 0x01, 0x02 };
    }

    public final LocaleCatalog createLocaleCatalog() {
        return new LocaleRegistry();
    }

    public final Canvas createSplashCanvas() {
        // The splash color matches the upper half painted by LoginBackground.
        return new ColorSplashCanvas(0x8EC1DA);
    }

    /**
     * The returned popup uses the static MessagePopup fonts and spacing set during startApp.
     */
    public final MessageDispatcher createDispatcher() {
        return new MessagePopup();
    }
}
