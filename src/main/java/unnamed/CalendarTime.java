package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds a wall-clock time in a fixed whole-hour zone offset; the offset is kept so the current
 * time can be read in the same zone.
 */
public final class CalendarTime {
    private Calendar calendar = null;
    /**
     * One Date reused by every instance and by the static readers, each of which locks it.
     */
    private static Date sharedDate;
    private int offset = 0;
    public static final int defaultOffset;

    static {
        int[] arrn = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] arrn2 = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] arrn3 = new int[]{2, 3, 4, 5, 6, 7, 1};
        sharedDate = new Date();
        // Whole hours only; a half-hour zone such as +5:30 truncates to 5. The offset is the one in
        // force today, so daylight time counts only in its season.
        Calendar now = Calendar.getInstance();
        defaultOffset = TimeZone.getDefault().getOffset(1, now.get(1), now.get(2), now.get(5), now.get(7), now.get(11) * 3600000 + now.get(12) * 60000) / 3600000;
    }

    /**
     * Arguments are day, zero-based month, year, hour, minute and zone offset in hours; the fields
     * are first read as GMT so the stored instant matches the given clock time.
     */
    public CalendarTime(int n, int n2, int n3, int n4, int n5, int n6) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(13, 0);
        calendar.set(14, 0);
        calendar.set(11, n4);
        calendar.set(12, n5);
        calendar.set(5, n);
        calendar.set(2, n2);
        calendar.set(1, n3);
        // Setting the zone after the fields makes them read as GMT time when the Calendar is next
        // computed.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00"));
        this.calendar = Calendar.getInstance();
        Date date = sharedDate;
        synchronized (date) {
            sharedDate.setTime(calendar.getTime().getTime());
            this.calendar.setTime(sharedDate);
        }
        this.offset = n6;
        // Switches the zone without changing the instant, so later field reads show the time
        // shifted by the offset.
        this.calendar.setTimeZone(TimeZone.getTimeZone(CalendarTime.buildGmtId(n6)));
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * Takes the local clock reading and reinterprets it as clock time in the given zone; seconds
     * and milliseconds are zeroed, so the result is minute-aligned.
     */
    public static long getMillisInZone(int n) {
        Calendar calendar = Calendar.getInstance();
        synchronized (sharedDate) {
            sharedDate.setTime(System.currentTimeMillis());
            calendar.setTime(sharedDate);
        }
        int n2 = calendar.get(11);
        int n3 = calendar.get(12);
        int n4 = calendar.get(5);
        int n5 = calendar.get(2);
        int n6 = calendar.get(1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(13, 0);
        calendar2.set(14, 0);
        calendar2.set(11, n2);
        calendar2.set(12, n3);
        calendar2.set(5, n4);
        calendar2.set(2, n5);
        calendar2.set(1, n6);
        calendar2.setTimeZone(TimeZone.getTimeZone(CalendarTime.buildGmtId(n)));
        return calendar2.getTime().getTime();
    }

    /**
     * Same reinterpretation as getMillisInZone, returning the Calendar day of week, where Sunday
     * is 1.
     */
    public static int getWeekdayInZone(int n) {
        Calendar calendar = Calendar.getInstance();
        synchronized (sharedDate) {
            sharedDate.setTime(System.currentTimeMillis());
            calendar.setTime(sharedDate);
        }
        int n2 = calendar.get(11);
        int n3 = calendar.get(12);
        int n4 = calendar.get(5);
        int n5 = calendar.get(2);
        int n6 = calendar.get(1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(13, 0);
        calendar2.set(14, 0);
        calendar2.set(11, n2);
        calendar2.set(12, n3);
        calendar2.set(5, n4);
        calendar2.set(2, n5);
        calendar2.set(1, n6);
        calendar2.setTimeZone(TimeZone.getTimeZone(CalendarTime.buildGmtId(n)));
        return calendar2.get(7);
    }

    public final long getDelayMillis() {
        // A positive result means the stored time has already passed.
        return CalendarTime.getMillisInZone(this.offset) - this.calendar.getTime().getTime();
    }

    // Builds a time zone id such as GMT+03 or GMT-05 from an hour offset
    private static String buildGmtId(int n) {
        String string2;
        if (n >= 0) {
            string2 = n < 10 ? new StringBuffer().append("GMT+0").append(n).toString() : new StringBuffer().append("GMT+").append(n).toString();
        } else if (n <= -10) {
            string2 = new StringBuffer().append("GMT-").append(-n).toString();
            return string2;
        } else {
            string2 = new StringBuffer().append("GMT-0").append(-n).toString();
        }
        return string2;
    }

    public final String getDayString() {
        return String.valueOf(this.getField(5));
    }

    public final String getMonthString() {
        // Calendar months count from 0, hence the +1.
        return String.valueOf(this.getField(2) + 1);
    }

    public final String getMonthName() {
        int n;
        switch (n = this.getField(2) + 1) {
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
        // Only reached for a month outside 1..12, which then shows as a bare number.
        return new StringBuffer().append("").append(n).toString();
    }

    public final String getHourString() {
        int n;
        if ((n = this.getField(11)) < 10) {
            return new StringBuffer().append("0").append(n).toString();
        }
        return new StringBuffer().append("").append(n).toString();
    }

    public final String getMinuteString() {
        int n;
        if ((n = this.getField(12)) < 10) {
            return new StringBuffer().append("0").append(n).toString();
        }
        return new StringBuffer().append("").append(n).toString();
    }

    /**
     * Leaves the offset at 0 and holds the current time.
     */
    public CalendarTime() {
        this.calendar = Calendar.getInstance();
    }

    public final int getField(int field) {
        return this.calendar.get(field);
    }

    /**
     * Also equal to a bare Calendar holding the same value; that equality is one-sided, since
     * Calendar.equals never accepts a CalendarTime.
     */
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
