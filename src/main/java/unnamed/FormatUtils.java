package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

public class FormatUtils {
    public static double roundTwoDecimals(double d) {
        // The mode 4 is ROUND_HALF_UP applied to the exact binary value, so 1.005 (stored slightly
        // below) gives 1.0.
        return new BigDecimal(d).setScale(2, 4).doubleValue();
    }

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
     * The month is 0-based. If today's day of month is below the given day, the period starts a
     * month earlier: day 10 on the 5th, month 5, gives May 10 00:00.
     */
    public static long getPeriodStartMillis(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        if (now.get(5) >= day) {
            now.set(1, year);
            now.set(2, month);
            now.set(5, day);
        } else {
            now.set(1, year);
            now.set(2, month);
            now.set(5, day);
            now.add(2, -1);
        }
        now.set(11, 0);
        now.set(12, 0);
        now.set(13, 0);
        now.set(14, 0);
        return now.getTimeInMillis();
    }

    /**
     * Day 10 on the 15th, month 5, gives July 9 23:59:59.999. On the 5th it gives June 9.
     */
    public static long getPeriodEndMillis(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int isExceedEndDate = now.get(5) >= day ? 1 : 0;
        now.set(1, year);
        now.set(2, month);
        now.set(5, day);
        now.set(11, 23);
        now.set(12, 59);
        now.set(13, 59);
        now.set(14, 999);
        now.add(2, isExceedEndDate);
        now.add(5, -1);
        return now.getTimeInMillis();
    }
}
