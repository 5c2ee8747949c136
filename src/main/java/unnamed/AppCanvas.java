package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one canvas. It paints the root container, the soft-key bar, the popups and, while it is
 * visible, only the loading overlay; keys go to the first of these that takes them.
 */
public final class AppCanvas extends Canvas {
    /**
     * Created on the first getInstance call.
     */
    private static AppCanvas instance;
    public LoadingOverlay loadingOverlay;
    private Container root;
    private boolean enabled = true;
    private final Vector popups = new Vector();
    /**
     * MessageBubbles painted over everything else.
     */
    public final Vector bubbles = new Vector();

    public static AppCanvas getInstance() {
        if (instance == null) {
            instance = new AppCanvas();
        }
        return instance;
    }

    private AppCanvas() {
    }

    /**
     * Until init runs, root is null: paint and key dispatch skip it, and isReady reports false.
     */
    public final void init() {
        setFullScreenMode(true);
        SoftKeyMap.install();
        root = new Container() {
        };
        root.layoutIn(new Bounds(0, 0, getWidth(), getHeight()));
        root.setFocused(true);
        root.show();
        loadingOverlay = LoadingOverlay.getInstance();
    }

    /**
     * Only the root is laid out again; open popups keep the bounds they got when opened.
     */
    protected final void sizeChanged(int w, int h) {
        if (root != null) {
            root.layoutIn(new Bounds(0, 0, w, h));
        }
    }

    public static boolean isReady(AppCanvas display) {
        return display.root != null && display.isShown();
    }

    /**
     * 1 for landscape, 2 for portrait.
     */
    public final int getLayoutMode() {
        // A square screen counts as portrait.
        return getWidth() > getHeight() ? 1 : 2;
    }

    // Sizes in the code are for a 240x320 screen: X scales by the short side over 240, Y by the
    // long side over 320, so a 240x320 or 320x240 screen gives 1 for both.
    public final float getScaleX() {
        // A 360x640 screen gives 1.5 for X and 2 for Y.
        return Math.min(getWidth(), getHeight()) / 240f;
    }

    public final float getScaleY() {
        return Math.max(getWidth(), getHeight()) / 320f;
    }

    public final Container getRoot() {
        return root;
    }

    /**
     * The soft-key model shown by the bar.
     */
    public final SoftKeyModel getCurrent() {
        return SoftKeyBar.getInstance().getModel();
    }

    public final void setCurrent(SoftKeyModel model) {
        SoftKeyBar.getInstance().setModel(model);
        repaint();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Shows or hides the soft-key bar.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public final void showPopup(PopupMenu menu) {
        open(menu);
        repaint();
    }

    /**
     * Puts the message popup on screen when it has queued messages, and repaints.
     */
    public final void showMessages() {
        MessageDispatcher popup = MessageDispatcher.getInstance();
        // The contains check keeps the message popup from being stacked twice.
        if (!popups.contains(popup) && MessagePopup.hasEntries()) {
            open(popup);
        }
        repaint();
    }

    /**
     * The popup is laid out to the whole canvas at its current size, goes on top of the stack and
     * takes focus.
     */
    private void open(WidgetContainer popup) {
        popup.layoutIn(new Bounds(0, 0, getWidth(), getHeight()));
        popups.addElement(popup);
        popup.show();
        popup.setFocused(true);
    }

    /**
     * Closes the top popup.
     */
    public final void closePopup() {
        WidgetContainer popup;
        // Removal holds the popups lock, which paintScreen also holds while it iterates; focus and
        // hide run outside it.
        synchronized (popups) {
            if (popups.isEmpty()) {
                return;
            }
            popup = (WidgetContainer) popups.lastElement();
            popups.removeElement(popup);
        }
        popup.setFocused(false);
        popup.hide();
        repaint();
    }

    private WidgetContainer topPopup() {
        synchronized (popups) {
            return popups.isEmpty() ? null : (WidgetContainer) popups.lastElement();
        }
    }

    /**
     * The current frame without the loading overlay.
     */
    public final Image captureScreen() {
        // paintScreen is called directly, so the loading overlay is left out even while it is
        // visible.
        Image image = Image.createImage(getWidth(), getHeight());
        paintScreen(image.getGraphics());
        return image;
    }

    protected final void paint(Graphics g) {
        if (loadingOverlay != null && loadingOverlay.isVisible()) {
            loadingOverlay.paint(g);
        } else {
            paintScreen(g);
        }
    }

    private void paintScreen(Graphics g) {
        // Draw order is background, root, soft-key bar, popups, input icon, then bubbles, each
        // over the ones before.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (root != null) {
            root.paint(g);
        }
        if (enabled) {
            SoftKeyBar.getInstance().paint(g);
        }
        synchronized (popups) {
            for (int i = 0; i < popups.size(); i++) {
                ((WidgetContainer) popups.elementAt(i)).paint(g);
            }
        }
        InputModeIcon.getInstance().paint(g);
        for (int i = 0; i < bubbles.size(); i++) {
            ((Panel) bubbles.elementAt(i)).paint(g);
        }
    }

    protected final void keyPressed(int key) {
        dispatch(key, 1);
    }

    protected final void keyRepeated(int key) {
        dispatch(key, 4);
    }

    protected final void keyReleased(int key) {
        dispatch(key, 2);
    }

    private static int send(FocusableWidget target, int key, int action) {
        return action == 1 ? target.handleKey(key) : action == 2 ? target.keyPressed(key) : target.keyReleased(key);
    }

    /**
     * Action 1 is key down, 2 key up and 4 repeat, the order of the widgets' handleKey,
     * keyPressed and keyReleased. A result with bit 2 set asks for a repaint.
     */
    private void dispatch(int key, int action) {
        // A key the map turns into 0 is dropped before any widget sees it.
        key = SoftKeyMap.mapFireKey(SoftKeyMap.mapRightSoftKey(SoftKeyMap.mapLeftSoftKey(key)));
        if (key == 0) {
            return;
        }
        int result = 0;
        // While the overlay is visible it takes every key; only key down reaches it, and a result
        // of 3 dismisses it.
        if (loadingOverlay != null && loadingOverlay.isVisible()) {
            if (action == 1 && loadingOverlay.handleKey(key) == 3) {
                loadingOverlay.setDismissed(true);
            }
            return;
        }
        WidgetContainer popup = topPopup();
        if (popup != null) {
            // The top popup gets the key first; bit 1 in a result means it was used.
            result = send(popup, key, action);
        }
        // A message popup is modal for every key; a popup menu leaves the soft keys to the bar.
        if ((result & 1) == 0 && enabled && !(popup instanceof MessageDispatcher)) {
            result = send(SoftKeyBar.getInstance(), key, action);
        }
        // The root gets keys only when no popup is open, even if the popup left the key unused.
        if ((result & 1) == 0 && popup == null && root != null) {
            result = send(root, key, action);
        }
        if ((result & 2) != 0) {
            repaint();
        }
    }
}
