/*
 * Turns parallel arrays of epoch-millisecond timestamps and numeric values into DateRangeAmount
 * entries, each spanning the whole day of its timestamp in the default time zone. Setters store
 * the arrays, and buildEntries passes the stored timestamps and values to the static builder.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EntryListBuilder {
    public double baseValue;
    public long[] timestamps;
    public double[] values;
    public double[] extraValues;

    public static List<DateRangeAmount> buildEntryList(long[] timestamps, double[] values) {
        // Empty or different-length arrays give null, not an empty list, so callers must check for
        // null.
        if (timestamps.length == 0 || values.length == 0 || timestamps.length != values.length) {
            return null;
        }

        List<DateRangeAmount> entryList = new ArrayList<>(timestamps.length);
        // A fixed first entry labelled "0" with a zero amount comes before the data, so two
        // timestamps yield three entries.
        entryList.add(new DateRangeAmount("0", BigDecimal.valueOf(0)));

        for (int i = 0; i < timestamps.length; i++) {
            entryList.add(new DateRangeAmount(DateUtil.getDayStart(new Date(timestamps[i]), TimeZone.getDefault()), DateUtil.getDayEnd(new Date(timestamps[i]), TimeZone.getDefault()), DateUtil.formatDateYmd(timestamps[i]), BigDecimal.valueOf(values[i])));
        }
        return entryList;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public void setTimestamps(long[] timestamps) {
        this.timestamps = timestamps;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    public void setExtraValues(double[] extraValues) {
        this.extraValues = extraValues;
    }

    public List<DateRangeAmount> buildEntries() {
        return buildEntryList(this.timestamps, this.values);
    }
}
