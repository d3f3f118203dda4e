/*
 * Rounds and formats numbers for display and computes the first and last instants of a month-long
 * period anchored on a given day of the month. Both period methods use the same test, whether
 * today's day of month has reached the anchor day, to pick the month the period starts or ends in.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

public class FormatUtils {
    public static double roundTwoDecimals(double d) {
        // ROUND_HALF_UP applies to the exact binary value, so 1.005 (stored slightly
        // below) gives 1.0.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * DecimalFormat rounds half-even by default and uses the default locale's symbols, so 0.25
     * gives "0.2" and the separator may not be a point.
     */
    public static String formatOneDecimal(double d) {
        return new DecimalFormat("#0.0").format(d);
    }

    public static String formatTwoDecimals(double d) {
        return new DecimalFormat("#0.00").format(d);
    }

    public static String formatInteger(double d) {
        return new DecimalFormat("#0").format(d);
    }

    /**
     * month is a Calendar month counted from 0; when today's day is below the anchor the start
     * moves one month back, so anchor 10 with today the 5th gives day 10 of the previous month, at
     * midnight.
     */
    public static long getPeriodStartMillis(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_MONTH) >= day) {
            now.set(Calendar.YEAR, year);
            now.set(Calendar.MONTH, month);
            now.set(Calendar.DAY_OF_MONTH, day);
        } else {
            now.set(Calendar.YEAR, year);
            now.set(Calendar.MONTH, month);
            now.set(Calendar.DAY_OF_MONTH, day);
            now.add(Calendar.MONTH, -1);
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTimeInMillis();
    }

    /**
     * Sets the anchor day at 23:59:59.999, adds one month when today has reached the anchor, then
     * steps back one day; anchor 10 in March gives April 9 when today is the 15th and March 9 when
     * today is the 5th.
     */
    public static long getPeriodEndMillis(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int isExceedEndDate = now.get(Calendar.DAY_OF_MONTH) >= day ? 1 : 0;
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, month);
        now.set(Calendar.DAY_OF_MONTH, day);
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        now.add(Calendar.MONTH, isExceedEndDate);
        now.add(Calendar.DAY_OF_MONTH, -1);
        return now.getTimeInMillis();
    }
}
