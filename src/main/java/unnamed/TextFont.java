/*
 * Measures text for an abstract font whose subclasses supply per-character widths, the
 * inter-character gap, metrics and drawing. stringWidth sums plain strings with a fixed gap. The
 * TextBuffer methods sum a range, asking gapBetween for each character whether its gap applies,
 * based on the buffer's per-character flags and classes. TextBuffer.truncate relies on
 * textWidthFrom and gapBetween to trim a line to a pixel width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextFont {
   /**
    * Shared static font reference; nothing in this class assigns it.
    */
   public static TextFont instance;

   /**
    * Characters of width 0 or less add nothing. Each visible character adds its width plus the
    * gap, and one gap is taken off at the end. For example, widths 5 and 6 with gap 1 give
    * (5+1)+(6+1)-1 = 12. Null text gives 0.
    */
   public final int stringWidth(final String text) {
      int result = 0;
      final int gap = this.getCharGap();
      if (text != null) {
         final char[] chars = text.toCharArray();
         short w = 0;
         for (int i = 0; i < chars.length; i++) {
            w = this.charWidth(chars[i]);
            if (w > 0) {
               result += w + gap;
            }
         }
         return result - gap;
      }
      return result;
   }

   public final int textWidth(final TextBuffer text) {
      final int result = this.textWidthRange(text, 0, text
            .length());
      return result;
   }

   /**
    * Measures one line, from the end of the previous line up to this line's end.
    */
   public final int textWidthFrom(final TextBuffer text,
         final int fromLine) {
      final int start = text.lineStart(fromLine);
      final int last = text.lineEnd(fromLine);
      return this.textWidthRange(text, start, last);
   }

   /**
    * Like stringWidth, except the gap comes from gapBetween for each character. Only the gap of
    * the last visible character is removed, and an empty range or null buffer gives 0.
    */
   public final int textWidthRange(final TextBuffer text, final int from,
         final int to) {
      if (text == null || from == to) {
         return 0;
      }
      int result = 0;
      final char[] chars = text.getChars();
      int gap = 0;
      for (int i = from; i < to; ++i) {
         final int w = this.charWidth(chars[i]);
         if (w > 0) {
            gap = gapBetween(text, i, this);
            result += w + gap;
         }
      }
      return result - gap;
   }

   /**
    * Decides the gap after the character at index: flag -64 gives none and -96 gives the font gap.
    * For other flags, a special-class or text-class character flagged special, digit or wrap may
    * lose its gap depending on its nearest neighbour, found after skipping gapless characters of
    * the same class. Any other case gets the font gap.
    */
   public static final int gapBetween(final TextBuffer buffer, final int index,
         final TextFont tf) {
      final byte[] flags = buffer.getCharFlags();
      final byte[] types = buffer.getCharClasses();
      final byte plain = 64;
      final byte digit = 32;
      final byte special = 96;
      final byte wrap = -128;
      byte flag = flags[index];
      // No gap for these
      if (flag == -64) {
         return 0;
      }
      if (flag == -96) {
         return tf.getCharGap();
      }

      if (FontCharTable.isSpecialType(types[index])) {
         if (flag == special || flag == digit || flag == wrap) {
            // Skip the following gapless chars of the same class
            int tmpIdx = index + 1;
            // Special-class characters look forward; the gap is dropped when the first character
            // past the gapless run is flagged special, plain or wrap.
            while (tmpIdx < flags.length
                  && FontCharTable.isSpecialType(types[tmpIdx]) && flags[tmpIdx] == -64) {
               tmpIdx++;
            }
            if (tmpIdx < flags.length
                  && (flags[tmpIdx] == special || flags[tmpIdx] == plain || flags[tmpIdx] == wrap)
                  // Repeat the check that made us come here
                  && FontCharTable.isSpecialType(types[index])) {
               return 0;
            }
         }
      } else if (FontCharTable.isTextType(types[index])) {
         if (flag == special || flag == digit || flag == wrap) {
            // Skip the preceding gapless chars of the same class
            int tmpIdx = index - 1;
            // Text-class characters look backward instead, with the same test applied to the
            // preceding character.
            while (tmpIdx >= 0 && FontCharTable.isTextType(types[tmpIdx])
                  && flags[tmpIdx] == -64) {
               tmpIdx--;
            }
            if (tmpIdx >= 0
                  && (flags[tmpIdx] == special || flags[tmpIdx] == plain || flags[tmpIdx] == wrap)
                  // Repeat the check that made us come here
                  && FontCharTable.isTextType(types[index])) {
               return 0;
            }
         }
      }

      // In all other cases: just add the gap.
      return tf.getCharGap();
   }

   public abstract int getCharGap();

   public abstract short charWidth(char chr);

   public abstract short getAscent();

   public abstract short getLineHeight();

   public abstract int drawChar(Graphics g, char c, int x1, int y1);

   public abstract boolean isCompatible(TextFont font);
}
