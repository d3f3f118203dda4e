package unnamed;

import java.util.Calendar;

/**
 * Ad condition: whether a transaction's time of day lies in a period. The bounds are times of day
 * as the server sends them, the milliseconds of that clock time on 1 January 1970 (the defaults
 * -28,800,000 and 57,599,000 are 00:00:00 and 23:59:59 at UTC+8); the value's clock time is moved
 * onto that day and compared, bounds inclusive.
 */
public class LongRangeRule extends NamedItem {
    public final long value;
    public final long min;
    public final long max;

    public LongRangeRule(long value, long min, long max) {
        this.value = value;
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isChecked() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        calendar.set(1970, Calendar.JANUARY, 1);
        long timeOfDay = calendar.getTimeInMillis();
        return timeOfDay >= min && timeOfDay <= max;
    }
}
