/*
 * Draws runs of characters from a TextBuffer or a String, adding a spacing after each visible
 * character, and returns the x just past the last one drawn. An instance keeps 384 slots in a
 * linked ring: insertSlot clears the old array entry of the tail slot, then reuses that slot as
 * the new head.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLayout
{
	private int[] values;
	private int[] links;
	private int head;
	private int tail;
	private int[][][] slots = new int[384][][];

	public static int drawLine(final Graphics g, final TextBuffer buffer, int x, final int y, final TextFont font) {
		return drawWrapped(g, buffer, 0, 0, buffer.lineWidth(0), x, y, font);
	}
	
	/**
	 * Draws buffer characters from lineStart+start up to lineStart+length, so length acts as an
	 * end offset rather than a count; zero-width characters add no gap.
	 */
	public static int drawWrapped(final Graphics g, final TextBuffer textBuffer, final int wrapMode, final int start, final int length, int x, final int y, final TextFont textFont) {
		final char[] charArray = textBuffer.getCharArray();
		int gapCount = 0;
		final int lineStart = textBuffer.lineStart(wrapMode);
		final int end = length + lineStart;
		for (int i = start + lineStart; i < end; ++i) {
			final int charWidth;
			if ((charWidth = drawChar(g, charArray[i], x, y, textFont)) > 0) {
				gapCount = TextFont.gapBetween(textBuffer, TextBuffer.identity(i), textFont);
				x += charWidth + gapCount;
			}
		}
		// The trailing gap is dropped: widths 5 and 6 with gap 1 from x 0 reach 6, then 13, and
		// return 12.
		return x - gapCount;
	}

	private static int drawChar(final Graphics g, final char c, final int x, final int y, final TextFont font) {
		return font.drawChar(g, c, x, y);
	}
	
	public static int drawString(final Graphics g, final String s, int x, final int y, final TextFont textFont) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 0) {
			return x;
		}
		final int gap = textFont.getCharGap();
		for (int j = 0; j < charArray.length; ++j) {
			final int charWidth;
			if ((charWidth = drawChar(g, charArray[j], x, y, textFont)) > 0) {
				x += charWidth + gap;
			}
		}
		return x - gap;
	}
	
	private TextLayout(final int capacity, final byte flags) {
		this.values = new int[384];
		this.links = new int[384];
		this.head = 0;
		this.tail = 383;
		final int[][] array = new int[1][];
		for (int i = 0; i < 384; ++i) {
			this.slots[i] = array;
			this.values[0] = 0;
		}
		this.links[0] = 383;
		// Each slot links to the one below it and slot 0 links to 383, so tails are recycled as
		// 383, 382 and downward, then around again.
		for (int i = 1; i < 384; ++i) {
			this.links[i] = i - 1;
		}
	}
	
	TextLayout() {
		this(384, (byte)0);
	}
	
	// Recycles the tail slot and makes it the new head holding the given array
	static void insertSlot(final TextLayout textLayout, final int[][] array, final int value) {
		textLayout.slots[textLayout.tail][textLayout.values[textLayout.tail]] = null;
		textLayout.links[textLayout.head] = textLayout.tail;
		textLayout.head = textLayout.tail;
		textLayout.tail = textLayout.links[textLayout.tail];
		textLayout.slots[textLayout.head] = array;
		textLayout.values[textLayout.head] = value;
	}
}
