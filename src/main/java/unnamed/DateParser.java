/*
 * Overrides DateFormatParser's field hooks so that each one writes into its own GregorianCalendar.
 * The static parse creates a parser for the text, runs its parse() and returns that calendar.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateParser extends DateFormatParser {
    public final GregorianCalendar calendar;

    public DateParser(String format, String integralText) {
        super(format, integralText);
        // The calendar starts at year 0, month 0, day 0. Year, month and day are then cleared so
        // they count as unset, while the time fields stay at 0.
        calendar = new GregorianCalendar(0, 0, 0);
        calendar.clear(Calendar.YEAR);
        calendar.clear(Calendar.MONTH);
        calendar.clear(Calendar.DAY_OF_MONTH);
    }

    public static GregorianCalendar parse(String format, String text) throws IllegalArgumentException {
        DateParser dateParser = new DateParser(format, text);
        dateParser.parse();
        return dateParser.calendar;
    }

    @Override
    public void parseFraction() {
        // The number read by parseInt(1, 3) becomes the milliseconds, and any further digits in
        // the fraction are then skipped.
        calendar.set(Calendar.MILLISECOND, parseInt(1, 3));
        skipDigits();
    }

    @Override
    public void setDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    @Override
    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    @Override
    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
    }

    @Override
    public void setMonth(int month) {
        // Calendar months are zero-based, so text month 1 is stored as 0 and month 12 as 11.
        calendar.set(Calendar.MONTH, month - 1);
    }

    @Override
    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        calendar.setTimeZone(timeZone);
    }

    @Override
    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }
}
