package unnamed;

import java.util.List;

/**
 * Picks the quote of a day from a code's quote list. A PriceBar keeps its quote time in volume
 * (InvestmentDetailPresenter reads it as the chart's day).
 */
public class RecordSelector {

    /**
     * The latest bar quoted up to the end of the date's day; -1 means now. Null when none is.
     */
    public static PriceBar selectForDate(List<PriceBar> records, long date) {
        long end = date == -1 ? Long.MAX_VALUE : DateUtil.getDayEndTime(date);
        PriceBar found = null;
        for (PriceBar bar : records) {
            if (bar != null && bar.getVolume() <= end && (found == null || bar.getVolume() > found.getVolume())) {
                found = bar;
            }
        }
        return found;
    }
}
