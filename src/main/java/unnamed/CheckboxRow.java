/*
 * Builds a list row with a text label and a two-state toggle. The toggle holds the checked state
 * and receives all key events for the row. When the toggle reports a key press with the low result
 * bit set, the row forwards it to the visitor together with its kind. Each key press then calls
 * refresh. The kind chooses the label text, and the variant chooses one of two image sets for the
 * toggle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public class CheckboxRow extends ListRow{

        private short kind;
        private TextLabel label;
        private ToggleButton toggle;
        private ItemVisitor listener;

        public CheckboxRow(short kind, String text, ItemVisitor listener, boolean enabled, boolean disabled, short variant) {
            this.kind = kind;
            this.listener = listener;
            if (kind == -2) {
                label = new TextLabel(StringTable.getString((short) 58), Fonts.fontText);
            } else if (kind == -3) {
                label = new TextLabel(StringTable.getString((short) 49), Fonts.fontText);
            } else if (kind == -1) {
                label = new TextLabel(text, Fonts.fontText);
            } else {
                throw new IllegalArgumentException(new StringBuffer().append("Cannot init this row for: ").append(kind).toString());
            }

            // Variants other than 0 and 1, like kinds other than -1, -2 and -3, throw
            // IllegalArgumentException. For kinds -2 and -3 the text argument is ignored.
            if (variant == 0) {
                toggle = new ToggleButton(new NoopListener());
                toggle.setStatesNoBorder((short) 49, (short) 47, (short) 0, (short) 0, (short) 0, (short) 0, (short) 50, (short) 51);

            } else if (variant == 1) {

                toggle = new ToggleButton(new NoopListener());
                toggle.setStatesNoBorder((short) 62, (short) 60, (short) 0, (short) 0, (short) 0, (short) 0, (short) 63, (short) 64);

            } else {
                throw new IllegalArgumentException();
            }


            // Provisional; layoutContent moves the toggle to the small-size margin.
            toggle.setY(8);
            // The checked state lives in the toggle's on flag.
            toggle.setOn(enabled);
            toggle.setDisabled(disabled);
        }

        public final boolean isChecked() {
            return toggle.isOn();
        }

        /**
         * refresh only lays out and repaints once the row has been prepared, so before that only
         * the toggle state changes.
         */
        public final void setChecked(boolean checked) {
            toggle.setOn(checked);
            refresh();
        }

        /**
         * Keys go straight to the toggle, bypassing ListRow's navigator handling.
         */
        public final int handleKey(int key) {
            return toggle.handleKey(key);
        }

        public final int keyReleased(int key) {
            return toggle.keyReleased(key);
        }

        public final int keyPressed(int key) {
            int result;
            if (((result = toggle.keyPressed(key)) & 1) > 0) {

                listener.visitItem(this, kind);
            }
            refresh();
            return result;
        }

        protected final void paintContent(Graphics graphics) {
            if (isFocused()) {
                graphics.setColor(-2233609);
            } else {
                graphics.setColor(-1);
            }
            graphics.fillRect(0, 0, getWidth2(), getHeight2());
            label.paint(graphics);
            toggle.paint(graphics);
            graphics.setColor(-3355444);
            graphics.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
        }

        protected final void layoutContent(int width) {
            this.width = width;
            toggle.setY(Sizes.getSmallSize());
            toggle.setX(width - toggle.getWidth2() - Sizes.getLargeSize());
            // Height follows the toggle: with small size 4 and a 24-pixel toggle the row is 4 + 24
            // + 4 = 32 high, and a 16-pixel label is placed at y 8.
            int rowHeight = toggle.getY() + toggle.getHeight2() + Sizes.getSmallSize();
            label.setY(rowHeight - label.getHeight2() >> 1);
            setHeight(rowHeight);
            label.setX(Sizes.getLargeSize() << 1);
        }

        protected final void releaseContent() {
        }
    }
