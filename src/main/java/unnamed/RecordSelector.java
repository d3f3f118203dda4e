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

    // The figures of one stock holding of the book's own (non-invest) model, for the old
    // investment center and detail pages (stock holding service: rate = amount bought minus sold,
    // sumRate = shares bought minus sold). A date of -1 leaves the bound open.

    private static long dayEnd(long date) {
        return date == -1 ? -1 : DateUtil.getDayEndTime(date);
    }

    /** Money put in up to the date. */
    public static double getCost(long holdingId, long date) {
        return BookServiceHolder.getDefault().getStockHoldingService().rate(holdingId, -1, dayEnd(date));
    }

    /** Shares held at the date. */
    public static double getShares(long holdingId, long date) {
        return BookServiceHolder.getDefault().getStockHoldingService().sumRate(holdingId, -1, dayEnd(date));
    }

    public static double calcMarketValue(double price, double shares) {
        return price * shares;
    }

    /** The day's profit: the change in market value less the money put in on that day. */
    public static double calcDailyProfit(long holdingId, double value, double previousValue, long date) {
        double inflow = BookServiceHolder.getDefault().getStockHoldingService()
                .rate(holdingId, DateUtil.getDayStartTime(date), DateUtil.getDayEndTime(date));
        return value - previousValue - inflow;
    }

    /** The holding's value now: its value on the last quote's day plus the money put in since. */
    public static double calcHoldingValue(long holdingId, double valueAtDate, long date) {
        return valueAtDate + getCost(holdingId, -1) - getCost(holdingId, date);
    }
}
