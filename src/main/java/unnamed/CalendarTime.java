/*
 * Holds one instant in a Calendar fixed to a whole-hour GMT offset and reads it back as day,
 * month, hour and minute text or as raw fields. The six-argument constructor turns date and time
 * fields into an instant, then views that instant in the zone for the given offset. The static
 * readers take the device's current wall-clock time, zero its seconds and read it in such a zone.
 * getDelayMillis compares the stored instant with that reading for the same offset. Each
 * conversion passes through sharedDate under its lock, and buildGmtId turns each hour offset into
 * a zone id.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CalendarTime {
    private Calendar calendar = null;
    /**
     * One Date reused by every instance and by the static readers, each of which locks it.
     */
    private static Date sharedDate;
    /**
     * Hour offset the instance's zone was built from; it stays 0 for the no-argument constructor,
     * whose calendar uses the device zone instead.
     */
    private int offset = 0;
    public static final int defaultOffset;

    static {
        sharedDate = new Date();
        // Whole hours only; a half-hour zone such as +5:30 truncates to 5. The offset is the one in
        // force today, so daylight time counts only in its season.
        Calendar now = Calendar.getInstance();
        defaultOffset = TimeZone.getDefault().getOffset(1, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_WEEK), now.get(Calendar.HOUR_OF_DAY) * 3600000 + now.get(Calendar.MINUTE) * 60000) / 3600000;
    }

    /**
     * month is zero-based as Calendar.MONTH expects, so March is 2; seconds and milliseconds are
     * zeroed, so the stored instant falls on a whole minute.
     */
    public CalendarTime(int day, int month, int year, int hour, int minute, int zoneOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00"));
        this.calendar = Calendar.getInstance();
        // The instant reaches the instance calendar through sharedDate, so the copy happens under
        // its lock to keep a concurrent static reader from overwriting it in between.
        synchronized (sharedDate) {
            sharedDate.setTime(calendar.getTime().getTime());
            this.calendar.setTime(sharedDate);
        }
        this.offset = zoneOffset;
        // Only the zone changes here, not the instant, so later field reads report the same moment
        // in the offset's zone.
        this.calendar.setTimeZone(TimeZone.getTimeZone(CalendarTime.buildGmtId(zoneOffset)));
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * Takes the device's current date, hour and minute, drops seconds and milliseconds, and
     * rebuilds an instant from them with the zone for zoneOffset, so two calls with the same
     * offset within one minute return the same value.
     */
    public static long getMillisInZone(int zoneOffset) {
        Calendar calendar = Calendar.getInstance();
        synchronized (sharedDate) {
            sharedDate.setTime(System.currentTimeMillis());
            calendar.setTime(sharedDate);
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(Calendar.HOUR_OF_DAY, hour);
        calendar2.set(Calendar.MINUTE, minute);
        calendar2.set(Calendar.DAY_OF_MONTH, day);
        calendar2.set(Calendar.MONTH, month);
        calendar2.set(Calendar.YEAR, year);
        calendar2.setTimeZone(TimeZone.getTimeZone(CalendarTime.buildGmtId(zoneOffset)));
        return calendar2.getTime().getTime();
    }

    /**
     * Same rebuild as getMillisInZone, but returns Calendar.DAY_OF_WEEK of the rebuilt calendar,
     * from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
     */
    public static int getWeekdayInZone(int zoneOffset) {
        Calendar calendar = Calendar.getInstance();
        synchronized (sharedDate) {
            sharedDate.setTime(System.currentTimeMillis());
            calendar.setTime(sharedDate);
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(Calendar.HOUR_OF_DAY, hour);
        calendar2.set(Calendar.MINUTE, minute);
        calendar2.set(Calendar.DAY_OF_MONTH, day);
        calendar2.set(Calendar.MONTH, month);
        calendar2.set(Calendar.YEAR, year);
        calendar2.setTimeZone(TimeZone.getTimeZone(CalendarTime.buildGmtId(zoneOffset)));
        return calendar2.get(Calendar.DAY_OF_WEEK);
    }

    public final long getDelayMillis() {
        // A positive result means the stored time has already passed.
        return CalendarTime.getMillisInZone(this.offset) - this.calendar.getTime().getTime();
    }

    // Builds a time zone id such as GMT+03 or GMT-05 from an hour offset
    private static String buildGmtId(int zoneOffset) {
        String id;
        // Offsets 0 to 9 get a leading zero: 0 gives GMT+00, 7 gives GMT+07, 12 gives GMT+12;
        // negatives are written from their absolute value, so -3 gives GMT-03 and -11 gives
        // GMT-11.
        if (zoneOffset >= 0) {
            id = zoneOffset < 10 ? new StringBuffer().append("GMT+0").append(zoneOffset).toString() : new StringBuffer().append("GMT+").append(zoneOffset).toString();
        } else if (zoneOffset <= -10) {
            id = new StringBuffer().append("GMT-").append(-zoneOffset).toString();
            return id;
        } else {
            id = new StringBuffer().append("GMT-0").append(-zoneOffset).toString();
        }
        return id;
    }

    public final String getDayString() {
        return String.valueOf(this.getField(Calendar.DAY_OF_MONTH));
    }

    public final String getMonthString() {
        return String.valueOf(this.getField(Calendar.MONTH) + 1);
    }

    public final String getMonthName() {
        int month;
        // Months 1 to 12 map to string ids -1 to -12, which StringTable's offset of 39 places at
        // table entries 38 down to 27; the fallback returns the number as text and is reached only
        // for a month outside that range.
        switch (month = this.getField(Calendar.MONTH) + 1) {
            case 1: {
                return StringTable.getString((short) -1);
            }
            case 2: {
                return StringTable.getString((short) -2);
            }
            case 3: {
                return StringTable.getString((short) -3);
            }
            case 4: {
                return StringTable.getString((short) -4);
            }
            case 5: {
                return StringTable.getString((short) -5);
            }
            case 6: {
                return StringTable.getString((short) -6);
            }
            case 7: {
                return StringTable.getString((short) -7);
            }
            case 8: {
                return StringTable.getString((short) -8);
            }
            case 9: {
                return StringTable.getString((short) -9);
            }
            case 10: {
                return StringTable.getString((short) -10);
            }
            case 11: {
                return StringTable.getString((short) -11);
            }
            case 12: {
                return StringTable.getString((short) -12);
            }
        }
        return new StringBuffer().append("").append(month).toString();
    }

    public final String getHourString() {
        int hour;
        // Pads to two digits: hour 7 gives 07, while 14 stays 14.
        if ((hour = this.getField(Calendar.HOUR_OF_DAY)) < 10) {
            return new StringBuffer().append("0").append(hour).toString();
        }
        return new StringBuffer().append("").append(hour).toString();
    }

    public final String getMinuteString() {
        int minute;
        if ((minute = this.getField(Calendar.MINUTE)) < 10) {
            return new StringBuffer().append("0").append(minute).toString();
        }
        return new StringBuffer().append("").append(minute).toString();
    }

    /**
     * The calendar holds the device's current time in its default zone, and offset stays 0.
     */
    public CalendarTime() {
        this.calendar = Calendar.getInstance();
    }

    public final int getField(int field) {
        return this.calendar.get(field);
    }

    public final boolean equals(Object o) {
        if (o instanceof Calendar) {
            return this.calendar.equals(o);
        }
        if (o instanceof CalendarTime) {
            return this.calendar.equals(((CalendarTime)o).calendar);
        }
        return false;
    }

    public final int hashCode() {
        return this.calendar.getTime().hashCode();
    }
}
