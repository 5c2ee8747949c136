package unnamed;

/**
 * Copyable record of style fields plus a sorted list of entries without duplicates.
 */
public final class SoftKeyCommands implements ValueSource, SoftKeyModel {
   private ObjectList entries = new ObjectList(6);

   int                kind = 34;

   SoftKeyCommand       spare;
   SoftKeyCommand       head;
   SoftKeyCommand       tail;
   String             fontFace = SoftKeyModel.DEFAULT_FONT_FACE;
   int                entryCount;
   boolean            visible = true;
   boolean            bold;
   boolean            dirty;
   String             fontStyle = SoftKeyModel.DEFAULT_FONT_STYLE;
   String             fontSize = SoftKeyModel.DEFAULT_FONT_SIZE;

   protected SoftKeyCommands() {
      super();
   }

   public final Object getValue() {
      final SoftKeyCommands out = new SoftKeyCommands();
      out.visible = this.visible;
      out.bold = this.bold;
      out.dirty = this.dirty;
      out.entryCount = this.entryCount;
      out.fontFace = this.fontFace;
      out.fontStyle = this.fontStyle;
      out.fontSize = this.fontSize;
      out.head = this.head;
      out.spare = this.spare;
      out.tail = this.tail;
      out.kind = this.kind;
      // The entries list is copied through getValue, while the SoftKeyCommand fields are shared with
      // the copy.
      out.entries = (ObjectList) this.entries.getValue();
      return out;
   }

   public final void addCommand(final SoftKeyCommand selection) {
      if (!this.entries.contains(selection)) {
         this.entries.add(selection);
         // The list is sorted again after every insert, and adding a duplicate does nothing.
         CommandSorter.sort(this.entries);
      }
   }

   public final SoftKeyCommand getEntry(final int index) {
      return (SoftKeyCommand) this.entries.getItem(index);
   }

   public final int getEntryCount() {
      return this.entries.getItemCount();
   }

   public final int size() {
      return this.kind;
   }

   public final void setHeight(final int location) {
      if (this.kind != location) {
         this.kind = location;
         // Changing kind to 18 discards all entries.
         if (location == 18) {
            this.entries = new ObjectList(6);
            this.entryCount = 0;
         }
      }
   }

   public final void removeCommand(final SoftKeyCommand key) {
      // removeCommand only stores the key in tail and leaves the entries list unchanged.
      this.tail = key;
   }

   public final SoftKeyCommand getDefaultCommand() {
      return this.head;
   }

   public final void setDefaultCommand(final SoftKeyCommand cmd) {
      this.head = cmd;
   }

   public final void repaint() {
      this.dirty = false;
   }

   public final boolean hasCommand(final SoftKeyCommand cmd) {
      // hasCommand removes cmd from the entries and returns the result of that removal.
      return this.entries.remove(cmd);
   }
}
