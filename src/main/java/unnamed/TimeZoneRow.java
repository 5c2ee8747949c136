package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Form row to enter a zone offset in whole hours, with a toggle that switches between a fixed
 * default and manual input.
 */
public final class TimeZoneRow
extends ListRow
implements ItemVisitor {
    private TextLabel nameLabel;
    private TextLabel passwordLabel;
    private TextLabel zoneLabel;
    private TextInput textField;
    private ToggleButton toggle;
    private String defaultInput;
    private int maxLength;

    public TimeZoneRow(String string2, String string3, boolean bl) {
        // Width hint, in characters, used when sizing the field backgrounds in layout.
        this.maxLength = 10;
        this.defaultInput = string3;
        this.nameLabel = new TextLabel(StringTable.getString((short) 83), Fonts.fontText);
        this.passwordLabel = new TextLabel(StringTable.getString((short) 13), Fonts.fontText);
        this.zoneLabel = new TextLabel("GMT", Fonts.fontText);
        this.textField = new TextInput(1);
        this.textField.setListener(this);
        ImageDrawable imageDrawable = ImageCache.createBitmapItem(Midlet.layoutMargin, 100, -1);
        ImageDrawable imageDrawable2 = ImageCache.createBitmapItem(Midlet.layoutPadding, 100, -1);
        this.textField.setSources(imageDrawable2, imageDrawable);
        this.textField.setText(string2);
        this.textField.setDisabled(bl);
        // Accepts digits, signs and underscore; underscore is read as minus through the key
        // handlers.
        this.textField.setContent("0123456789+-_");
        this.toggle = new ToggleButton(this);
        this.toggle.setBasicStates((short)49, (short)47, (short)48, (short)46);
        this.toggle.setOn(bl);
    }

    /**
     * A lone sign or empty text falls back to the device's default offset.
     */
    public final String getValue2() {
        String string2 = this.textField.getText();
        if (string2.equals("-") || string2.equals("_") || string2.equals("")) {
            return new StringBuffer().append("").append(CalendarTime.defaultOffset).toString();
        }
        return string2;
    }

    public final boolean isChecked() {
        return this.toggle.isOn();
    }

    // Clamps the entered hour offset to -12..13; partial input is left as typed
    private static String validateHour(String string2) {
        if (string2.equals("-") || string2.equals("_") || string2.equals("")) {
            return string2;
        }
        int n;
        try {
            n = Integer.parseInt(string2);
            if (n <= 13 && n >= -12) {
                // The accepted range is -12..13.
                return string2;
            }
        }
        catch (Exception var1_2) {
            // Never matches here, since these cases already returned before the try block.
            if (string2.equals("-")) {
                return string2;
            }
            if (string2.equals("")) {
                return string2;
            }
            return "0";
        }
        if (n > 13) {
            return "13";
        }
        if (n < -12) {
            return "-12";
        }
        return "0";
    }

    public final void visitItem(FocusableWidget focusableWidget, int n) {
        if (focusableWidget == this.toggle) {
            if (this.toggle.isOn()) {
                // Toggle on: the field is locked and reset to the default text.
                this.textField.setDisabled(true);
                this.getNavigator().disableItem(this.textField);
                this.textField.setText(this.defaultInput);
            } else {
                this.textField.setDisabled(false);
                this.getNavigator().enableItem(this.textField);
                this.getNavigator().setFocusedItem(this.textField);
            }
            this.refresh();
        }
        if (focusableWidget == this.textField) {
            String string2 = this.textField.getText();
            String string3 = TimeZoneRow.validateHour(string2);
            if (!string3.equals(string2)) {
                this.textField.setText(string3);
                this.refresh();
            }
        }
    }

    public final int handleKey(int n) {
        // Key 95 '_' is mapped to 45 '-', so both characters enter a minus sign.
        if (n == 95) {
            n = 45;
        }
        return this.getNavigator().handleKey(n);
    }

    public final int keyReleased(int n) {
        if (n == 95) {
            n = 45;
        }
        return this.getNavigator().keyReleased(n);
    }

    public final int keyPressed(int n) {
        if (n == 95) {
            n = 45;
        }
        return this.getNavigator().keyPressed(n);
    }

    protected final void paintContent(Graphics graphics) {
        if (this.isFocused()) {
            graphics.setColor(-2233609);
        } else {
            graphics.setColor(-1);
        }
        graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.nameLabel.paint(graphics);
        this.textField.paint(graphics);
        this.toggle.paint(graphics);
        this.passwordLabel.paint(graphics);
        this.zoneLabel.paint(graphics);
        graphics.setColor(-3355444);
        graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    protected final void layoutContent(int n) {
        this.width = n;
        ImageDrawable imageDrawable = ImageCache.createBitmapItem(Midlet.layoutMargin, this.maxLength, -1);
        ImageDrawable imageDrawable2 = ImageCache.createBitmapItem(Midlet.layoutPadding, this.maxLength, -1);
        this.textField.setSources(imageDrawable2, imageDrawable);
        // Row height is the field background height plus a small margin above and below.
        this.setHeight(imageDrawable2.getHeight2() + (Sizes.getSmallSize() << 1));
        int n2 = imageDrawable2.getHeight2() + (Sizes.getSmallSize() << 1);
        this.textField.setY(Sizes.getSmallSize());
        // The field sits at the right edge; the zone label, toggle and second label are then
        // chained leftwards from it.
        this.textField.setX(this.width - this.textField.getWidth2() - Sizes.getLargeSize());
        CellLinker.placeLeftOf(this.zoneLabel, this.textField, Sizes.getLargeSize());
        CellLinker.placeLeftOf(this.toggle, this.zoneLabel, Sizes.getLargeSize() << 1);
        CellLinker.placeLeftOf(this.passwordLabel, this.toggle, Sizes.getLargeSize());
        this.nameLabel.setY((n2 >> 1) - (this.nameLabel.getHeight2() >> 1));
        this.nameLabel.setX(Sizes.getLargeSize() << 1);
        this.zoneLabel.setY(this.nameLabel.getY());
        this.toggle.setY((n2 >> 1) - (this.toggle.getHeight2() >> 1));
        this.passwordLabel.setY(this.nameLabel.getY());
        // Both widgets are registered first, then the state below decides which cells can take
        // focus.
        this.getNavigator().linkColumn(new FocusableWidget[]{this.toggle, this.textField});
        this.getNavigator();
        FocusableWidget[] arrfocusableWidget = new FocusableWidget[2];
        arrfocusableWidget[0] = this.toggle;
        arrfocusableWidget[1] = this.textField;
        if (this.toggle.isOn()) {
            this.getNavigator().setFocusedItem(this.toggle);
            this.getNavigator().disableItem(this.textField);
        } else {
            this.getNavigator().setFocusedItem(this.textField);
            this.getNavigator().enableItem(this.textField);
        }
    }

    protected final void releaseContent() {
    }
}
