/*
 * Formats a Calendar through the pattern handling of CalendarFormatter, supplying the per-field
 * appenders that read each value from the Calendar. Day, hour, minute and month go through
 * appendTwoDigits. Seconds add a millisecond fraction only when it is nonzero, and the year is
 * padded to four digits with a sign for non-positive years.
 */
package unnamed;

import java.util.Calendar;

/**
 * Prints instances of {@link Calendar}.
 *
 * @see CalendarFormatter
 *
 */
public final class CalendarPrinter extends CalendarFormatter {

    public static final CalendarPrinter INSTANCE = new CalendarPrinter();

    public static String format(String pattern, Calendar calendar) {
        CalendarFormatter printer = INSTANCE;
        return printer.format(pattern, calendar);
    }

    @Override
    public void appendDayOfMonth(Object item, StringBuffer buffer) {
        // Each appender casts item to Calendar, so any other type throws ClassCastException.
        Calendar cal = (Calendar) item;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        appendTwoDigits(day, buffer);
    }

    @Override
    public void appendHour(Object item, StringBuffer buffer) {
        Calendar cal = (Calendar) item;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        appendTwoDigits(hour, buffer);
    }

    @Override
    public void appendMinute(Object item, StringBuffer buffer) {
        Calendar cal = (Calendar) item;
        int min = cal.get(Calendar.MINUTE);
        appendTwoDigits(min, buffer);
    }

    @Override
    public void appendMonth(Object item, StringBuffer buffer) {
        Calendar cal = (Calendar) item;
        // Calendar.MONTH counts from 0, so January becomes 1.
        int month = 1 + cal.get(Calendar.MONTH);
        appendTwoDigits(month, buffer);
    }

    @Override
    public void appendSecond(Object item, StringBuffer buffer) {
        Calendar cal = (Calendar) item;
        int sec = cal.get(Calendar.SECOND);
        // An unset millisecond field counts as 0, which suppresses the fraction.
        int ms = cal.isSet(Calendar.MILLISECOND) ? cal.get(Calendar.MILLISECOND) : 0;
        appendTwoDigits(sec, buffer);
        if (ms != 0) {
            String msStr = Integer.toString(ms);
            // Pads to three digits: 5 ms prints as ".005" and 250 ms as ".250".
            while (msStr.length() < 3) {
                msStr = "0" + msStr;
            }
            buffer.append('.').append(msStr);
        }
    }

    @Override
    public void appendYear(Object item, StringBuffer buffer) {
        Calendar cal = (Calendar) item;
        int year = cal.get(Calendar.YEAR);
        // Non-positive years print as 1 - year with a minus sign, so year 0 gives "-0001" and year
        // -5 gives "-0006". Year 12 gives "0012", and years longer than four digits are not cut.
        String yearStr = year <= 0 ? Integer.toString(1 - year) : Integer.toString(year);
        while (yearStr.length() < 4) {
            yearStr = "0" + yearStr;
        }
        if (year <= 0) {
            yearStr = "-" + yearStr;
        }
        buffer.append(yearStr);
    }

    @Override
    public Calendar toCalendar2(Object item) {
        return (Calendar) item;
    }

}
