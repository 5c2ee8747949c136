/*
 * Drives the widget toolkit through the shared AppCanvas and direct widget calls: key presses move
 * focus and reach listeners, ScrollableRowList scrolls, prepares, inserts and removes rows,
 * LayoutGroup and VirtualKeyboard place children, and popups and focus swap the soft key model.
 * Class setup starts the emulator, the program, a default font and the image cache, then
 * initialises the canvas; before each test the canvas gets a fresh command list so soft keys set
 * by one test do not carry into the next.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.Midlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The canvas, key routing, focus navigation, the row list, popups and the soft keys. */
public class UiToolkitTest {

    /**
     * The AppCanvas singleton, also stored in App.display and shared by every test.
     */
    private static AppCanvas display;

    /** Logs what it was told, one number per call. */
    static final class Recorder implements ItemVisitor, SoftKeyListener {
        /**
         * Each notice appends its number and a space, so a focus notice then command 7 reads "0 7
         * ".
         */
        final StringBuffer log = new StringBuffer();
        Object last;

        public void visitItem(FocusableWidget widget, int index) {
            last = widget;
            log.append(index).append(' ');
        }

        public void commandAction(SoftKeyCommand target, byte action) {
            last = target;
            log.append(action).append(' ');
        }
    }

    /** A 30 pixel row. */
    static class Row extends ListRow {
        protected void paintContent(Graphics g) {
        }

        /**
         * Takes the offered width and a fixed 30 pixel height, so twelve rows make 360 pixels
         * against a 100 pixel list.
         */
        protected void layoutContent(int width) {
            this.width = width;
            this.height = 30;
        }

        protected void releaseContent() {
        }
    }

    @BeforeClass
    public static void canvas() {
        EmulatorSupport.start(null);
        if (System.getProperty("microedition.locale") == null) {
            System.setProperty("microedition.locale", "en-GB");
        }
        if (App.instance == null) {
            new Midlet();
        }
        if (TextFont.instance == null) {
            TextFont.instance = BitmapFont.getFont("/font/Arial12.mpf", 0xFF000000, 0);
        }
        ImageCache.init(new ImageNames());
        App.display = display = AppCanvas.getInstance();
        // init runs only while the canvas has no root, so it happens once even when other test
        // classes share the singleton.
        if (display.getRoot() == null) {
            display.init();
        }
    }

    @Before
    public void plainSoftKeys() {
        display.setCurrent(CacheSlot.newCommandList());
    }

    private static void press(int key) {
        // Both halves are sent because some actions, such as firing a command, happen on release.
        display.keyPressed(key);
        display.keyReleased(key);
    }

    @Test
    public void keysReachTheFocusedItemAndArrowsSkipADisabledOne() {
        final Recorder recorder = new Recorder();
        final ImageButton top = new ImageButton(recorder);
        final ImageButton middle = new ImageButton(recorder);
        final ImageButton bottom = new ImageButton(recorder);
        middle.setDisabled(true);
        bottom.setCommandId(7);
        bottom.addListener(recorder);
        DelegatingContainer column = new DelegatingContainer() {
            public void buildChildren() {
                addChild(top);
                addChild(middle);
                addChild(bottom);
                // linkRow makes the three buttons focus neighbours in that order; the disabled
                // middle one stays in the chain but is skipped.
                linkRow(new FocusableWidget[] { top, middle, bottom });
                setFocusTarget(top);
            }

            public void onShown() {
            }

            public void onHidden() {
            }
        };
        display.getRoot().showChild(column);
        assertTrue(top.isFocused());

        // One step from top lands on bottom because middle is disabled; the step back at the end
        // reaches top the same way.
        press(-2);
        assertTrue(bottom.isFocused());
        assertFalse(top.isFocused() || middle.isFocused());
        press(-5);
        // The focus notice, then the command id when fire is released
        assertEquals("0 7 ", recorder.log.toString());
        press(-1);
        assertTrue(top.isFocused());
    }

    /** A focused list, 100 high and 120 wide, of twelve rows, painted once on g. */
    private static ScrollableRowList focusedListOfTwelveRows(Graphics g) {
        ScrollableRowList list = new ScrollableRowList((byte) 0);
        list.setHeight(100);
        list.setWidth(120);
        for (int i = 0; i < 12; i++) {
            list.appendRow(new Row());
        }
        list.setFocused(true);
        list.paint(g);
        return list;
    }

    @Test
    public void listScrollsToKeepTheFocusedRowInView() {
        Graphics g = Image.createImage(120, 100).getGraphics();
        ScrollableRowList list = focusedListOfTwelveRows(g);
        for (int i = 1; i < 12; i++) {
            // handleKey returns 3 while a further row exists and 0 at the last one.
            assertEquals(3, list.handleKey(-2));
            list.keyPressed(-2);
            list.paint(g);
            ListRow row = list.getRow(i);
            assertTrue(row.isFocused());
            // Each newly focused row must lie wholly within the 100 pixel height, so from the
            // fourth row on, which unscrolled would end at 120, the list must have scrolled.
            assertTrue("row " + i + " at " + row.getY(), row.getY() >= 0 && row.getY() + row.getHeight2() <= 100);
        }
        assertEquals(0, list.handleKey(-2));
    }

    @Test
    public void rowsArePreparedWhenTheListMovesAsAPreparingPassEnds() throws Exception {
        final CountDownLatch inPass = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch busy = new CountDownLatch(1);
        ScrollableRowList list = new ScrollableRowList((byte) 0);
        // This first row blocks its layout on release and signals inPass, holding the first
        // preparing pass inside it.
        list.appendRow(new Row() {
            protected void layoutContent(int width) {
                inPass.countDown();
                awaitQuietly(release);
                super.layoutContent(width);
            }
        });
        Row next = new Row();
        list.appendRow(next);
        // Two of the three workers are busy, so the second pass runs only after the first ends.
        for (int i = 0; i < 2; i++) {
            App.threadPool.submit(new BackgroundTask() {
                protected Object doInBackground() {
                    awaitQuietly(busy);
                    return null;
                }
            });
        }
        // Phone.field reads the list's private preparerTask, which PageLoadTask.start runs.
        PageLoadTask task = (PageLoadTask) Phone.field(list, "preparerTask");
        PageLoadTask.start(task, 0, -1, 2, list);
        assertTrue(inPass.await(5, TimeUnit.SECONDS));
        // This second start comes while the first pass is still inside row 0; the second row,
        // next, must then be prepared once that pass ends.
        PageLoadTask.start(task, 0, 0, 2, list);
        release.countDown();
        Phone.waitUntil(next::isPrepared);
        busy.countDown();
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
    }

    @Test
    public void rowsAddedAtTheTopOrRemovedKeepFocusSelectionAndView() {
        Graphics g = Image.createImage(120, 100).getGraphics();
        ScrollableRowList list = focusedListOfTwelveRows(g);
        RowListState state = list.getRowState();
        // A new row above the focused first row is reached by up
        Row added = new Row();
        // Inserting at the top shifts every index by one; focusIndex and selectedIndex must shift
        // with it so they still name the same rows.
        list.insertRowAtTop(added);
        list.paint(g);
        assertSame(state.focusRow, list.getRow(state.focusIndex));
        assertSame(state.selectedItem, list.getRow(state.selectedIndex));
        assertEquals(3, list.handleKey(-1));
        list.paint(g);
        assertTrue(added.isFocused());
        // Scrolled within the first row, another new row leaves the selected row where it is
        for (int i = 0; i < 3; i++) {
            list.handleKey(-2);
            list.paint(g);
        }
        ListRow selected = state.selectedItem;
        // The selected row's y is kept so the next insertion can be shown not to move it on
        // screen.
        int y = selected.getY();
        list.insertRowAtTop(new Row());
        list.paint(g);
        assertSame(selected, state.selectedItem);
        assertEquals(y, selected.getY());
        // Removing a row above the selection, then the focused last row
        list.removeRow(0);
        assertSame(selected, list.getRow(state.selectedIndex));
        // Steps down, repainting each time, until handleKey returns 0 at the last row, so the row
        // removed next is the focused one.
        while (list.handleKey(-2) != 0) {
            list.paint(g);
        }
        list.removeRow(list.getRowCount() - 1);
        assertSame(state.focusRow, list.getRow(state.focusIndex));
    }

    @Test
    public void layoutGroupMovesItsChildrenByItsOwnMoves() {
        LayoutGroup group = new LayoutGroup();
        ImageDrawable first = new ImageDrawable(Image.createImage(10, 6));
        first.setX(5);
        group.addChild(first);
        group.setX(10);
        group.setX(30);
        // The child placed at x 5 moved with the group's two moves, 10 and 20, to 35; the width
        // runs from the group's x to the child's right edge, 5 + 10 = 15.
        assertEquals(15, group.getWidth2());
        assertEquals(35, first.getX());
        // A child added after a move is placed once, relative to the group
        group.setX(50);
        ImageDrawable second = new ImageDrawable(Image.createImage(10, 6));
        second.setX(20);
        group.addChild(second);
        // The second child's x of 20 is taken relative to the group at 50, giving 70, and the
        // width becomes 20 + 10; the first child moved only by the last move's 20.
        assertEquals(30, group.getWidth2());
        assertEquals(55, first.getX());
        assertEquals(70, second.getX());
    }

    @Test
    public void onScreenKeyboardStacksItsRowsOfKeys() throws Exception {
        VirtualKeyboard keyboard = VirtualKeyboard.getInstance(new char[][] { "qwertyuiop".toCharArray(),
                "asdfghjkl".toCharArray(), "zxcvbnm".toCharArray() });
        KeyboardKey[][] keys = (KeyboardKey[][]) Phone.field(keyboard, "keys");
        // Rows share a left edge and stack downward, keys in a row share a y and run left to
        // right; row 1 has key slots beyond the nine letters it was given.
        assertEquals(keys[0][0].getX(), keys[2][0].getX());
        assertTrue(keys[2][0].getY() > keys[1][0].getY() && keys[1][0].getY() > keys[0][0].getY());
        assertEquals(keys[1][0].getY(), keys[1][11].getY());
        assertTrue(keys[1][11].getX() > keys[1][10].getX() && keys[1][1].getX() > keys[1][0].getX());
    }

    @Test
    public void popupMenuReportsTheChosenItemAndCloses() {
        SoftKeyModel screenKeys = display.getCurrent();
        Recorder recorder = new Recorder();
        ObjectList items = new ObjectList();
        for (int i = 0; i < 3; i++) {
            items.add(new ImageButton(null));
        }
        PopupMenu menu = new PopupMenu(items, recorder, 4, 0xCCDDEAF7);
        display.showPopup(menu);
        // While the popup is up, the current soft keys carry the menu's own command as the right
        // command.
        assertSame(PopupMenu.getCommand(menu), ((SoftKeyCommands) display.getCurrent()).rightCommand);

        press(-2);
        press(-5);
        // One step and fire choose the second item: the recorder gets that item with action 1, the
        // menu loses focus and the screen's soft keys return.
        assertSame(items.getItem(1), recorder.last);
        assertEquals("1 ", recorder.log.toString());
        assertFalse(menu.isFocused());
        assertSame(screenKeys, display.getCurrent());

        // The right soft key cancels without a choice
        PopupMenu again = new PopupMenu(items, recorder, 4, 0xCCDDEAF7);
        display.showPopup(again);
        press(-7);
        assertFalse(again.isFocused());
        assertEquals("1 ", recorder.log.toString());
        assertSame(screenKeys, display.getCurrent());
    }

    @Test
    public void focusSwapsTheSoftKeysAndTheChosenCommandReachesItsListener() {
        Recorder recorder = new Recorder();
        SoftKeyCommand exit = new SoftKeyCommand("exit", 1, recorder);
        SoftKeyCommand refresh = new SoftKeyCommand("refresh", 4, recorder);
        SoftKeyModel screenKeys = display.getCurrent();
        screenKeys.setLeftCommand(refresh);
        ImageButton row = new ImageButton(null);
        row.setSoftKeyFilter(SoftKeyFilter.fromDelayedSource(exit));

        row.setFocused(true);
        // Focusing the row swaps in the row's soft keys, listing the filter's exit before the
        // screen's refresh, and leaves the screen's own model with no entries.
        SoftKeyModel rowKeys = display.getCurrent();
        assertEquals(18, rowKeys.getKind());
        assertSame(exit, rowKeys.getEntry(0));
        assertSame(refresh, rowKeys.getEntry(1));
        assertEquals(34, screenKeys.getKind());
        assertEquals(0, screenKeys.getEntryCount());

        press(-6);
        press(-1);
        // These three presses choose refresh from the row's keys, and the recorder logs 1 and then
        // 2.
        press(-5);
        assertSame(refresh, recorder.last);
        assertEquals("1 2 ", recorder.log.toString());

        row.setFocused(false);
        assertSame(screenKeys, display.getCurrent());
    }

    @Test
    public void aDigitChoosesTheRowWithThatPrefix() {
        Recorder recorder = new Recorder();
        SoftKeyModel keys = CacheSlot.newCommandList();
        keys.setKind(18);
        SoftKeyCommand[] rows = new SoftKeyCommand[3];
        for (int i = 0; i < 3; i++) {
            keys.addCommand(rows[i] = new SoftKeyCommand("row " + i, i, recorder));
        }
        ((SoftKeyCommands) keys).numbered = true;
        display.setCurrent(keys);
        press(-6);
        press('2');
        assertSame(rows[2], recorder.last);
        assertFalse(((SoftKeyCommands) keys).listOpen);
    }

    @Test
    public void buttonCentresItsImageContent() {
        ImageButton button = new ImageButton(null);
        button.width = 30;
        button.height = 20;
        ImageDrawable icon = new ImageDrawable(Image.createImage(10, 6));
        button.setContent(icon);
        button.paint(Image.createImage(30, 20).getGraphics());
        // Painting centres the 10 by 6 icon in the 30 by 20 button: x = (30 - 10) / 2 = 10, y =
        // (20 - 6) / 2 = 7.
        assertEquals(10, icon.getX());
        assertEquals(7, icon.getY());
    }
}
