/*
 * Checks the text stack: each bitmap font's measured width against the ink it draws, TextBlock
 * wrapping and truncation, TextLabel re-cutting, T9InputHandler's key cycling and character
 * filter, and the locale string tables. Private fields are read and set by reflection, and the
 * last test reloads the program's classes in a separate loader.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.Midlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bitmap fonts, wrapped text, multi-tap input and the string tables. */
public class TextTest {

    @BeforeClass
    public static void emulator() {
        EmulatorSupport.start(null);
    }

    @Test
    public void everyFontLoadsMeasuresAndDrawsInsideItsWidth() {
        String[] names = { "Arial10", "Arial10Bold", "Arial10Italic", "Arial12", "Arial12Bold", "Arial24", "Lucida12", "Lucida16" };
        for (int i = 0; i < names.length; i++) {
            TextFont font = BitmapFont.getFont("/font/" + names[i] + ".mpf", 0xFF0000FF, 0);
            int width = font.stringWidth("Gr\u00fc\u00dfe, \u010capek\u2026");
            // The image is ten pixels wider than the measured text, so ink past that width would
            // still be caught; a new mutable image starts white.
            Image image = Image.createImage(width + 10, font.getLineHeight());
            assertEquals(names[i], width, TextLayout.drawString(image.getGraphics(), "Gr\u00fc\u00dfe, \u010capek\u2026", 0, 0, font));
            int[] rgb = new int[image.getWidth() * image.getHeight()];
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            int inkRight = -1;
            for (int p = 0; p < rgb.length; p++) {
                // The font colour 0xFF0000FF is ARGB blue, so only its low 24 bits are compared;
                // every other pixel must still be white.
                if ((rgb[p] & 0xFFFFFF) == 0x0000FF) {
                    inkRight = Math.max(inkRight, p % image.getWidth());
                } else {
                    assertEquals(names[i] + " background", 0xFFFFFF, rgb[p] & 0xFFFFFF);
                }
            }
            // The rightmost ink column must fall inside the measured width and past three quarters
            // of it; for a width of 80 that allows columns 61 to 79.
            assertTrue(names[i] + " ink ends at " + inkRight, inkRight > width * 3 / 4 && inkRight < width);
        }
        // Another colour of the same file is compatible (a label keeps its layout), another file is not
        TextFont blue = BitmapFont.getFont("/font/Arial12.mpf", 0xFF0000FF, 0);
        assertTrue(BitmapFont.getFont("/font/Arial12.mpf", 0xFFFF0000, 0).isCompatible(blue));
        assertFalse(BitmapFont.getFont("/font/Arial24.mpf", 0xFF0000FF, 0).isCompatible(blue));
    }

    @Test
    public void textBlockWrapsAtSpacesAndTruncatesTheLastLineThatFits() throws Exception {
        TextFont font = BitmapFont.getFont("/font/Arial12.mpf", 0xFF000000, 0);
        TextBlock block = new TextBlock(80, font, "The quick brown fox jumps over the lazy dog again and again");
        int lines = block.getHeight2() / font.getLineHeight();
        assertTrue(lines > 2);
        TextBuffer text = textOf(block);
        for (int i = 0; i < lines; i++) {
            assertTrue(font.textWidthFrom(text, i) <= 80);
            // lineEnd(i) is one past line i's last character, so every line but the last must end
            // on the space it wrapped at.
            assertTrue(i == lines - 1 || text.getChars()[text.lineEnd(i) - 1] == ' ');
        }
        // With room for two lines and truncation on, the block must be exactly two lines high, and
        // its second line must end in an ellipsis and still fit in 80 pixels.
        block.setMaxHeight(2 * font.getLineHeight());
        block.enableTruncation();
        assertEquals(2 * font.getLineHeight(), block.getHeight2());
        text = textOf(block);
        assertEquals('\u2026', text.getChars()[text.lineEnd(1) - 1]);
        assertTrue(font.textWidthFrom(text, 1) <= 80);
    }

    @Test
    public void labelCutAgainToANarrowerLimitFitsIt() throws Exception {
        TextFont font = BitmapFont.getFont("/font/Arial12.mpf", 0xFF000000, 0);
        TextLabel label = new TextLabel("The quick brown fox jumps over the lazy dog again", font);
        label.setLineLimit(120);
        assertTrue(label.getWidth2() <= 120);
        // The narrower second limit must cut the already cut text again rather than keep the 120
        // pixel cut.
        label.setLineLimit(60);
        assertTrue(label.getWidth2() <= 60);
        TextBuffer text = textOf(label);
        assertEquals('\u2026', text.getChars()[text.lineEnd(0) - 1]);
        assertTrue(font.textWidthFrom(text, 0) <= 60);
    }

    @Test
    public void t9HoldingAKeyCyclesItsAccentsAndFilteredCharactersAreRefused() {
        Glyphs.setFontTables(InputLocaleLookup.find("en_GB"));
        T9InputHandler t9 = new T9InputHandler();
        t9.setSeparator("\n");
        t9.handleKey('h');
        t9.handleKey('e');
        // Each repeat of the held key steps through e, €, é
        t9.keyReleased('e');
        t9.keyReleased('e');
        t9.keyReleased('e');
        // The separator returns 0 and adds nothing to the text, which keeps the last choice, é.
        assertEquals(0, t9.handleKey('\n'));
        assertEquals("h\u00e9", t9.getText());

        T9InputHandler digits = new T9InputHandler();
        // setContent limits input to the listed characters: a refused key returns 0 and leaves the
        // text empty, an accepted one returns 3.
        digits.setContent("0123456789+-_");
        assertEquals(0, digits.handleKey('a'));
        assertEquals(3, digits.handleKey('5'));
        assertEquals("5", digits.getText());
    }

    @Test
    public void everyLocaleHas127AlignedSlotsAndFillsPlaceholders() throws Exception {
        if (System.getProperty("microedition.locale") == null) {
            System.setProperty("microedition.locale", "en-GB");
        }
        if (App.instance == null) {
            new Midlet();
        }
        StringTable[] locales = { new EnglishStrings(), new GermanStrings(), new ItalianStrings(), new SpanishStrings(), new FrenchStrings() };
        // Italian is the reference: in every locale each slot must be null exactly where Italian's
        // is and carry the same placeholders.
        String[] reference = new ItalianStrings().getTable();
        Field active = StringTable.class.getDeclaredField("table");
        active.setAccessible(true);
        // The active table is saved here and put back in finally, so other tests still see their
        // own strings.
        Object original = active.get(null);
        try {
            for (int l = 0; l < locales.length; l++) {
                String[] table = locales[l].getTable();
                assertEquals(127, table.length);
                for (int i = 0; i < table.length; i++) {
                    assertEquals(l + ":" + i, reference[i] == null, table[i] == null);
                    assertEquals(l + ":" + i, placeholders(reference[i]), placeholders(table[i]));
                }
                active.set(null, table);
                // Slot 64 is formatted with two arguments; both must appear and no brace may be
                // left over.
                String result = StringTable.getStringFormatted((short) 64, new String[] { "alice", "42" });
                assertTrue(result, result.indexOf("alice") >= 0 && result.indexOf("42") >= 0 && result.indexOf('{') < 0);
            }
        } finally {
            active.set(null, original);
        }
    }

    @Test
    public void stringsLoadWhenTheDeviceReportsNoLocale() throws Exception {
        // The program's classes load afresh, so StringTable starts up again without a device locale.
        ClassLoader fresh = new URLClassLoader(new URL[] { StringTable.class.getProtectionDomain().getCodeSource().getLocation() },
                TextTest.class.getClassLoader()) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class c = findLoadedClass(name);
                    // Classes under unnamed. and mobi. are defined anew from their code source;
                    // all others come from the test's loader, so JUnit and the platform classes
                    // stay shared.
                    boolean own = name.startsWith("unnamed.") || name.startsWith("mobi.");
                    return c != null ? c : own ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        };
        String locale = System.getProperty("microedition.locale");
        // Clearing the property makes the freshly loaded StringTable start up as on a device that
        // reports no locale.
        System.clearProperty("microedition.locale");
        try {
            fresh.loadClass("mobi.jalrevel.twitter.midlet.Midlet").newInstance();
            Method getString = Class.forName("unnamed.StringTable", true, fresh).getMethod("getString", short.class);
            // Slot 3 must come back as entry 3 + 39 of the English table, so English strings are
            // used when no locale is reported.
            assertEquals(new EnglishStrings().getTable()[3 + 39], getString.invoke(null, (short) 3));
        } finally {
            System.setProperty("microedition.locale", locale);
        }
    }

    /**
     * Returns which of the placeholders {0} to {2} a string holds, in ascending order: "{1} of
     * {0}" gives "01", and null gives an empty string.
     */
    private static String placeholders(String s) {
        StringBuffer found = new StringBuffer();
        for (int i = 0; s != null && i < 3; i++) {
            if (s.indexOf("{" + i + "}") >= 0) {
                found.append(i);
            }
        }
        return found.toString();
    }

    private static TextBuffer textOf(Object block) throws Exception {
        // getDeclaredField searches only the object's own class, so text must be declared on
        // TextBlock or TextLabel itself.
        Field text = block.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (TextBuffer) text.get(block);
    }
}
