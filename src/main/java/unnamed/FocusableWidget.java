/*
 * Base widget state for focus, press and disable, with focus changes broadcast to ItemVisitor
 * listeners and mirrored onto an optional soft-key filter. setFocused is the single path for focus
 * changes; setFocusable, setDisabled and reset all go through it to clear focus, which also drops
 * a pressed state. Key handlers return a result whose lowest bit marks the key as consumed.
 */
package unnamed;

import java.util.Enumeration;

/**
 * A base class for focusable widgets.
 */
public abstract class FocusableWidget extends Panel {

  private boolean pressed = false;
  private boolean disabled = false;
  private boolean focused = false;
  private boolean focusable = true;

  private SoftKeyFilter softKeyFilter = null;
  protected ObjectList listeners;
  
  public final synchronized boolean isFocused() {
    return focused;
  }
  
  public final synchronized void setFocused(boolean focused) {
    // Unchanged values and non-focusable widgets return early, so listeners hear only real
    // transitions.
    if (!focusable || this.focused == focused) {
      return;
    }
    this.focused = focused;
    if (pressed && !focused) {
      setPressed(false);
    }

    // The filter is switched on before listeners run and off only after onFocusChanged, so both
    // see it active during the change.
    if (focused && softKeyFilter != null) {
      softKeyFilter.setActive(true);
    }

    notifyListeners();
    onFocusChanged(focused);

    if (!focused && softKeyFilter != null) {
      softKeyFilter.setActive(false);
    }
  }
  
  protected void onFocusChanged(boolean focused) {
    // no op
  }
  
  private final synchronized void notifyListeners() {
    if (listeners != null) {
      for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
        ((ItemVisitor) e.nextElement()).visitItem(this, 0);
      }
    }
  }
  
  public final synchronized void addListener(ItemVisitor listener) {
    if (listener == null) {
      return;
    }
    if (listeners == null) {
      listeners = new ObjectList(5);
    }
    listeners.add(listener);
  }

  public final synchronized boolean isFocusable() {
    return focusable && !disabled;
  }
  
  public final synchronized void setFocusable(boolean focusable) {
    // Focus is dropped before the flag is cleared, because setFocused ignores calls once focusable
    // is false.
    if (!focusable) {
      setFocused(false);
    }
    this.focusable = focusable;
  }

  public final boolean isPressed() {
    return pressed;
  }

  public void setPressed(boolean pressed) {
    this.pressed = pressed;
  }
  
  public boolean isDisabled() {
    return disabled;
  }
  
  public void setDisabled(boolean disabled) {
    if (disabled) {
      setFocused(false);
    }
    this.disabled = disabled;
  }
  
  public int handleKey(int key) {
    setPressed(true);
    return 0;
  }

  public int keyPressed(int key) {
    setPressed(false);
    return 0;
  }

  public int keyReleased(int key) {
    return 0;
  }

  public final synchronized SoftKeyFilter getSoftKeyFilter() {
    return softKeyFilter;
  }

  public final synchronized void setSoftKeyFilter(SoftKeyFilter filter) {
    if (this.softKeyFilter != null) {
      this.softKeyFilter.setActive(false);
    }
    this.softKeyFilter = filter;
    this.softKeyFilter.setActive(focused);
  }
  
  protected static boolean isConsumed(int result) {
    // Bit 0 of a key result means consumed; for example 3 gives true and 2 gives false.
    if ((result & 1) > 0) {
      return true;
    } else {
      return false;
    }
  }

  public void reset()
  {
    setFocused(false);
    setPressed(false);
  }
  
  public String toString() {
    return super.toString() + "\tfocused="+isFocused() + "\tpressed="+pressed + "\tdisabled="+isDisabled() + "\tfocuseable="+isFocusable();
  }
}
