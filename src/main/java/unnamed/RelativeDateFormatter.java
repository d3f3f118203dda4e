/*
 * Turns a time range into text. formatRange uses customText when a subclass supplies one;
 * otherwise periodCalculator turns the range into a RangeQuery that textFormatter renders.
 * formatTime and formatDate both read the current time, so their results change between calls.
 */
package unnamed;

import java.util.Date;
import java.util.TimeZone;

public class RelativeDateFormatter implements DateFormatter {
    public QueryBuilder periodCalculator;
    public TimeZone timeZone;
    public String label;
    public Request2 textFormatter;
    public long anchorTime;

    public RelativeDateFormatter(Request2 textFormatter, QueryBuilder periodCalculator, FormatConfig config, long anchorTime, String label, TimeZone timeZone) {
        this.textFormatter = textFormatter;
        this.periodCalculator = periodCalculator;
        this.anchorTime = anchorTime;
        this.label = label;
        this.timeZone = timeZone;
    }

    @Override
    public String formatRange(long startMillis, long endMillis) {
        String customText = customText(startMillis, endMillis);
        if (customText == null) {
            return formatPeriod(calculatePeriod(startMillis, endMillis));
        }
        return customText;
    }

    @Override
    public String formatTime(long millisInPast) {
        // Measures from the given value up to the current time.
        return formatRange(millisInPast, System.currentTimeMillis());
    }

    @Override
    public String formatDate(Date date) {
        long currentTimeMillis = System.currentTimeMillis();
        return formatRange(date.getTime() - currentTimeMillis, currentTimeMillis);
    }

    public RangeQuery calculatePeriod(long startMillis, long endMillis) {
        return periodCalculator.between(startMillis, endMillis);
    }

    // Subclasses may return a fixed text; null falls back to the computed period.
    public String customText(long startMillis, long endMillis) {
        return null;
    }

    /**
     * Throws IllegalArgumentException for a period that is not set, so the calculator must return
     * a set RangeQuery for every range formatRange receives.
     */
    public String formatPeriod(RangeQuery period) {
        if (!period.isSet()) {
            throw new IllegalArgumentException("period is not set");
        }
        return textFormatter.format(period);
    }
}
