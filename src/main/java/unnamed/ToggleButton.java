/*
 * Adds an on state to an image button. Four extra images built through ImageCache are chosen in
 * resolveState only while the button is on; otherwise the superclass picks the image. Each state
 * setter sets the inherited dirty flag. With a listener set, toggle only ever switches the button
 * on and reports it, and without one it flips the flag.
 */
package unnamed;

public
class ToggleButton extends ImageButton {

    private Drawable normalState;
    private Drawable pressedState;
    private Drawable focusedState;
    private Drawable disabledState;
    private StateListener listener;
    private boolean on;

    /**
     * Four ids go to the superclass (normal, disabled, focused, inactive), and four fill this
     * class's fields in this order: pressed to focusedState, checked to pressedState, highlighted
     * to disabledState and selected to normalState; bitmask and sizes are shared by all.
     */
    public final void setAllStates(short normal, short pressed, short focused,
                                   short highlighted, short disabled, short checked,
                                   short inactive, short selected, short bitmask, int width, int height) {
        super.setStates(normal, disabled, focused, inactive, bitmask, width, height);
        setFocusedState(pressed, bitmask, width, height);
        setPressedState(checked, bitmask, width, height);
        setDisabledState(highlighted, bitmask, width, height);
        setNormalState(selected, bitmask, width, height);
    }

    /**
     * Reuses focused for disabled and inactive and highlighted for checked and selected, so the
     * superclass gets normal, focused, focused, focused, and this class gets pressed as
     * focusedState and highlighted for its other three fields.
     */
    public final void setStates(short normal, short pressed, short focused,
                                short highlighted, short bitmask, int width, int height) {
        setAllStates(normal, pressed, focused, highlighted, focused, highlighted, focused, highlighted,
                     bitmask, width, height);
    }

    public final void setStatesNoBorder(short normal, short pressed, short focused,
                                        short highlighted, short disabled, short checked, short inactive, short selected) {
        // Uses mask id -5 and sizes -1, -1, the same fixed values as setBasicStates,
        // initDefaultStates and onLayout.
        setAllStates(normal, pressed, focused, highlighted, disabled, checked, inactive, selected, (short) -5, -1, -1);
    }

    public final void setBasicStates(short normal, short pressed, short focused, short highlighted) {
        setAllStates(normal, pressed, focused, highlighted, focused, highlighted, focused, highlighted, (short) -5, -1, -1);
    }

    /**
     * Replaces only this class's four images; the superclass images are left unchanged.
     */
    public final void initDefaultStates() {
        setFocusedState((short) 67, (short) -5, -1, -1);
        setPressedState((short) 66, (short) -5, -1, -1);
        setDisabledState((short) 69, (short) -5, -1, -1);
        setNormalState((short) 0, (short) -5, -1, -1);
    }

    /**
     * Resets only the superclass images to fixed ids, leaving the four on-state images as they
     * are.
     */
    public final void onLayout() {
        super.setStates((short) 68, (short) 71, (short) 70, (short) 0, (short) -5, -1, -1);
    }

    public ToggleButton() {
        this(null);
    }

    public ToggleButton(ItemVisitor visitor) {
        super(visitor);
    }

    public final void setListener(StateListener listener) {
        this.listener = listener;
    }

    public final void setNormalState(short imageId, short maskId, int imageWidth, int imageHeight) {
        normalState = ImageCache.createItem(imageId, maskId, imageWidth, imageHeight);
        dirty = true;
    }

    public final void setFocusedState(short imageId, short maskId, int imageWidth, int imageHeight) {
        focusedState = ImageCache.createItem(imageId, maskId, imageWidth, imageHeight);
        dirty = true;
    }

    private void setDisabledState(short imageId, short maskId, int imageWidth, int imageHeight) {
        disabledState = ImageCache.createItem(imageId, maskId, imageWidth, imageHeight);
        dirty = true;
    }

    public final void setPressedState(short imageId, short maskId, int imageWidth, int imageHeight) {
        pressedState = ImageCache.createItem(imageId, maskId, imageWidth, imageHeight);
        dirty = true;
    }

    protected final void onHidden() {
        activeState = null;
        if (on) {
            if (isDisabled()) {
                activeState = null;
            } else if (isPressed()) {
                activeState = null;
            } else if (isFocused()) {
                activeState = null;
            }
            if (activeState == null) activeState = null;
        }
        if (activeState == null) super.onHidden();
    }

    /**
     * This runs only while on. Priority is disabled, then pressed, then focused, with
     * focusedState as the fallback. If nothing is chosen, the superclass resolves the image.
     */
    protected final void resolveState() {
        activeState = null;
        if (on) {
            // Trace: disabled picks normalState, else pressed picks disabledState, else focused
            // picks pressedState; a chosen field that is still null, as before any setter runs,
            // falls back to focusedState, and if that is null too the superclass decides.
            if (isDisabled()) {
                activeState = normalState;
            } else if (isPressed()) {
                activeState = disabledState;
            } else if (isFocused()) {
                activeState = pressedState;
            }
            if (activeState == null) {
                activeState = focusedState;
            }
        }
        if (activeState == null) super.resolveState();
    }

    protected final void toggle() {
        if (listener != null) {
            // With a listener, an off button turns on and notifies once, while an on button stays
            // on and nothing is reported; super.toggle runs in every case.
            if (!on) {
                on = true;
                listener.onStateChanged(this);
            }
        } else {
            on = !on;
        }
        super.toggle();
        dirty = true;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * The listener is told only when the view is switched on, never when it is switched off.
     */
    public void setOn(boolean on) {
        this.on = on;
        // There is no check against the previous value, so setOn(true) on a button that is already
        // on notifies again.
        if (listener != null && on) {
            listener.onStateChanged(this);
        }
        dirty = true;
    }

    public final void reset() {
        // The view is switched off before the superclass reset, so the reset starts from the off
        // state.
        setOn(false);
        super.reset();
    }
}
