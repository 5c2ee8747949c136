/*
 * Builds one shared keypad: a title bar placed at the bottom of the canvas and a 5 by 4 grid of
 * keys laid out from it. The ten digit keys are also kept in cellList, indexed by digit, and sit
 * in phone order, with 1 to 9 in rows 1 to 3 and 0 in the middle of row 4. Column 3 and the rest
 * of rows 0 and 4 hold other keys. initCells then gives each digit key its letters and digit, and
 * the reported height is the title bar's.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final
class PhoneKeypad extends KeypadPanel {

    /**
     * These sizes are scaled once, when the class loads.
     */
    private static final int paddingTop = TwitterUser.scaleX(3);
    private static final int paddingLeft = TwitterUser.scaleX(2);
    private static final int margin = TwitterUser.scaleX(5);
    private static final int spacing = TwitterUser.scaleX(5);
    private volatile int state;
    private PhoneKeypadKey[][] cells;
    private PhoneKeypadKey[] cellList;
    private KeyRepeater timer;
    private DrawablePanel titleBar;
    private static PhoneKeypad instance;

    /**
     * Created on the first call and reused afterwards; the constructor reads the canvas height, so
     * the canvas instance must be obtainable by then.
     */
    public static PhoneKeypad getInstance() {
        if (instance == null) instance = new PhoneKeypad();
        return instance;
    }

    private PhoneKeypad() {
        cells = new PhoneKeypadKey[5][4];
        cellList = new PhoneKeypadKey[10];
        timer = new KeyRepeater();
        Image spinningIdle = ImageCache.getImage((short) -2);
        ImageCache.getImage((short) -3);
        Image spinningDisabled = ImageCache.getImage((short) -4);
        ImageCache.getImage((short) -5);
        titleBar = new DrawablePanel(ImageCache.createImageItem((short) -1));
        // Puts the title bar's bottom edge on the canvas bottom: for a canvas 320 high and a bar
        // 60 high, Y is 260.
        titleBar.setY(AppCanvas.getInstance().getHeight() - titleBar.getHeight2());
        Image topLeftImage = ImageCache.getImage((short) -6);
        ImageCache.getImage((short) -7);
        cells[0][0] = new PhoneKeypadKey(topLeftImage);
        cells[0][1] = new PhoneKeypadKey(null, (byte) 0);
        Image topRightImage = ImageCache.getImage((short) -6);
        ImageCache.getImage((short) -7);
        cells[0][2] = new PhoneKeypadKey(topRightImage);
        cells[0][2].setFirst(ImageCache.createImageItem((short) -10));
        cells[4][0] = new PhoneKeypadKey(spinningIdle);
        cells[4][2] = new PhoneKeypadKey(spinningIdle);
        Image playerReadyOverlay = ImageCache.getImage((short) -8);
        ImageCache.getImage((short) -9);
        cells[0][3] = new PhoneKeypadKey(playerReadyOverlay);
        cells[1][3] = new PhoneKeypadKey(playerReadyOverlay);
        cells[2][3] = new PhoneKeypadKey(playerReadyOverlay);
        cells[3][3] = new PhoneKeypadKey(playerReadyOverlay);
        cells[0][3].setFirst( ImageCache.createImageItem((short) -20) );
        cells[1][3].setFirst( ImageCache.createImageItem((short) -22) );
        cells[2][3].setFirst( ImageCache.createImageItem((short) -23) );
        cells[3][3].setFirst( ImageCache.createImageItem((short) -21) );
        cells[4][3] = new PhoneKeypadKey(ImageCache.getImage((short) -15), (byte) 0);
        // Every digit key starts from the same image and is then put into the grid with its
        // cellList index equal to its digit.
        for(int i = 0; i < cellList.length; i++) cellList[i] = new PhoneKeypadKey(spinningDisabled);
        cells[4][1] = cellList[0];
        cells[1][0] = cellList[1];
        cells[1][1] = cellList[2];
        cells[1][2] = cellList[3];
        cells[2][0] = cellList[4];
        cells[2][1] = cellList[5];
        cells[2][2] = cellList[6];
        cells[3][0] = cellList[7];
        cells[3][1] = cellList[8];
        cells[3][2] = cellList[9];
        // Only the top-left cell is positioned directly, offset by the paddings from the title
        // bar's origin.
        cells[0][0].setX(titleBar.getX() + paddingLeft);
        cells[0][0].setY(titleBar.getY() + paddingTop);
        // Links each row's leading cell to the leading cell of the row above, then each later cell
        // to the one on its left, so every cell is tied through a chain of CellLinker.placeRightOf
        // calls to cells[0][0].
        for(int i = 1; i < cells.length; i++) {
            CellLinker.placeRightOf(cells[i][0], cells[i - 1][0], 0);
        }
        for(int i = 0; i < cells.length; i++) {
            for(int j = 1; j < cells[i].length; j++)
               CellLinker.placeRightOf(cells[i][j], cells[i][j - 1], 0);
        }
        initCells();
    }

    private synchronized void initCells() {
        cells[0][0].setFirst( ImageCache.createImageItem((short) -24) );
        // Starts at 1 because digit 0 sits in row 4 and gets its own image and label below.
        for(int i = 1; i < cellList.length; i++) {
            PhoneKeypadKey b = cellList[i];
            final TextLabel t;
            // Keys 7 and 9 keep up to four characters, the others up to three.
            if(i != 7 && i != 9) {
                t = new TextLabel(buildText(i, 3, 0), TextFont.instance);
            } else {
                t = new TextLabel(buildText(i, 4, 0), TextFont.instance);
            }
            b.setFirst(t);
            // The second label is the digit itself, for example "5" for cellList[5].
            b.setSecond(new TextLabel(String.valueOf(i), TextFont.instance));
        }
        PhoneKeypadKey b = cells[4][0];
        b.setFirst(ImageCache.createImageItem((short) -17));
        b.setSecond(ImageCache.createImageItem((short) -18));
        b = cells[4][1];
        b.setFirst(ImageCache.createImageItem((short) -12));
        b.setSecond(new TextLabel("0", TextFont.instance));
        b = cells[4][2];
        b.setFirst(ImageCache.createImageItem((short) -11));
        b.setSecond(null);
    }

    /**
     * Truncates the characters from Glyphs.getChars to limit: with 5 characters and limit 3 the
     * first 3 are kept, and with 2 both are kept.
     */
    private static String buildText(int id, int limit, int type) {
        char[] arr = Glyphs.getChars(id, (byte) 2);
        return new String(arr, 0, Math.min(arr.length, limit));
    }

    public final int getHeight2() {
        return titleBar.getHeight2();
    }

    public final synchronized void paint(Graphics graphics) {
    }

    public final void execute() {
        // The state is reset to 0 before the timer's repeat is stopped.
        state = 0;
        if (timer != null) timer.stopRepeat(Integer.MIN_VALUE);
    }

    static int getSpacing() {
        return spacing;
    }

    static int getMargin() {
        return margin;
    }
}
