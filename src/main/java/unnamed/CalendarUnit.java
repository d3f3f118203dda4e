/*
 * Fixed set of time units, each with a display label and an index. VALUES lists them in index
 * order and MILLIS holds a length in milliseconds at the same positions, so
 * MILLIS[unit.getIndex()] gives that unit's length, e.g. HOUR gives 3,600,000.
 */
package unnamed;

public final class CalendarUnit {
    public final String label;
    public final byte index;


    public CalendarUnit(String label, int index) {
        this.label = label;
        // The int is narrowed to a byte, so an index above 127 wraps negative, e.g. 200 becomes
        // −56.
        this.index = (byte) index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final CalendarUnit YEAR = new CalendarUnit("year", 0);
    public static final CalendarUnit MONTH = new CalendarUnit("month", 1);
    public static final CalendarUnit WEEK = new CalendarUnit("week", 2);
    public static final CalendarUnit DAY = new CalendarUnit("day", 3);
    public static final CalendarUnit HOUR = new CalendarUnit("hour", 4);
    public static final CalendarUnit MINUTE = new CalendarUnit("minute", 5);
    public static final CalendarUnit SECOND = new CalendarUnit("second", 6);
    public static final CalendarUnit MILLISECOND = new CalendarUnit("millisecond", 7);

    public static final CalendarUnit[] VALUES = new CalendarUnit[]{
            YEAR, MONTH, WEEK, DAY, HOUR, MINUTE, SECOND, MILLISECOND
    };

    /**
     * Year and month lengths are fixed constants, not derived from any calendar.
     */
    public static final long[] MILLIS = new long[]{
            31557600000L,
            2630880000L,
            24 * 7 * 3600 * 1000L,
            24 * 3600 * 1000L,
            3600 * 1000L,
            60 * 1000L,
            1000L,
            1L
    };
}
