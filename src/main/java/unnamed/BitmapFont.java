/*
 * Renders text from a bitmap font resource whose glyphs are grouped in character ranges, each
 * glyph holding a vertical offset, a size and packed one-bit rows. getFont shares loaded fonts by
 * name through weak references, and makes a recoloured copy when the colour differs. drawChar and
 * charWidth find the range with findGlyph, which starts from the last matched range. On first use,
 * drawChar unpacks a glyph with buildGlyph, caches the pixels in its range, and then fills each
 * set pixel in the font colour.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class BitmapFont extends TextFont {
	private static final TextLayout glyphCache = new TextLayout();
	private static final Hashtable fontCache = new Hashtable(5);

	/**
	 * The cache holds only the instance loaded from the resource. A recoloured copy is built anew
	 * on each call with a different colour and is never stored. A collected entry falls through to
	 * a fresh load, which replaces it.
	 */
	public static BitmapFont getFont(String name, int color, int size) {
		BitmapFont font;
		if (fontCache.containsKey(name)) {
			font = (BitmapFont)((WeakReference)fontCache.get(name)).get();
			if (font != null)
				if (font.color == color)
					return font;
				else
					return new BitmapFont(font, color);
		} 
		return new BitmapFont(name, color);
	}

	private int color = 0xFF000000;
	private Snapshot[] glyphs;
	private int lastGlyphIndex;
	private int nameHash;
	private short ascent;
	private int leading;
	private short spaceWidth;
	private short height;

	private BitmapFont(String name, int color) {
		try {
			glyphs = loadGlyphs(name);
		} catch (IOException e) {
			throw new IllegalArgumentException("Unable to load font: " + name);
		}
		this.color = color;
		this.nameHash = name.hashCode();
		
		// Only a weak reference is cached, so the font can be collected once no caller holds it.
		WeakReference reference = new WeakReference(this);
		fontCache.put(name, reference);
	}

	private BitmapFont(BitmapFont source, int color) {
		this.ascent = source.ascent;
		this.leading = source.leading;
		this.spaceWidth = source.spaceWidth;
		this.height = source.height;
		this.nameHash = source.nameHash;

		this.color = color;

		// Each range goes through Snapshot.copyOf, and lastGlyphIndex starts again at 0 in the
		// copy.
		this.glyphs = new Snapshot[source.glyphs.length];
		for (int i = 0; i < glyphs.length; i++)
			glyphs[i] = Snapshot.copyOf(source.glyphs[i]);
	}

	private Snapshot[] loadGlyphs(final String path) throws IOException {
		DataInputStream in = null;
		Snapshot[] snapshots;
		try {
			in = new DataInputStream(BitmapFont.class.getResourceAsStream(path));
			// Layout read here: a discarded UTF string, four shorts, a range count and a 12-byte
			// index entry per range. Then each range gives a glyph count, its first and last
			// characters, and per glyph three bytes plus a count of packed ints.
			in.readUTF();
			this.height = in.readShort();
			this.ascent = in.readShort();
			this.spaceWidth = in.readShort();
			this.leading = in.readShort();
			int count = in.readInt();
			// skip the fixed-size index entries
			in.skipBytes(count * 12);
			final Snapshot[] glyphs = new Snapshot[count];
			snapshots = glyphs;
			for (int i = 0; i < glyphs.length; i++) {
				Snapshot snapshot = new Snapshot();
				glyphs[i] = snapshot;
				count = in.readInt();
				snapshot.cursorX = in.readChar();
				snapshot.cursorY = in.readChar();
				snapshot.dataC = new byte[count];
				snapshot.dataB = new byte[count];
				snapshot.dataA = new byte[count];
				snapshot.gridBuffer = new int[count][];
				snapshot.grid = new int[count][];
				for (int j = 0; j < count; j++) {
					snapshot.dataC[j] = in.readByte();
					snapshot.dataB[j] = in.readByte();
					snapshot.dataA[j] = in.readByte();
					int cols = in.readByte();
					final int[] grid = new int[cols];
					for (int k = 0; k < grid.length; k++) {
						grid[k] = in.readInt();
					}
					snapshot.grid[j] = grid;
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e2) {}
		}
		return snapshots;
	}

	public final int drawChar(Graphics g, final char chr, int x, int y) {
		if (chr == ' ')
			return spaceWidth;
		Snapshot glyph;
		if ((glyph = findGlyph(chr)) == null)
			return 0;
		// Glyphs in a range are stored in order from its first character, so 'c' in a range
		// starting at 'a' is glyph 2.
		final int index = (int) (chr - glyph.cursorX);
		int w = glyph.dataB[index];
		int h = glyph.dataA[index];
		int[] rgb;
		if (glyph.gridBuffer[index] == null) {
			if ((rgb = buildGlyph(glyph, index)) == null) return 0;
			glyph.gridBuffer[index] = rgb;
			TextLayout.insertSlot(glyphCache, glyph.gridBuffer, index);
		} else {
			rgb = glyph.gridBuffer[index];
		}
		// Only set bits are drawn, so unset bits stay transparent; dataC shifts the glyph down from
		// y. Pixels are filled one by one because MicroEmulator's drawRGB ignores the translation,
		// the clip and alpha.
		int previous = g.getColor();
		g.setColor(color);
		for (int i = 0; i < w * h; i++) {
			if (rgb[i] != 0)
				g.fillRect(x + i % w, y + glyph.dataC[index] + i / w, 1, 1);
		}
		g.setColor(previous);
		return w;
	}

	// searches the glyph ranges starting at the last match
	private Snapshot findGlyph(final char chr) {
		// The search moves up while the character lies above a range and down while it lies below.
		// Once it has moved down, landing above a range means the character falls in a gap. With
		// ranges A-Z at 0, a-z at 1 and last match 1, '[' steps down to 0 and then returns null.
		// Stepping past either end of the array throws, which also gives null.
		boolean dir = false;
		int i = this.lastGlyphIndex;
		while (true) {
			
			try {
				if (chr > glyphs[i].cursorY) {
					if (dir) return null;
				    i++;
				} else if (chr < glyphs[i].cursorX) {
					i--;
					dir = true;
				} else {
					lastGlyphIndex = i;
					return glyphs[i];
				}

			} catch (Exception e) {
				break;
			}
		}
		return null;
	}

	// each set bit of the packed rows becomes a pixel in the font colour
	private int[] buildGlyph(final Snapshot glyph, final int index) {
		final int l = (int) glyph.dataB[index];
		final int w = (int) glyph.dataA[index];
		// A non-positive width gives null, which drawChar reports as a zero-width glyph.
		if (l <= 0)  return null;
		int pointer = 0;
		int cache = 0;
		final int[] rgb = new int[l * w];
		final int[] lines = glyph.grid[index];
		for (int i = 0; i < rgb.length; i++) {
			// Each int supplies 32 pixels, most significant bit first. The sign test reads the top
			// bit and the shift brings the next one up, so pixel 33 is bit 30 of the second int.
			if ((i & 0x1f) == 0) {
				cache = lines[pointer];
				pointer++;
			}
			if (cache < 0) 
				rgb[i] = this.color; 
			else
				rgb[i] = 0x00000000;
			cache <<= 1;
		}
		return rgb;
	}

	public final short charWidth(final char chr) {
		if (chr == ' ')
			return (short) this.spaceWidth;
		Snapshot glyph;
		if ((glyph = findGlyph(chr)) == null)
			return 0;
		final int index = (int) (chr - glyph.cursorX);
		return (short) glyph.dataB[index];
	}

	public final short getAscent() {
		return this.height;
	}

	public final short getLineHeight() {
		return this.ascent;
	}

	public final int getCharGap() {
		return this.leading;
	}

	private static Class classRef;
	public final boolean isCompatible(TextFont other) {
		if (other == null)
			return false;
		// Fonts loaded from the same name match whatever their colour, since only the name hash is
		// compared.
		if (!other.getClass().equals((classRef == null) ?(classRef = BitmapFont.class) : classRef))
			return false;
		if (this.nameHash == ((BitmapFont) other).nameHash)
			return true;
		return false;
	}

	private static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
