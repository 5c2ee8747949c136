/*
 * Logs in once, caches the settings row list, and before every test opens settings through the
 * options list. Every test ends with a back press (-7), so the next test starts again from the
 * main view. The tests cover the row layout, a chosen language kept in support record 2, a typed
 * time zone in record 8, the avatar toggle in record 7, and the licences page handed to the
 * platform.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

/** Issue 13: settings: language, time zone, load avatars, licences page. */
public class SettingsJobsTest {

    private static ScrollableRowList rows;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.logIn("alice", "wonderland");
        // SettingsForm is reached through getInstance, and its row list is read once and reused by
        // every test.
        rows = (ScrollableRowList) Phone.field(SettingsForm.getInstance(), "contentPane");
    }

    /** Options list (left soft key), second entry: settings. */
    @Before
    public void openSettings() throws Exception {
        Phone.key(-6);
        Phone.key(-1);
        Phone.key(-5);
    }

    private static void fireOn(int row) throws Exception {
        // Steps down or up toward the target row, reading selectedIndex after each press. The cap
        // of 20 presses ends the loop even if the row is never reached.
        for (int i = 0; i < 20 && rows.getRowState().selectedIndex != row; i++) {
            Phone.key(rows.getRowState().selectedIndex < row ? -2 : -1);
        }
        Phone.key(-5);
    }

    @Test
    public void settingsListTheRowsAndBackReturns() throws Exception {
        assertSame(SettingsForm.getInstance(), App.display.getRoot().getContent());
        // Row 1 is the language button, row 2 the time zone, row 3 the avatar checkbox and row 4
        // the licences button.
        assertEquals("TitleRow ButtonItem TimeZoneRow CheckboxRow ButtonItem FillerRow", Phone.rows(rows));
        Phone.key(-7);
        assertSame(MainView.getInstance(), App.display.getRoot().getContent());
    }

    @Test
    public void theRowsEndAtTheBottomOfTheForm() throws Exception {
        SettingsForm form = SettingsForm.getInstance();
        assertEquals(form.getY() + form.getHeight2(), rows.getY() + rows.getHeight2());
        Phone.key(-7);
    }

    @Test
    public void aChosenLanguageIsStoredForTheNextStart() throws Exception {
        fireOn(1);
        // Firing the language row replaces the settings rows with five language checkboxes in the
        // same list.
        assertEquals("CheckboxRow CheckboxRow CheckboxRow CheckboxRow CheckboxRow FillerRow", Phone.rows(rows));
        assertEquals("Español (España)", ((TextLabel) Phone.field(rows.getRow(2), "label")).getText());
        fireOn(2);
        // The chosen locale code is written to support record 2.
        assertEquals("es_ES", PersistentStore.readSupportRecord(2));
        // A popup with string 67 is shown after the choice.
        assertEquals(StringTable.getString((short) 67), Phone.lastMessage());
        // Fire closes the popup, then back leaves settings.
        Phone.key(-5);
        Phone.key(-7);
    }

    @Test
    public void aTimeZoneIsStoredAndShiftsTheTimes() throws Exception {
        // The offset is set to 0 first, so the same date formatted here is the UTC baseline.
        AppState.getInstance().timezoneOffset = 0;
        String utc = TimeFormatter.formatDateTime(StreamUtil.parseHttpDate("Thu May 03 18:42:30 +0000 2012"));
        TimeZoneRow zone = (TimeZoneRow) rows.getRow(2);
        // the automatic toggle off, then an offset typed into the field
        fireOn(2);
        ((TextInput) Phone.field(zone, "textField")).setText("5");
        // Back saves the typed offset.
        Phone.key(-7);
        assertEquals("5", Midlet.recordStore.readString(8));
        assertEquals(5, AppState.getInstance().timezoneOffset);
        // With offset 5 the same date formats differently from the baseline.
        assertFalse(utc.equals(TimeFormatter.formatDateTime(StreamUtil.parseHttpDate("Thu May 03 18:42:30 +0000 2012"))));
    }

    @Test
    public void avatarsOffAreStoredAndStopTheDownloads() throws Exception {
        fireOn(3);
        Phone.key(-7);
        // Unticking the checkbox writes "false" to record 7.
        assertEquals("false", Midlet.recordStore.readString(7));
        // With avatars off, the action queue resolves a profile avatar load to null, so nothing is
        // downloaded.
        assertNull(ActionQueue.getInstance().resolve(new LoadRequest(new ProfileItem(AppState.getInstance().getSelected()))));
        // Avatars are switched on again so later tests still load images.
        Midlet.setAvatarsEnabled(true);
    }

    @Test
    public void licencesRowHandsThePageToThePlatform() throws Exception {
        fireOn(4);
        String url = (String) EmulatorSupport.platformRequests().lastElement();
        // The URL is the last platform request, and it must begin with the licences page address
        // carrying the application name and version.
        assertTrue(url, url.startsWith("http://app.example/licences.htm?application=mTweet&version=1.31&"));
        Phone.key(-7);
    }
}
