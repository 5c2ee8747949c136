package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A focusable button: a background image chosen by its state plus one content panel. Releasing
 * the fire key reports the command id to the visitor given at construction.
 */
public class ImageButton extends FocusableWidget {
    /**
     * Every state change sets this. paint picks the image again only when it is set, so a change
     * that skips it leaves the old image showing.
     */
    protected boolean dirty = true;
    protected Drawable activeState;
    private Drawable normalImage;
    private Drawable pressedImage;
    private Drawable focusedImage;
    private Drawable disabledImage;
    private final ItemVisitor visitor;
    private Panel content;
    private boolean positioned;
    private int contentX;
    private int contentY;
    private int commandId;

    public ImageButton(ItemVisitor visitor) {
        this.visitor = visitor;
    }

    /**
     * Loads the four state images; a size of -1 keeps the image's own size. The item takes the
     * size of the normal image.
     */
    public void setStates(short normal, short pressed, short focused, short disabled, short mask, int width, int height) {
        normalImage = ImageCache.createItem(normal, mask, width, height);
        pressedImage = ImageCache.createItem(pressed, mask, width, height);
        focusedImage = ImageCache.createItem(focused, mask, width, height);
        disabledImage = ImageCache.createItem(disabled, mask, width, height);
        // The size comes from the normal image only; the other state images are drawn at the same
        // origin with their own sizes.
        this.width = normalImage.getWidth2();
        this.height = normalImage.getHeight2();
        dirty = true;
    }

    /**
     * Disabled wins over pressed, and pressed over focused.
     */
    protected void resolveState() {
        if (isDisabled()) {
            activeState = disabledImage;
        } else if (isPressed()) {
            activeState = pressedImage;
        } else if (isFocused()) {
            activeState = focusedImage;
        } else {
            activeState = normalImage;
        }
    }

    protected void onHidden() {
        dirty = true;
    }

    /**
     * The command id is sent as the event type; it is 0 until setCommandId is called.
     */
    protected void toggle() {
        if (visitor != null) {
            visitor.visitItem(this, commandId);
        }
    }

    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        dirty = true;
    }

    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        dirty = true;
    }

    protected void onFocusChanged(boolean focused) {
        dirty = true;
    }

    /**
     * Only key -5 is taken: it presses the button and returns 3. Other keys return 0 and are left
     * to other handlers.
     */
    public int handleKey(int key) {
        if (key != -5) {
            return 0;
        }
        setPressed(true);
        return 3;
    }

    /**
     * Acts only if the button is still pressed from handleKey. The press is cleared before toggle,
     * so the visitor sees the button released.
     */
    public int keyPressed(int key) {
        if (key != -5 || !isPressed()) {
            return 0;
        }
        setPressed(false);
        toggle();
        return 3;
    }

    public void paint(Graphics g) {
        if (dirty || activeState == null) {
            dirty = false;
            resolveState();
        }
        if (activeState != null) {
            activeState.paintRegion(x, y, g);
        }
        // Content is placed again on every paint from the current position. Centred in a 60-wide
        // button, 20-wide content sits 20 from the left.
        if (content != null) {
            // Without a set position the content is centred.
            content.setX(x + (positioned ? contentX : (width - content.getWidth2()) / 2));
            content.setY(y + (positioned ? contentY : (height - content.getHeight2()) / 2));
            content.paint(g);
        }
    }

    public final void setContent(Panel content) {
        this.content = content;
    }

    public final Panel getContent() {
        return content;
    }

    /**
     * Offset of the content from the item's top left corner.
     */
    public final void setPosition(int dx, int dy) {
        positioned = true;
        contentX = dx;
        contentY = dy;
    }

    public final void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public final int getCommandId() {
        return commandId;
    }
}
