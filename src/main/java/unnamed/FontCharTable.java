/*
 * Loads a per-character table from a bundled resource once, at class load, and answers lookups
 * against it. The resource holds a count, then one header per range (a string, a start char and an
 * end char), then each range's bytes in the same order. mapChars walks the ranges with a cursor
 * that carries over from one char to the next. getCharIndex scans from the first range each time.
 * The helpers classify type bytes and format chars as escapes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class FontCharTable {

   private static CharRange[] ranges;


   static {
      try {
         String path = "/font/charactersProperties.mpp";
         DataInputStream stream = null;

         try {
            stream = new DataInputStream(FontCharTable.class.getResourceAsStream(path));
            ranges = new CharRange[stream.readInt()];

            for(int i = 0; i < ranges.length; ++i) {
               ranges[i] = new CharRange();
               // The header string is not used, but it must be read to reach the two chars that
               // follow it.
               stream.readUTF();
               ranges[i].start = stream.readChar();
               ranges[i].end = stream.readChar();
            }

            // All headers come before any data, so the byte arrays can only be read after the
            // first loop has sized every range.
            for(int i = 0; i < ranges.length; ++i) {
               // Bounds are inclusive: a range from 0x20 to 0x7E holds 95 bytes.
               int length = ranges[i].end - ranges[i].start + 1;
               ranges[i].data = new byte[length];
               stream.readFully(ranges[i].data);
            }
         } finally {
            try {
               if(stream != null) {
                  stream.close();
               }
            } catch (Exception e) {}
         }
      } catch (IOException e) {}

   }

   // Low five bits of each entry go to indices, the rest to flags; unknown chars get 13 and -96
   public static final void mapChars(char[] chars, byte[] indices, byte[] flags) {
      // The walk relies on the ranges being sorted ascending without overlap. Example with ranges
      // 0x20–0x7E and 0xA0–0xFF: 'A' is found in range 0. Then 0xE9 is above 0x7E, so the cursor
      // steps to range 1 and finds it. Then 0x90 is below 0xA0, so the cursor steps back to range
      // 0, where it is above 0x7E with movedDown set, so it falls in the gap and is unknown.
      int range = 0;
      int index = 0;

      while(index < chars.length) {
         int movedDown = 0;

         while(true) {
            if(chars[index] <= ranges[range].end) {
               if(chars[index] >= ranges[range].start) {
                  byte value = ranges[range].data[chars[index] - ranges[range].start];
                  indices[index] = (byte)(value & 31);
                  // value & -32 keeps the top three bits, so, for example, a byte 0x45 gives index
                  // 5 and flags 0x40.
                  flags[index] = (byte)(value & -32);
               } else {
                  if(--range >= 0) {
                     movedDown = 1;
                     continue;
                  }

                  indices[index] = 13;
                  flags[index] = -96;
                  ++range;
               }
            } else if(movedDown != 0) {
               indices[index] = 13;
               flags[index] = -96;
            } else {
               ++range;
               if(range < ranges.length) {
                  continue;
               }

               indices[index] = 13;
               flags[index] = -96;
               --range;
            }

            ++index;
            break;
         }
      }
   }

   /**
    * The lookup returns the first range whose end is at or above c. A char below that range's
    * start makes the array index negative, and the catch turns that into the "not found" error. A
    * char above every end reaches the final throw.
    */
   public static final byte getCharIndex(char c) {
      try {
         for(int i = 0; i < ranges.length; ++i) {
            if(c <= ranges[i].end) {
               return (byte)(ranges[i].data[c - ranges[i].start] & 31);
            }
         }
      } catch (Exception e) {
         throw new IllegalArgumentException("Char not found in table. Please verify font included in font builder");
      }

      throw new IllegalArgumentException("Char not supported: " + Integer.toHexString(c));
   }

   public static final boolean isTextType(byte type) {
      return type == 2 || type == 1;
   }

   public static final boolean isSpecialType(byte type) {
      return type == 0 || type >= 3 && type <= 7;
   }

   public static final String toUnicodeEscape(char c) {
      String hex = Integer.toHexString(c);
      int padding = 4 - hex.length();
      char[] escaped = new char[6];
      escaped[0] = '\\';
      escaped[1] = 117;

      for(int i = 2; i < padding + 2; ++i) {
         escaped[i] = 48;
      }

      for(int i = 0; i < hex.length(); ++i) {
         escaped[padding + 2 + i] = hex.charAt(i);
      }

      return new String(escaped);
   }
}
