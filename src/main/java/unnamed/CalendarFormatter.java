/*
 * Formats a date-like value from a pattern in which each % plus one letter becomes a field, while
 * all other characters are copied as they are. Subclasses supply toCalendar2 and the six field
 * appenders. The time zone suffix is built here from the Calendar that toCalendar2 returns.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class CalendarFormatter {

    public abstract Calendar toCalendar2(Object paramObject);

    public abstract void appendYear(Object paramObject, StringBuffer paramStringBuffer);

    public abstract void appendMonth(Object paramObject, StringBuffer paramStringBuffer);

    public abstract void appendDayOfMonth(Object paramObject, StringBuffer paramStringBuffer);

    public abstract void appendHour(Object paramObject, StringBuffer paramStringBuffer);

    public abstract void appendMinute(Object paramObject, StringBuffer paramStringBuffer);

    public abstract void appendSecond(Object paramObject, StringBuffer paramStringBuffer);

    /**
     * Reads the pattern once from left to right, and each % takes the next character as a
     * directive: Y, M, D, h, m, s or z. For example "%Y-%M-%D" appends year, '-', month, '-', day.
     * Any other letter, and also "%%", reaches the InternalError. A lone % at the end makes charAt
     * throw StringIndexOutOfBoundsException.
     */
    public String format(String format, Object cal) throws IllegalArgumentException {
        int len = format.length();
        StringBuffer buf = new StringBuffer();
        int i = 0;
        while (i < len) {
            char ch = format.charAt(i++);
            if (ch != '%') {
                buf.append(ch);
                continue;
            }
            ch = format.charAt(i++);
            switch (ch) {
                case 'Y':
                    appendYear(cal, buf);
                    continue;
                case 'M':
                    appendMonth(cal, buf);
                    continue;
                case 'D':
                    appendDayOfMonth(cal, buf);
                    continue;
                case 'h':
                    appendHour(cal, buf);
                    continue;
                case 'm':
                    appendMinute(cal, buf);
                    continue;
                case 's':
                    appendSecond(cal, buf);
                    continue;
                case 'z':
                    appendTimeZone(cal, buf);
                    continue;
            }
            throw new InternalError();
        }
        return buf.toString();
    }

    /**
     * Writes nothing for a null zone or the MISSING marker, and writes Z for the ZERO marker. Both
     * markers are compared by identity, so only those exact instances match.
     */
    public final void appendTimeZone(Object value, StringBuffer buf) {
        Calendar cal = toCalendar2(value);
        TimeZone tz = cal.getTimeZone();
        if (tz == null)
            return;
        if (tz == com.sun.msv.datatype.xsd.datetime.TimeZone.MISSING)
            return;
        if (tz == com.sun.msv.datatype.xsd.datetime.TimeZone.ZERO) {
            buf.append('Z');
            return;
        }
        int offset = tz.inDaylightTime(cal.getTime()) ?
                (tz.getRawOffset() + (tz.useDaylightTime() ? 3600000 : 0)) : tz.getRawOffset();
        if (offset >= 0) {
            buf.append('+');
        } else {
            buf.append('-');
            // The sign is written first and the offset made positive, so the divisions below give
            // whole hours and minutes with no negative remainders.
            offset *= -1;
        }
        // Worked example: a raw offset of 19800000 ms outside daylight time gives 330 minutes. 330
        // / 60 = 5 and 330 % 60 = 30, so "+05:30" is written.
        offset /= 60000;
        appendTwoDigits(offset / 60, buf);
        buf.append(':');
        appendTwoDigits(offset % 60, buf);
    }

    /**
     * Pads with one leading zero below 10, so 7 becomes "07". Values of 100 or more print all
     * their digits.
     */
    public final void appendTwoDigits(int n, StringBuffer buf) {
        if (n < 10)
            buf.append('0');
        buf.append(n);
    }
}
