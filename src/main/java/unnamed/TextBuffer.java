package unnamed;

/**
 * Text with per-character classes and flags and the end offsets of its lines; at first the whole
 * text is one line.
 */
public final class TextBuffer {
   public static final TextBuffer EMPTY = new TextBuffer("");

   private String            text;
   private char[]            chars;
   private byte[]            charFlags;
   private byte[]            charClasses;
   private int[]             lineEnds;
   private boolean           dirty      = true;

   public TextBuffer(final String text) {
      this.text = text;
      this.chars = text.toCharArray();
      // init line-break array
      this.lineEnds = new int[] {
         this.chars.length
      };
      this.charClasses = new byte [this.chars.length];
      this.charFlags = new byte [this.chars.length];
      FontCharTable.mapChars(this.chars, this.charClasses, this.charFlags);
   }

   public final void setLineEnds(final int[] newEnds) {
      final int[] oldEnds = this.lineEnds;
      boolean equals;
      // Setting equal line ends leaves dirty unchanged.
      if (oldEnds == newEnds) {
         equals = true;
      } else if (oldEnds.length != newEnds.length) {
         equals = false;
      } else {
         equals = true;
         for (int i = 0; i < newEnds.length; i++) {
            if (oldEnds[i] != newEnds[i]) {
               equals = false;
               break;
            }
         }
      }
      if (equals) {
         // Same line endings, do not perform any work
         return;
      }
      this.lineEnds = newEnds;
      this.dirty = true;
   }

   public final String getText() {
      return this.text;
   }

   public final char[] getChars() {
      return this.chars;
   }

   public final byte[] getCharClasses() {
      return this.charClasses;
   }

   public final byte[] getCharFlags() {
      return this.charFlags;
   }

   public static int identity(final int index) {
      return index;
   }

   public final int length() {
      return this.chars.length;
   }

   /**
    * Clears dirty and always returns 0.
    */
   public final byte markClean() {
      if (this.dirty) {
         this.dirty = false;
      }
      // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
      return 0;
   }

   public final char[] getCharArray() {
      return this.chars;
   }

   public final byte getCharClass(final int index) {
      return this.charClasses[index];
   }

   /**
    *
    * @param lineIndex the line index to start from
    * @param dots if true, add a THREE DOTS when truncating.
    * @param maxWidth the maximal width of the line in pixels
    */
   public final int truncate(final int maxWidth, final int lineIndex,
         final TextFont font, final boolean dots) {
      int newLen = this.lineEnds[lineIndex];
      // First, compute the width of the given line
      int lineWidth = font.textWidthFrom(this, lineIndex);
      // Cuts characters from the end of that line until the width fits.
      if (maxWidth < lineWidth) {
         // Reserve some place for the THREE DOTS
         if (dots) {
            // Room for the ellipsis is reserved before trimming so that the ellipsis still fits
            // afterwards.
            lineWidth += font.charWidth('\u2026') + font.getCharGap();
         }
         while (lineWidth > maxWidth && newLen > this.lineStart(lineIndex)) {
            lineWidth -= font.charWidth(this.chars[--newLen]) + TextFont.gapBetween(this, newLen, font);
         }
         if (dots) {
            // The ellipsis replaces the character at the cut point, which keeps it inside the
            // array.
            this.chars[newLen++] = '\u2026';
         }
         this.dirty = true;
         // Only the measured line's end is moved, so the earlier lines keep their ends.
         this.lineEnds[lineIndex] = newLen;
      }
      return lineWidth;
   }

   public final int lineWidth(final int line) {
      if (line == 0) {
         return this.lineEnds[line];
      } else {
         return this.lineEnds[line] - this.lineEnds[line - 1];
      }
   }

   public final int lineCount() {
      return this.lineEnds.length;
   }

   public final int[] getLineEnds() {
      return this.lineEnds;
   }

   public final int lineStart(final int line) {
      if (line == 0) {
         return 0;
      } else {
         return this.lineEnds[line - 1];
      }
   }

   public final int lineEnd(final int line) {
      return this.lineEnds[line];
   }

   @Override
   public final String toString() {
      return this.text;
   }
}
