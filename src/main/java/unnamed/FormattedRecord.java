/*
 * Base for keyed records whose toString returns describe(). The shared static formatters print
 * money with exactly two decimals, e.g. 3.5 as "3.50", dates as yyyy-MM-dd, and timestamps down to
 * seconds.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public abstract class FormattedRecord implements Keyed {
    public static final DecimalFormat moneyFormat = new DecimalFormat("0.00");
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public abstract String describe();

    @Override
    public String toString() {
        return describe();
    }

}
