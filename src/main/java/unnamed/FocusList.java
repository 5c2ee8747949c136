/*
 * Lays out a row or column of ToggleButton items under an optional header Panel, and tracks two
 * indices: focusIndex is the item switched on, and selectedIndex is the item carrying the focused
 * highlight. Key handling is split in two steps: handleKey moves the selection on arrow codes and
 * only records a select request, then keyPressed applies that request by switching the selected
 * item on and notifying listener2. Items report their own toggles back through visitItem. Any
 * change to position, orientation, header or items sets layoutDirty, and paint then recomputes
 * item positions before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds ToggleButton items, keeps one of them focused (focusIndex) and one selected
 * (selectedIndex), and moves between them with the keys.
 */
public class FocusList extends FocusableWidget implements ItemVisitor {
   private ObjectList         items;
   private int                focusIndex;
   private int                selectedIndex;
   private ItemStyle          itemStyle;

   /**
    * When true, each successful selection move in seekFocusable also switches the new item on and
    * notifies listener2.
    */
   private boolean            loopFocus  = false;
   private boolean            selectPending;
   private ItemVisitor        listener2;
   private Panel              header;
   private boolean            vertical;
   private int                gapY;
   private int                gapX;
   private int                spacing;
   /**
    * While true, seekFocusable never picks the item at focusIndex, so a forced setFocusIndex
    * pushes the selection to a neighbour; disableAutoFocus clears it.
    */
   private boolean            autoFocus  = true;
   private boolean            layoutDirty;

   private static final short STEP_UP    = 2;
   private static final short STEP_DOWN  = 1;

   /**
    * Select key; the arrow codes handled are -3/-4 when vertical is true and -1/-2 when it is
    * false.
    */
   private static final int   SELECT_KEY = -5;

   public FocusList(final ItemVisitor listener, final boolean vertical) {
      this.listener2 = listener;
      this.vertical = vertical;
      this.items = new ObjectList(5);
      this.itemStyle = new ItemStyle();
      this.focusIndex = -1;
      this.selectedIndex = -1;
      this.layoutDirty = true;
   }

   public final void setVertical(final boolean val) {
      if (this.vertical != val) {
         this.vertical = val;
         this.layoutDirty = true;
      }
   }

   public final void setHeader(final Panel header, final int gapLeft,
         final int gapTop, final int spacing) {
      this.header = header;
      this.height = header.getHeight2();
      this.width = header.getWidth2();
      this.gapY = gapLeft;
      this.gapX = gapTop;
      this.spacing = spacing;
      this.layoutDirty = true;
   }

   public final void setY(final int y) {
      super.setY(y);
      this.layoutDirty = true;
   }

   public final void setX(final int x) {
      super.setX(x);
      this.layoutDirty = true;
   }

   /**
    * Returns 0 when disabled or the key is not handled, 1 for the select key, and 3 when the
    * selection actually moved. setPressed runs before the disabled check, so a disabled list is
    * still marked pressed.
    */
   public final int handleKey(final int keyCode) {
      int result = 0;
      this.setPressed(true);
      if (this.isDisabled()) {
         return result; // no further bubbling
      }
      switch (keyCode) {
      case SELECT_KEY:
         this.selectPending = true;
         result = 1; // swallow
         break;
      default:
         if (this.vertical) {
            if (keyCode == -3) {
               // moves focus to the previous item
               if (this.moveUp()) {
                  // notify the change
                  result = 3;
               }
            } else if (keyCode == -4 && this.moveDown()) {
               // notify the change
               result = 3;
            }
         } else if (keyCode == -1) {
            // moves focus to the previous item
            if (this.moveUp()) {
               // notify the change
               result = 3;
            }
         } else if (keyCode == -2 && this.moveDown()) {
            // notify the change
            result = 3;
         }
         break;
      }
      return result;
   }

   /**
    * Applies a select recorded by handleKey and returns 3; otherwise returns 1. If the selected
    * item is already the one switched on, setFocusIndex does nothing, but listener2 is still
    * notified.
    */
   public final int keyPressed(final int keyCode) {
      if (this.selectPending) {
         this.selectPending = false;
         this.setFocusIndex(this.selectedIndex, true);
         // echo event to listeners
         this.listener2.visitItem(this, 0);
         return 3;
      }
      return 1;
   }

   public void paint(final Graphics g) {
      if (this.layoutDirty) {
         if (this.header != null) {
            this.header.setY(this.y);
            this.header.setX(this.x);
         }
         // If no item has been switched on yet, the first layout switches on item 0 and forces the
         // selection logic.
         if (this.focusIndex < 0 && this.items.getItemCount() > 0) {
            this.setFocusIndex(0, true);
         }

         // gapY offsets X and gapX offsets Y, as setHeader assigns them.
         int currentPosX = this.x + this.gapY;
         int currentPosY = this.y + this.gapX;
         final Object[] elems = this.items.getArray();
         // layout items
         if (!this.vertical) {
            for (int i = 0; i < this.items.getItemCount(); i++) {
               final ToggleButton item = (ToggleButton) elems[i];
               item.setY(currentPosY);
               item.setX(currentPosX);
               currentPosY += item.getHeight2() + this.spacing;
            }
         } else {
            for (int i = 0; i < this.items.getItemCount(); i++) {
               final ToggleButton item = (ToggleButton) elems[i];
               item.setY(currentPosY);
               item.setX(currentPosX);
               currentPosX += item.getWidth2() + this.spacing;
            }
         }
         this.layoutDirty = false;
      }
      if (this.header != null) {
         this.header.paint(g);
      }
      // Items before focusIndex are painted in ascending order and those after it in descending
      // order from the last, so the on item is drawn over both neighbours. With focusIndex -1,
      // every item is painted from last to first.
      final Object[] elems = this.items.getArray();
      // Paint everything else first before focused item
      for (int i = 0; i < this.focusIndex; i++) {
         ((ToggleButton) elems[i]).paint(g);
      }
      for (int i = this.items.getItemCount() - 1; i > this.focusIndex; i--) {
         ((ToggleButton) elems[i]).paint(g);
      }
      // Paint focused item last for proper highlighting
      if (this.focusIndex >= 0) {
         ((ToggleButton) elems[this.focusIndex]).paint(g);
      }
   }

   /**
    * Switches the item at index on; with force it also moves the selection, by a downward
    * seek without autoFocus or by moveDown then moveUp with it.
    */
   private void setFocusIndex(final int index, final boolean force) {
      // Does nothing when index is already the on item, so repeated calls neither re-toggle nor
      // move the selection. Without force, only the on item changes.
      if (this.focusIndex != index) {
         this.focusIndex = index;
         ((ToggleButton) this.items.getItem(this.focusIndex)).setOn(true);
         if (force) {
            if (!this.autoFocus) {
               this.seekFocusable(this.focusIndex, STEP_DOWN);
            } else {
               if (!this.moveDown()) {
                  this.moveUp();
               }
            }
         }
      }
   }

   /**
    * Switches the item on with force, so the selection follows as described for setFocusIndex.
    */
   public final void focusItem(final ToggleButton target) {
      final int index = this.items.indexOf(target);
      this.setFocusIndex(index, true);
   }

   /**
    * Returns true without changes when fromIndex is already selected. Otherwise it walks in one
    * direction without wrapping, accepting the first item that is focusable and enabled, and is
    * not the on item while autoFocus holds. For example, with selection 0 and item 1 disabled,
    * moveDown starts at 1, steps to 2 and selects it.
    */
   private final boolean seekFocusable(final int fromIndex, final int direction) {
      if (fromIndex == this.selectedIndex) {
         return true;
      }
      int index = fromIndex;
      ToggleButton candidate = (ToggleButton) this.items.getItem(index);
      int target = -1;
      do {
         if (candidate.isFocusable() && !candidate.isDisabled() && !(index == this.focusIndex && this.autoFocus)) {
            target = index;
            break;
         }
         final int sourceIndex = index;
         index = direction == STEP_UP ? this.previousIndex(index) : this
               .nextIndex(index);
         // The walk fails on returning to the current selection, or when the index helper could
         // not move because an end of the list was reached.
         if (index == this.selectedIndex || sourceIndex == index) {
            // stop immediately
            target = -1;
            break;
         }
         candidate = (ToggleButton) this.items.getItem(index);
      } while (true);
      if (target < 0) {
         return false;
      }
      if (this.selectedIndex >= 0) {
         ((ToggleButton) this.items.getItem(this.selectedIndex)).setFocused(false);
      }
      this.selectedIndex = index = target;
      candidate = (ToggleButton) this.items.getItem(this.selectedIndex);
      // The non-forced call only switches the item on, so it cannot recurse back into the seek.
      if (this.loopFocus) {
         this.setFocusIndex(index, false);
         // echo event to listeners
         this.listener2.visitItem(this, 0);
      }
      // The new selection is highlighted only while the list itself has focus.
      candidate.setFocused(this.isFocused());
      return true;
   }

   /**
    * Clamps at the start: -1 gives 0, 0 stays 0, and any other index gives index-1.
    */
   private static int previousIndex(final int index0) {
      int index;
      if (index0 < 0) {
         index = 0;
      } else if (index0 > 0) {
         index = index0 - 1;
      } else {
         index = index0;
      }
      return index;
   }

   /**
    * Reports a move only if the seek succeeded and the selection really changed. For example, at
    * item 0, previousIndex returns 0, and the seek returns true at once without moving.
    */
   private boolean moveUp() {
      final int oldIndex = this.selectedIndex;
      final int index = previousIndex(this.selectedIndex);
      if (!this.seekFocusable(index, STEP_UP) || this.selectedIndex == oldIndex) {
         return false;
      }
      return true;
   }

   public final ToggleButton getFocused() {
      return (ToggleButton) this.items.getItem(this.focusIndex);
   }

   public final int getFocusIndex() {
      return this.focusIndex;
   }

   /**
    * Clamps at the end: -1 gives 0, and the last index stays put.
    */
   private int nextIndex(final int index0) {
      int index;
      if (index0 < 0) {
         index = 0;
      } else if (index0 < this.items.getItemCount() - 1) {
         index = index0 + 1;
      } else {
         index = index0;
      }
      return index;
   }

   /**
    * Mirror of moveUp. At the last item the seek starts on the current selection and returns
    * without moving, so this returns false.
    */
   private boolean moveDown() {
      final int oldIndex = this.selectedIndex;
      final int index = this.nextIndex(this.selectedIndex);
      if (!this.seekFocusable(index, STEP_DOWN) || this.selectedIndex == oldIndex) {
         return false;
      }
      return true;
   }

   /**
    * Does nothing when the state is unchanged; otherwise it pushes the same disabled state to
    * every item.
    */
   public final void setDisabled(final boolean val) {
      if (this.isDisabled() == val) {
         return;
      }
      super.setDisabled(val);
      final Object[] elems = this.items.getArray();
      for (int i = 0; i < this.items.getItemCount(); i++) {
         ((ToggleButton) elems[i]).setDisabled(val);
      }
   }

   /**
    * Registers itemStyle as the item's listener and this list as its visitor, so the item's
    * toggles reach visitItem; reset runs after both are attached.
    */
   public void addItem(final ToggleButton item) {
      this.items.add(item);
      item.setListener(this.itemStyle);
      item.addListener(this);
      item.reset();
      this.layoutDirty = true;
   }

   public final void clearItems() {
      // The focused item, if any, is disabled; focus and selection are both reset, so a selection
      // made without focus does not outlive the clear.
      if (this.focusIndex >= 0) {
         ((ToggleButton) this.items.getItem(this.focusIndex)).setOn(false);
         this.focusIndex = -1;
      }
      this.selectedIndex = -1;
      // The items are cleared only after the on item has been switched off, since that step looks
      // the item up by its index.
      this.items.clear();
   }

   /**
    * An item switching on becomes the on item without forcing, so the selection stays where it
    * was; listener2 then receives this list with flag 0.
    */
   public final void visitItem(final FocusableWidget focus, final int flags) {
      // Events from items that are not on are ignored.
      if (!((ToggleButton) focus).isOn()) {
         return;
      }
      final int index = this.items.indexOf(focus);
      this.setFocusIndex(index, false);
      // echo event to listeners
      this.listener2.visitItem(this, 0);
   }

   /**
    * Mirrors the list's own focus onto the selected item's highlight.
    */
   public final void onFocusChanged(final boolean isFocused) {
      if (this.selectedIndex >= 0) {
         ((ToggleButton) this.items.getItem(this.selectedIndex)).setFocused(isFocused);
      }
   }

   public final void setListener(final ItemVisitor listener) {
      this.listener2 = listener;
   }

   /**
    * After this call, a forced focus seeks downward from the new on item and may select it, and
    * loopFocus decides whether selection moves also switch items on.
    */
   public final void disableAutoFocus(final boolean loopFocus) {
      this.autoFocus = false;
      this.loopFocus = loopFocus;
   }
}
