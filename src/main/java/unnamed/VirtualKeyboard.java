/*
 * Builds an on-screen keyboard as one shared instance. A 3 by 12 grid of keys is positioned over a
 * background image anchored to the bottom of the canvas. Letter keys take their characters from a
 * 3-row layout array, and the remaining cells carry icon images. Key sizes come from scaled
 * constants, and the keyboard reports its height as that of the background image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VirtualKeyboard extends KeypadPanel {

    private static final int paddingTop = TwitterUser.scaleX(6);
    private static final int paddingLeft = TwitterUser.scaleX(1);
    private static final int keyWidth = TwitterUser.scaleX(5);
    private static final int keyHeight = TwitterUser.scaleX(5);
    private volatile int keyIndex;
    private KeyboardKey[][] keys;
    private ImageDrawable highlight;
    private char[][] layout;

    /**
     * Validation and labelling happen only in the constructor. A later call with a different array
     * stores the new reference, and the keys keep the labels assigned at construction.
     */
    public static VirtualKeyboard getInstance(char[][] layout) {
        if (instance == null) {
            instance = new VirtualKeyboard(layout);
        } else if (layout != instance.layout) {
            instance.layout = layout;
        }
        return instance;
    }
    private static VirtualKeyboard instance;

    static {
        char[] symbols = new char[]{'.', ',', '-', '!', '?', '@', '~', '_', '\\', '/', '&', '"', '\'', ';', '^', '|', ':', '(', ')', '<', '{', '}', '>', '[', ']', '=', '\u20AC', '$', '\u00A3', '\u00A7', '%', '\u00A5', '*', '+', '#', '\u00BF', '\u00A1', '\u00A4'};
    }

    private VirtualKeyboard(char[][] layout) {


        try {
            // Row lengths 10, 9 and 7 match the letter ranges built below: columns 0 to 9, 0 to 8
            // and 1 to 7.
            if (layout.length != 3) {
                throw new IllegalArgumentException("VirtualKeyboardLayout must have 3 rows");
            } else if (layout[0].length != 10) {
                throw new IllegalArgumentException("VirtualKeyboardLayout row 1 must have 10 columns");
            } else if (layout[1].length != 9) {
                throw new IllegalArgumentException("VirtualKeyboardLayout row 2 must have 9 columns");
            } else if (layout[2].length != 7) {
                throw new IllegalArgumentException("VirtualKeyboardLayout row 3 must have 7 columns");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.layout = layout;
        ImageCache.createImageItem((short) -58);
        // Twelve columns per row leave room for the extra keys beyond each letter range.
        keys = new KeyboardKey[3][12];
        Image defaultImage = ImageCache.getImage((short) -59);
        ImageCache.getImage((short) -60);
        Image keyImage = ImageCache.getImage((short) -61);
        highlight = ImageCache.createImageItem((short) -62);
        // Anchors the background to the bottom edge of the canvas; every key is positioned
        // relative to it.
        highlight.setY(AppCanvas.getInstance().getHeight() - highlight.getHeight2());

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 12; ++col) {


                int minCol = 0;
                int maxCol = 9;
                if (row == 1) {
                    maxCol = 8;



                } else if (row == 2) {
                    minCol = 1;
                    maxCol = 7;
                }
                // Cells inside the row's letter range get the letter key image, and row 2 column
                // 11 gets its own image. Every other cell gets the default image, and several of
                // them also get an icon as primary content.
                if (col >= minCol && col <= maxCol) {
                    keys[row][col] = new KeyboardKey(keyImage, (byte) 0);
                } else if (row == 2 && col == 11) {

                    Image cornerImage = ImageCache.getImage((short) -63);
                    ImageCache.getImage((short) -63);
                    keys[row][col] = new KeyboardKey(cornerImage, (byte) 0);
                } else {

                    keys[row][col] = new KeyboardKey(defaultImage, (byte) 0);
                    if (row == 0 && col == 10) {
                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -64));
                    } else if (row == 0 && col == 11) {
                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -65));
                    } else if (row == 1 && col == 9) {

                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -66));
                    } else if (row == 1 && col == 10) {
                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -67));
                    } else if (row == 1 && col == 11) {
                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -68));
                    } else if (row == 2 && col == 8) {
                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -69));
                    } else if (row == 2 && col == 9) {

                        keys[row][col].setPrimary(ImageCache.createImageItem((short) -70));
                    }
                }
            }
        }
        // Placement order matters: the first column is stacked downward from the top-left key
        // first. Only then is each row chained rightward from its first key, with no gaps.
        keys[0][0].setX(highlight.getX() + paddingLeft);
        keys[0][0].setY(highlight.getY() + paddingTop);
        for (int row = 1; row < keys.length; ++row) {
            CellLinker.placeBelow(keys[row][0], keys[row - 1][0], 0);
        }

        for (int row = 0; row < keys.length; ++row) {
            for (int col = 1; col < keys[row].length; ++col) {
                CellLinker.placeRightOf(keys[row][col], keys[row][col - 1], 0);
            }
        }
        assignKeyLabels();


    }

    private synchronized void assignKeyLabels() {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < KeyRowCounts.counts[row]; ++col) {



                // Row 2's letters start at column 1, so layout[2][0] lands on keys[2][1]; column 0
                // of that row is filled with icons below.
                int keyCol = col;
                if (row == 2) {
                    keyCol++;
                }
                KeyboardKey cell = keys[row][keyCol];
                char ch = layout[row][col];
                cell.setPrimary(new TextLabel(new StringBuffer().append("").append(ch).toString(), TextFont.instance));
            }
        }


        KeyboardKey corner;

        (corner = keys[2][0]).setPrimary(ImageCache.createImageItem((short) -71));
        corner.setSecondary(ImageCache.createImageItem((short) -72));

        KeyboardKey cornerAlias = corner;
        corner.setX(corner.getX());
        cornerAlias.setY(cornerAlias.getY());





        // keys[2][10] got no primary from the constructor and receives its icon here.
        keys[2][10].setPrimary(ImageCache.createImageItem((short) -75));

    }

    public final int getHeight2() {
        return highlight.getHeight2();
    }

    public final synchronized void paint(Graphics graphics) {
    }

    public final synchronized void execute() {
        // Resets the key index to the first key.
        keyIndex = 0;
    }

    static int getKeyHeight() {
        return keyHeight;
    }

    static int getKeyWidth() {
        return keyWidth;
    }
}
