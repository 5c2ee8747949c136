/*
 * Turns CalendarTime values into display strings, using format templates looked up by short id in
 * StringTable. At class load a flag is set when the input locale id is "ar_AR". That flag switches
 * both methods to Arabic digits and to built-in labels. formatDateTime fills a day-and-month
 * template and an hour-and-minute template and joins them with a third template.
 * formatRelativeTime chooses a wording from the elapsed seconds and the weekday distance, and for
 * older times it falls back to formatDateTime.
 */
package unnamed;

import java.util.Calendar;

/**
 * TimeFormatter - Formats timestamps as absolute or relative date strings.
 *
 */
public final class TimeFormatter {

	private static boolean arabic = false;
	private static String[] arabicLabels = null;
	static {
		// Evaluated once, so a later locale change does not switch the output language.
		if (StringTable.getInputLocale().id == "ar_AR") {
			arabic = true;

			// Indexed by hour count with index 0 empty. It is read only for counts 2 to 11,
			// because count 1 and counts of 12 or more take other branches.
			arabicLabels =
				new String[] { "", "\u0645\u0646\u0630  \u0633\u0627\u0639\u0629",
					"\u0645\u0646\u0630  \u0633\u0627\u0639\u062a\u064a\u0646",
					"\u0645\u0646\u0630  \u0663 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0664 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0665 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0666 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0667 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0668 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630  \u0669 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0661\u0660 \u0633\u0627\u0639\u0627\u062a",
					"\u0645\u0646\u0630 \u0661\u0661\u0633\u0627\u0639\u0629" };
		}
	}

	public static String formatDateTime(final CalendarTime calendar) {
		if (arabic) {
			// The Arabic form passes the month as digits, while the other form uses the month
			// name.
			String day = ArabicNumerals.toArabicDigits(calendar.getDayString());
			String month = ArabicNumerals.toArabicDigits(calendar.getMonthString());
			String dateString = StringTable.getStringFormatted((short) -24, new String[] { day, month });
			String time = StringTable.getStringFormatted((short) -25,
						new String[] { ArabicNumerals.toArabicDigits(calendar.getHourString()),
								ArabicNumerals.toArabicDigits(calendar.getMinuteString())});
			return StringTable.getStringFormatted((short) -26, new String[] { dateString, time });
		}
		String day = calendar.getDayString();
		String month = calendar.getMonthName();
		String dateString = StringTable.getStringFormatted((short) -24, new String[] { day, month });
		String time = StringTable.getStringFormatted((short) -25,
				new String[] { calendar.getHourString(), calendar.getMinuteString()});
		return StringTable.getStringFormatted((short) -26, new String[] { dateString, time });
	}

	public static String formatRelativeTime(CalendarTime time) {
		// Integer division truncates. For example, 7,500,000 ms gives 7500 s, so minutes is 125
		// and hours is 2.
		int delta = (int) (time.getDelayMillis() / 1000);
		int minutes = delta / 60;
		int hours = delta / 3600;
		String minutesString = time.getMinuteString();
		String hoursString = time.getHourString();

		int today = CalendarTime.getWeekdayInZone(time.getOffset());
		int dayNumber = time.getField(Calendar.DAY_OF_WEEK);
		// Shifts Calendar weekdays to a Monday-based 0..6 range. Monday (2) becomes 0, and Sunday
		// (1) becomes -1, which is mapped to 6. An input of 0 would give -2, which is mapped to 5.
		today -= 2;
		dayNumber -= 2;
		if (today == -1) {
			today = 6;
		}
		if (dayNumber == -1) {
			dayNumber = 6;
		}

		if (today == -2) {
			today = 5;
		}
		if (dayNumber == -2) {
			dayNumber = 5;
		}

		// A diff of 1, or of -6 when today is Monday and the time fell on Sunday, marks the
		// previous day. A negative diff clears inweek. For example, today Wednesday (2) and the
		// time on Sunday (6) give -4, which goes to the full date.
		int diff = today - dayNumber;
		boolean lastDay = false;
		if (diff == 1 || diff == -6) {
			lastDay = true;
		}
		boolean inweek = false;
		if  (diff >= 0) {
			inweek = true;
		}

		String value = "";

		// A future timestamp gets the same string as a time zero or one minute old.
		if (delta < 0) {
			value = StringTable.getString((short) -27);
		}
		else if (arabic) {
			String timeStringHours = ArabicNumerals.toArabicDigits(hoursString);
			String timeStringMinutes = ArabicNumerals.toArabicDigits(minutesString);
			if (delta < (60 * 60)) {
				if (minutes == 0) {
					value = StringTable.getString((short) -27);
				} else if (minutes == 1) {
					value = StringTable.getString((short) -27);
				} else if (minutes == 2) {
					value = "\u0645\u0646\u0630 \u062f\u0642\u064a\u0642\u062a\u064a\u0646";
				} else if (minutes <= 10) {
					value =  "\u0645\u0646\u0630 " + ArabicNumerals.toArabicDigits(minutes) + " \u062f\u0642\u0627\u0626\u0642";
				} else {
					value = "\u0645\u0646\u0630 " + ArabicNumerals.toArabicDigits(minutes) + " \u062f\u0642\u064a\u0642\u0629";
				}
			} else if (delta < (24 * 60 * 60)) {
				// A count of 1 has its own string and counts 2 to 11 take the table labels. Above
				// 12, a time not from the previous day uses template -29. Exactly 12, and any
				// previous-day time, use -30.
				if (hours == 1) {
					value =  StringTable.getString((short) -28);
				} else if (hours < 12) {
					value =  arabicLabels[hours];
				} else if(hours > 12 && lastDay == false) {
					value = StringTable.getStringFormatted((short) -25, new String[] { timeStringHours, timeStringMinutes });
					value = StringTable.getStringWith((short) -29, value);
				} else {
					value = StringTable.getStringFormatted((short) -25, new String[] { timeStringHours, timeStringMinutes });
					value = StringTable.getStringWith((short) -30, value);
				}
			} else if (delta < (7 * 24 * 60 * 60)) {
				if (inweek == true) {
					String date = StringTable.getStringFormatted((short) -25, new String[] { timeStringHours, timeStringMinutes });
					// dayNumber is always 0..6 here, so one of the seven weekday templates always
					// applies.
					switch ( dayNumber ) {

						case 0:
							value = StringTable.getStringWith((short) -31, date);
							break;
						case 1:
							value = StringTable.getStringWith((short) -32, date);
							break;
						case 2:
							value = StringTable.getStringWith((short) -33, date);
							break;
						case 3:
							value = StringTable.getStringWith((short) -34, date);
							break;
						case 4:
							value = StringTable.getStringWith((short) -35, date);
							break;
						case 5:
							value = StringTable.getStringWith((short) -36, date);
							break;
						case 6:
							value = StringTable.getStringWith((short) -37, date);
							break;
					}
				} else {
					value = formatDateTime(time);
				}
			} else {
				value = formatDateTime(time);
			}
		}
		else {
			// Mirrors the Arabic branch, but the minute and hour counts are written as plain
			// decimal numbers into templates -38 and -39.
			if (delta < (60 * 60)) {
				if(minutes == 0) {
					value = StringTable.getString((short) -27);
				}
				else if(minutes == 1) {
					value = StringTable.getString((short) -27);
				}
				else {
					value = StringTable.getStringWith((short) -38, minutes + "");
				}
			} else if (delta < (24 * 60 * 60)) {
				if(hours == 1) {
					value = StringTable.getString((short) -28);
				}
				else if(hours < 12) {
					value = StringTable.getStringWith((short) -39, hours + "");
				}
				else if(hours > 12 && lastDay == false) {
					value = StringTable.getStringFormatted((short) -25, new String[] { hoursString, minutesString });
					value = StringTable.getStringWith((short) -29, value);
				}
				else  {
					value = StringTable.getStringFormatted((short) -25, new String[] { hoursString, minutesString });
					value = StringTable.getStringWith((short) -30, value);
				}
			} else if (delta < 86400 * 7)  {
				if (inweek == true) {
					String date = StringTable.getStringFormatted((short) -25, new String[] { hoursString, minutesString });
					switch (dayNumber) {
						case 0:
							value = StringTable.getStringWith((short) -31, date);
							break;

						case 1:
							value = StringTable.getStringWith((short) -32, date);
							break;

						case 2:
							value = StringTable.getStringWith((short) -33, date);
							break;

						case 3:
							value = StringTable.getStringWith((short) -34, date);
							break;

						case 4:
							value = StringTable.getStringWith((short) -35, date);
							break;

						case 5:
							value = StringTable.getStringWith((short) -36, date);
							break;

						case 6:
							value = StringTable.getStringWith((short) -37, date);
							break;
					}
				} else {
					value = formatDateTime(time);
				}
			} else {
				value = formatDateTime(time);
			}
		}

		return value;
	}
}
