/*
 * Builds one shared on-screen numeric keypad as a 5 by 4 grid of AvatarRow keys with rounded
 * backgrounds from ImageCache. Digits 1 to 9 fill rows 1 to 3 in phone order, 0 sits in row 4, and
 * row 0 and column 3 hold icon keys. Only the top-left key gets absolute coordinates, and every
 * other key is placed below or to the right of a neighbour. updateLabels then gives each digit key
 * a line of characters chosen by the variant field, with its digit underneath.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NumpadPanel extends KeypadPanel {
    /**
     * Gap between the panel's top edge and the first row of keys; marginLeft is the matching gap
     * on the left.
     */
    private static final int marginTop = TwitterUser.scaleX(3);
    private static final int marginLeft = TwitterUser.scaleX(2);
    /**
     * Both font sizes are scaled from 5 once, when the class loads, so they are equal.
     */
    private static final int fontSizeA = TwitterUser.scaleX(5);
    private static final int fontSizeB = TwitterUser.scaleX(5);
    private KeyRepeater ticker = new KeyRepeater();
    /**
     * Indexed as [row][column]. digitCells refers to ten of these same entries, so a digit key can
     * be reached either way.
     */
    private AvatarRow[][] cells = new AvatarRow[5][4];
    private AvatarRow[] digitCells = new AvatarRow[10];
    /**
     * Chooses the character set and the mode-key icons used by updateLabels, and starts at 1.
     */
    private int variant = 1;
    private volatile int refreshFlag;
    private static int colWidth = 64;
    private static int rowHeight = 44;
    private Drawable display;
    private int topOffset;
    private static int panelWidth = 240;
    private static int panelHeight = 226;
    private static int wideCellWidth = 96;
    private static int wideCellHeight = 44;
    private static int tallCellWidth = 96;
    private static int tallCellHeight = 44;
    private static int labelCellWidth = 46;
    private static int labelCellHeight = 44;
    private static NumpadPanel instance;

    /**
     * Creates the panel on the first call. The static sizes are reassigned first, so construction
     * always sees these values. For the tall cell they differ from the field initializers: 46 by
     * 46 rather than 96 by 44.
     */
    public static NumpadPanel getInstance() {
        if (instance == null) {
            colWidth = 64;
            rowHeight = 44;
            panelWidth = 240;
            panelHeight = 226;
            wideCellWidth = 96;
            wideCellHeight = 44;
            tallCellWidth = 46;
            tallCellHeight = 46;
            labelCellWidth = 46;
            labelCellHeight = 44;
            instance = new NumpadPanel();
        }

        return instance;
    }

    private NumpadPanel() {
        // Shared background for the two keys in row 4 at columns 0 and 2.
        Drawable functionKey = ImageCache.createRoundRect(11316396, 5329233, (short) 0, 10, colWidth, rowHeight);
        ImageCache.createRoundRect(14737632, 5329233, (short) 0, 10, colWidth, rowHeight);
        // Shared background for all ten digit keys.
        Drawable digitKey = ImageCache.createRoundRect(6458807, 2443887, (short) 0, 10, colWidth, rowHeight);
        ImageCache.createRoundRect(10007761, 2443887, (short) 0, 10, colWidth, rowHeight);
        this.display = ImageCache.createFill(9803157, panelWidth, panelHeight);
        // topOffset is the longer screen side minus the height of the panel fill, so the panel
        // ends at the far edge of that side. On a 240 by 320 portrait canvas it is 320 minus that
        // height.
        if (AppCanvas.getInstance().getHeight() > AppCanvas.getInstance().getWidth()) {
            this.topOffset = AppCanvas.getInstance().getHeight() - this.display.getHeight2();
        } else {
            this.topOffset = AppCanvas.getInstance().getWidth() - this.display.getHeight2();
        }

        // Row 0 holds a wide key at column 0, another wide key at column 2, and a key built with a
        // null background at column 1.
        AvatarRow[] firstRow = this.cells[0];
        Drawable wideKey = ImageCache.createRoundRect(11316396, 5329233, (short) 0, 10, wideCellWidth, wideCellHeight);
        ImageCache.createRoundRect(14737632, 5329233, (short) 0, 10, wideCellWidth, wideCellHeight);
        firstRow[0] = new AvatarRow(wideKey);
        this.cells[0][1] = new AvatarRow(null, (byte) 0);
        firstRow = this.cells[0];
        wideKey = ImageCache.createRoundRect(11316396, 5329233, (short) 0, 10, wideCellWidth, wideCellHeight);
        ImageCache.createRoundRect(14737632, 5329233, (short) 0, 10, wideCellWidth, wideCellHeight);
        firstRow[2] = new AvatarRow(wideKey);
        this.cells[0][2].setTopItem(ImageCache.createImageItem((short) -10));
        this.cells[4][0] = new AvatarRow(functionKey);
        this.cells[4][2] = new AvatarRow(functionKey);
        Drawable labelKey = ImageCache.createRoundRect(11316396, 5329233, (short) 0, 10, labelCellWidth, labelCellHeight);
        ImageCache.createRoundRect(14737632, 5329233, (short) 0, 10, labelCellWidth, labelCellHeight);
        // Rows 0 to 3 of column 3 share one narrow background and differ only by their icon.
        this.cells[0][3] = new AvatarRow(labelKey);
        this.cells[1][3] = new AvatarRow(labelKey);
        this.cells[2][3] = new AvatarRow(labelKey);
        this.cells[3][3] = new AvatarRow(labelKey);
        this.cells[0][3].setTopItem(ImageCache.createImageItem((short) -20));
        this.cells[1][3].setTopItem(ImageCache.createImageItem((short) -22));
        this.cells[2][3].setTopItem(ImageCache.createImageItem((short) -23));
        this.cells[3][3].setTopItem(ImageCache.createImageItem((short) -21));
        // The bottom-right key uses the tall cell size set in getInstance.
        this.cells[4][3] = new AvatarRow(ImageCache.createRoundRect(11316396, 5329233, (short) 0, 10, tallCellWidth, tallCellHeight), (byte) 0);
        this.cells[4][3].setTopItem(ImageCache.createImageItem((short) -15));

        for (int i = 0; i < this.digitCells.length; ++i) {
            this.digitCells[i] = new AvatarRow(digitKey);
        }

        // Places the digits phone-style: 1 2 3 in row 1, 4 5 6 in row 2, 7 8 9 in row 3, and 0 in
        // row 4 at column 1.
        this.cells[4][1] = this.digitCells[0];
        this.cells[1][0] = this.digitCells[1];
        this.cells[1][1] = this.digitCells[2];
        this.cells[1][2] = this.digitCells[3];
        this.cells[2][0] = this.digitCells[4];
        this.cells[2][1] = this.digitCells[5];
        this.cells[2][2] = this.digitCells[6];
        this.cells[3][0] = this.digitCells[7];
        this.cells[3][1] = this.digitCells[8];
        this.cells[3][2] = this.digitCells[9];
        // Only this key gets absolute coordinates, offset by the margins from the panel's top-left
        // corner.
        this.cells[0][0].setX(0 + marginLeft);
        this.cells[0][0].setY(this.topOffset + marginTop);

        // Column 0 is chained downward first, with no gap, so each row already has a positioned
        // first key before the rows are chained rightward in the next loop.
        for (int row = 1; row < this.cells.length; ++row) {
            CellLinker.placeBelow(this.cells[row][0], this.cells[row - 1][0], 0);
        }

        for (int row = 0; row < this.cells.length; ++row) {
            for (int col = 1; col < this.cells[row].length; ++col) {
                CellLinker.placeRightOf(this.cells[row][col], this.cells[row][col - 1], 0);
            }
        }

        // Labels are set last, once every cell exists.
        this.updateLabels();
    }

    private synchronized void updateLabels() {
        // Reads variant into a local once, so every key in this pass uses the same value.
        int currentVariant = this.variant;
        this.cells[0][0].setTopItem(new TextLabel("Text", (TextFont) null));

        // Starts at 1 because key 0 gets an icon and its digit separately below.
        for (int digit = 1; digit < this.digitCells.length; ++digit) {
            AvatarRow key = this.digitCells[digit];
            TextLabel label;
            // keys 7 and 9 show up to four characters
            if (digit != 7 && digit != 9) {
                label = new TextLabel(formatLabel(digit, 3, currentVariant), (TextFont) null);
            } else {
                label = new TextLabel(formatLabel(digit, 4, currentVariant), (TextFont) null);
            }

            key.setTopItem(label);
            key.setBottomItem(new TextLabel(String.valueOf(digit), (TextFont) null));
        }

        // The mode key's icons follow the variant. Any variant other than 0, 1 or 2 leaves its
        // previous icons in place.
        AvatarRow modeKey = this.cells[4][0];
        if (currentVariant == 0) {
            modeKey.setTopItem(ImageCache.createImageItem((short) -17));
            modeKey.setBottomItem(ImageCache.createImageItem((short) -18));
        } else if (currentVariant == 1) {
            modeKey.setTopItem(ImageCache.createImageItem((short) -16));
            modeKey.setBottomItem(ImageCache.createImageItem((short) -18));
        } else if (currentVariant == 2) {
            modeKey.setTopItem(ImageCache.createImageItem((short) -16));
            modeKey.setBottomItem(ImageCache.createImageItem((short) -19));
        }

        AvatarRow zeroKey;
        (zeroKey = this.cells[4][1]).setTopItem(ImageCache.createImageItem((short) -12));
        zeroKey.setBottomItem(new TextLabel("0", (TextFont) null));
        AvatarRow lastKey;
        (lastKey = this.cells[4][2]).setTopItem(ImageCache.createImageItem((short) -11));
        // This key shows only an icon, so its bottom item is cleared.
        lastKey.setBottomItem((Panel) null);
    }

    /**
     * Builds the hint text for a digit key, at most maxLength characters long. Variant 0 takes the
     * leading characters of Glyphs.getChars(digit, 2), variant 2 does the same with set 1, and any
     * other variant returns null.
     */
    private static String formatLabel(int digit, int maxLength, int variant) {
        if (variant == 0) {
            char[] chars = Glyphs.getChars(digit, (byte) 2);
            return new String(chars, 0, Math.min(chars.length, maxLength));
        } else if (variant == 1) {
            // Variant 1 replaces the first character with Glyphs.getChar(digit) and keeps the
            // rest. With maxLength 3 and a 4-character array, it appends characters 1 and 2,
            // giving 3 characters in all.
            char[] chars = Glyphs.getChars(digit, (byte) 2);
            char first = Glyphs.getChar(digit);
            return new StringBuffer().append(first).append(new String(chars, 1, Math.min(chars.length - 1, maxLength - 1))).toString();
        } else if (variant == 2) {
            char[] chars = Glyphs.getChars(digit, (byte) 1);
            return new String(chars, 0, Math.min(chars.length, maxLength));
        } else {
            return null;
        }
    }

    public final int getHeight2() {
        // Reports the height of the background fill, not of the key grid.
        return this.display.getHeight2();
    }

    public final synchronized void paint(Graphics graphics) {
    }

    public final void execute() {
        this.refreshFlag = 0;
        if (this.ticker != null) {
            this.ticker.stopRepeat(Integer.MIN_VALUE);
        }

    }

    static int getFontSizeB() {
        return fontSizeB;
    }

    static int getFontSizeA() {
        return fontSizeA;
    }
}
