/*
 * Declares formatting of a Date, a time value and a time range as strings.
 */
package unnamed;

import java.util.Date;

public interface DateFormatter {

    String formatDate(Date date);

    String formatTime(long time);

    String formatRange(long time, long diff);
}
