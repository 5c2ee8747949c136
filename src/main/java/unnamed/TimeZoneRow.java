/*
 * Edits a GMT hour offset in a text input placed next to a toggle. When the toggle is on, the
 * input is disabled and reset to defaultInput. visitItem handles both widgets: switching the
 * toggle disables the input or enables and focuses it, and each input change goes through
 * validateHour, which clamps the offset to -12..13. All three key handlers map key 95 to 45 before
 * passing the key to the row's navigator. layoutContent places the widgets, links toggle and input
 * into one focus column, and sets focus from the toggle state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class TimeZoneRow
extends ListRow
implements ItemVisitor {
    private TextLabel titleLabel;
    private TextLabel automaticLabel;
    private TextLabel gmtLabel;
    private TextInput textField;
    private ToggleButton toggle;
    /**
     * The text written into the field each time the toggle is switched on.
     */
    private String defaultInput;
    /**
     * Passed as the width argument to createBitmapItem in layoutContent, replacing the 100 used in
     * the constructor.
     */
    private int maxLength;

    public TimeZoneRow(String offset, String defaultOffset, boolean automatic) {
        this.maxLength = 10;
        this.defaultInput = defaultOffset;
        this.titleLabel = new TextLabel(StringTable.getString((short) 83), Fonts.fontText);
        this.automaticLabel = new TextLabel(StringTable.getString((short) 13), Fonts.fontText);
        this.gmtLabel = new TextLabel("GMT", Fonts.fontText);
        this.textField = new TextInput(1);
        this.textField.setListener(this);
        ImageDrawable margin = ImageCache.createBitmapItem(Midlet.layoutMargin, 100, -1);
        ImageDrawable padding = ImageCache.createBitmapItem(Midlet.layoutPadding, 100, -1);
        this.textField.setSources(padding, margin);
        this.textField.setText(offset);
        this.textField.setDisabled(automatic);
        // Underscore is accepted along with '-'. getValue2 and validateHour treat a lone "_" the
        // same as a lone "-".
        this.textField.setContent("0123456789+-_");
        this.toggle = new ToggleButton(this);
        this.toggle.setBasicStates((short)49, (short)47, (short)48, (short)46);
        this.toggle.setOn(automatic);
    }

    public final String getValue2() {
        String text = this.textField.getText();
        // An empty field or a lone sign returns CalendarTime.defaultOffset as text, so "-" becomes
        // the default offset and never reaches the caller.
        if (text.equals("-") || text.equals("_") || text.equals("")) {
            return new StringBuffer().append("").append(CalendarTime.defaultOffset).toString();
        }
        return text;
    }

    public final boolean isChecked() {
        return this.toggle.isOn();
    }

    // Clamps the entered hour offset to -12..13; partial input is left as typed
    private static String validateHour(String text) {
        // An empty field or a lone sign is left as typed so the user can go on to enter a negative
        // number.
        if (text.equals("-") || text.equals("_") || text.equals("")) {
            return text;
        }
        int hour;
        try {
            hour = Integer.parseInt(text);
            // For example, "5" is kept, "20" becomes "13" and "-15" becomes "-12".
            if (hour <= 13 && hour >= -12) {
                return text;
            }
        }
        catch (Exception var1_2) {
            if (text.equals("-")) {
                return text;
            }
            if (text.equals("")) {
                return text;
            }
            // Text that does not parse, such as "1-", is replaced by "0".
            return "0";
        }
        if (hour > 13) {
            return "13";
        }
        if (hour < -12) {
            return "-12";
        }
        return "0";
    }

    public final void visitItem(FocusableWidget item, int index) {
        if (item == this.toggle) {
            if (this.toggle.isOn()) {
                this.textField.setDisabled(true);
                // The navigator also disables the field so focus skips it, and any typed text is
                // replaced by defaultInput.
                this.getNavigator().disableItem(this.textField);
                this.textField.setText(this.defaultInput);
            } else {
                this.textField.setDisabled(false);
                this.getNavigator().enableItem(this.textField);
                this.getNavigator().setFocusedItem(this.textField);
            }
            // Refreshes after either branch because the field's state and its text may have
            // changed.
            this.refresh();
        }
        if (item == this.textField) {
            String text = this.textField.getText();
            String validated = TimeZoneRow.validateHour(text);
            // The field is rewritten and refreshed only when clamping changed the text. Valid
            // keystrokes cause no refresh here.
            if (!validated.equals(text)) {
                this.textField.setText(validated);
                this.refresh();
            }
        }
    }

    public final int handleKey(int key) {
        // 95 is '_' and 45 is '-', so underscore keys act as minus. The same mapping is repeated
        // in keyReleased and keyPressed.
        if (key == 95) {
            key = 45;
        }
        return this.getNavigator().handleKey(key);
    }

    public final int keyReleased(int key) {
        if (key == 95) {
            key = 45;
        }
        return this.getNavigator().keyReleased(key);
    }

    public final int keyPressed(int key) {
        if (key == 95) {
            key = 45;
        }
        return this.getNavigator().keyPressed(key);
    }

    protected final void paintContent(Graphics graphics) {
        if (this.isFocused()) {
            graphics.setColor(-2233609);
        } else {
            graphics.setColor(-1);
        }
        graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.titleLabel.paint(graphics);
        this.textField.paint(graphics);
        this.toggle.paint(graphics);
        this.automaticLabel.paint(graphics);
        this.gmtLabel.paint(graphics);
        graphics.setColor(-3355444);
        graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    protected final void layoutContent(int width) {
        this.width = width;
        ImageDrawable margin = ImageCache.createBitmapItem(Midlet.layoutMargin, this.maxLength, -1);
        ImageDrawable padding = ImageCache.createBitmapItem(Midlet.layoutPadding, this.maxLength, -1);
        this.textField.setSources(padding, margin);
        // The height is the input height plus two small gaps. A padding of 20 and a small size of
        // 2 give 24.
        this.setHeight(padding.getHeight2() + (Sizes.getSmallSize() << 1));
        int rowHeight = padding.getHeight2() + (Sizes.getSmallSize() << 1);
        this.textField.setY(Sizes.getSmallSize());
        // The field sits at the right edge; the GMT label, toggle and Automatic label are then
        // chained leftwards from it.
        this.textField.setX(this.width - this.textField.getWidth2() - Sizes.getLargeSize());
        CellLinker.placeLeftOf(this.gmtLabel, this.textField, Sizes.getLargeSize());
        CellLinker.placeLeftOf(this.toggle, this.gmtLabel, Sizes.getLargeSize() << 1);
        CellLinker.placeLeftOf(this.automaticLabel, this.toggle, Sizes.getLargeSize());
        // Centres the title vertically: with rowHeight 24 and a label 14 high, y is 12 - 7 = 5.
        this.titleLabel.setY((rowHeight >> 1) - (this.titleLabel.getHeight2() >> 1));
        this.titleLabel.setX(Sizes.getLargeSize() << 1);
        // The GMT and automatic labels share the title's y. The toggle is centred on its own
        // height.
        this.gmtLabel.setY(this.titleLabel.getY());
        this.toggle.setY((rowHeight >> 1) - (this.toggle.getHeight2() >> 1));
        this.automaticLabel.setY(this.titleLabel.getY());
        this.getNavigator().linkColumn(new FocusableWidget[]{this.toggle, this.textField});
        // Each layout sets focus again from the toggle state, so a relayout moves focus back to
        // the toggle or the field.
        if (this.toggle.isOn()) {
            this.getNavigator().setFocusedItem(this.toggle);
            this.getNavigator().disableItem(this.textField);
        } else {
            this.getNavigator().setFocusedItem(this.textField);
            this.getNavigator().enableItem(this.textField);
        }
    }

    /**
     * There is nothing to free. All widgets are built in the constructor and reused by every
     * layout.
     */
    protected final void releaseContent() {
    }
}
