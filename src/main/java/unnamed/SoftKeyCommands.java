/*
 * Holds soft-key state: three fixed commands, three labels, display flags, a selected entry, a
 * kind value and an entry list. addCommand keeps that list sorted by re-running CommandSorter
 * after each insert. setKind can replace the list, and getValue produces a separate snapshot that
 * the caller can keep.
 */
package unnamed;

/**
 * Copyable record of the soft-key commands and labels plus a sorted list of entries without duplicates.
 */
public final class SoftKeyCommands implements ValueSource, SoftKeyModel {
   private ObjectList entries = new ObjectList(6);

   /**
    * Starts at 34; setKind acts only when the value differs.
    */
   int                kind = 34;

   SoftKeyCommand       middleCommand;
   SoftKeyCommand       leftCommand;
   SoftKeyCommand       rightCommand;
   String             optionsLabel = SoftKeyModel.OPTIONS_LABEL;
   int                selectedEntry;
   boolean            visible = true;
   boolean            listOpen;
   boolean            numbered;
   String             selectLabel = SoftKeyModel.SELECT_LABEL;
   String             closeLabel = SoftKeyModel.CLOSE_LABEL;

   protected SoftKeyCommands() {
      super();
   }

   /**
    * Builds a new instance field by field rather than returning this, so later changes to this
    * object do not alter the snapshot's flags, labels or kind.
    */
   public final Object getValue() {
      final SoftKeyCommands out = new SoftKeyCommands();
      out.visible = this.visible;
      out.listOpen = this.listOpen;
      out.numbered = this.numbered;
      out.selectedEntry = this.selectedEntry;
      out.optionsLabel = this.optionsLabel;
      out.selectLabel = this.selectLabel;
      out.closeLabel = this.closeLabel;
      out.leftCommand = this.leftCommand;
      out.middleCommand = this.middleCommand;
      out.rightCommand = this.rightCommand;
      out.kind = this.kind;
      // The entries list is copied through getValue, while the SoftKeyCommand fields are shared with
      // the copy.
      out.entries = (ObjectList) this.entries.getValue();
      return out;
   }

   /**
    * A command already present, by the list's contains test, is ignored. Otherwise the whole list
    * is re-sorted, so getEntry indices follow sort order, not insertion order.
    */
   public final void addCommand(final SoftKeyCommand command) {
      if (!this.entries.contains(command)) {
         this.entries.add(command);
         CommandSorter.sort(this.entries);
      }
   }

   public final SoftKeyCommand getEntry(final int index) {
      return (SoftKeyCommand) this.entries.getItem(index);
   }

   public final int getEntryCount() {
      return this.entries.getItemCount();
   }

   public final int getKind() {
      return this.kind;
   }

   /**
    * Changing to 18 from another kind swaps in a new empty list and resets selectedEntry to 0.
    * Setting 18 while already 18 keeps the entries, and snapshots taken earlier keep their own
    * list.
    */
   public final void setKind(final int kind) {
      if (this.kind != kind) {
         this.kind = kind;
         if (kind == 18) {
            this.entries = new ObjectList(6);
            this.selectedEntry = 0;
         }
      }
   }

   public final void setRightCommand(final SoftKeyCommand command) {
      // The entries list is left unchanged.
      this.rightCommand = command;
   }

   public final SoftKeyCommand getLeftCommand() {
      return this.leftCommand;
   }

   public final void setLeftCommand(final SoftKeyCommand command) {
      this.leftCommand = command;
   }

   /**
    * Resets only the numbered flag; entries and selection are untouched.
    */
   public final void clearNumbering() {
      this.numbered = false;
   }

   public final boolean removeEntry(final SoftKeyCommand command) {
      // Returns the result of the removal.
      return this.entries.remove(command);
   }
}
