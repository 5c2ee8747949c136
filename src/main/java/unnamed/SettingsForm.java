package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

/**
 * Settings screen: language, time zone, avatar loading and the licences page. The time zone is
 * saved when the screen is left; the other rows take effect when used.
 */
public final class SettingsForm extends BaseView implements SoftKeyListener, ItemVisitor {

	/**
	 * Single shared instance. The locale names and back command are built once and reused.
	 */
	private static SettingsForm instance;

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground layout = new ScrollingBackground();
	private SoftKeyCommand backCommand = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
	/**
	 * Read once; visitItem matches indexes between names and languageRows.
	 */
	private String[] names = new LocaleRegistry().getLocales();
	private CheckboxRow[] languageRows;
	private TimeZoneRow timeZone;
	private CheckboxRow avatars;

	public static synchronized SettingsForm getInstance() {
		if (instance == null) {
			instance = new SettingsForm();
		}
		return instance;
	}

	private SettingsForm() {
		super(null);
		// Only the right soft key is set.
		SoftKeyModel keys = CacheSlot.newCommandList();
		keys.setRightCommand(backCommand);
		setSoftKeyFilter(SoftKeyFilter.fromFilter(keys));
	}

	/**
	 * Rebuilds the rows; the time zone row shows the offset in use, automatic when it is the
	 * device's own.
	 */
	public void initTimeZone() {
		int offset = AppState.getInstance().timezoneOffset;
		// initTimeZone must run before the rows are shown or back is pressed, because timeZone is
		// created only here.
		timeZone = new TimeZoneRow("" + offset, "" + CalendarTime.defaultOffset, offset == CalendarTime.defaultOffset);
		showRows();
	}

	private void showRows() {
		// A null languageRows means the main rows are showing; commandAction relies on this.
		languageRows = null;
		contentPane.clearRows();
		contentPane.appendRow(new TitleRow());
		contentPane.appendRow(new ButtonItem((short) 3, this));
		contentPane.appendRow(timeZone);
		// The checkbox is recreated on every rebuild from the current avatar setting.
		contentPane.appendRow(avatars = new CheckboxRow((short) -2, null, this, Midlet.isAvatarsEnabled(), false, (short) 0));
		contentPane.appendRow(new ButtonItem((short) 4, new LicenceLauncher()));
		contentPane.appendRow(new FillerRow());
	}

	public void buildChildren() {
		layoutRows(layout, contentPane);
	}

	public void onHidden() {
		contentPane.stopPending();
	}

	/**
	 * kind names the row that fired: 3 is the language button, -1 a language row, -2 the avatar
	 * checkbox.
	 */
	public void visitItem(FocusableWidget item, int kind) {
		if (kind == 3) {
			// The language list replaces the rows until one is chosen or back is pressed.
			contentPane.clearRows();
			languageRows = new CheckboxRow[names.length];
			for (int i = 0; i < names.length; i++) {
				languageRows[i] = new CheckboxRow((short) -1, InputLocaleLookup.find(names[i]).description, this, names[i].equals(StringTable.getLocale()), false, (short) 1);
				contentPane.appendRow(languageRows[i]);
			}
			contentPane.appendRow(new FillerRow());
		} else if (kind == -1) {
			// Only the chosen row sets the locale. A failure is ignored, and the main rows return
			// regardless.
			for (int i = 0; i < languageRows.length; i++) {
				try {
					if (item == languageRows[i]) {
						StringTable.setLocale(names[i]);
					}
				} catch (Exception e) {
				}
			}
			showRows();
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 67), 1, (byte) 11, null);
			App.display.showMessages();
		} else if (kind == -2) {
			Midlet.setAvatarsEnabled(avatars.isChecked());
			try {
				// Stored as "true" or "false" in slot 7. Write failures are ignored.
				Midlet.recordStore.writeString("" + avatars.isChecked(), 7);
			} catch (Exception e) {
			}
		}
	}

	public void commandAction(SoftKeyCommand target, byte action) {
		// In the language list, back returns to the main rows without saving the time zone.
		if (action == 2 && target.equals(backCommand)) {
			if (languageRows != null) {
				showRows();
				return;
			}
			// An automatic time zone is stored empty, so the next start takes the device's offset.
			try {
				// If parsing fails, the old offset stays and nothing is written, but the main
				// screen is still shown.
				AppState.getInstance().timezoneOffset = timeZone.isChecked() ? CalendarTime.defaultOffset : Integer.parseInt(timeZone.getValue2());
				Midlet.recordStore.writeString(timeZone.isChecked() ? "" : timeZone.getValue2(), 8);
			} catch (Exception e) {
			}
			Midlet.showMainScreen();
		}
	}
}
