package unnamed;

import com.beltezo.book.db.model.invest.FundTransaction;
import com.ixterio.android.extensions.math.BigDecimalUtils;

/**
 * Figures of one fund holding of the book's own (non-invest) model, t_fund_trans by holdingId, and
 * of its quotes, for the old investment center and detail pages. A date of -1 leaves the bound
 * open; other dates run to the end of their day.
 */
public class FundQuoteUtils {

    private static FundStore store() {
        return DaoManager2.getInstance(BookServiceHolder.getDefault().bookContext.getOpenOptions()).getFundHoldingDao();
    }

    private static long dayEnd(long date) {
        return date == -1 ? -1 : DateUtil.getDayEndTime(date);
    }

    /** Money put in up to the date: bought amount minus sold amount. */
    public static double getCost(long holdingId, long date) {
        FundStore store = store();
        return store.sumAmountByType(holdingId, true, -1, dayEnd(date)) - store.sumAmountByType(holdingId, false, -1, dayEnd(date));
    }

    /** Shares held at the date. */
    public static double getShares(long holdingId, long date) {
        FundStore store = store();
        return store.sumTransactionShares(holdingId, true, -1, dayEnd(date)) - store.sumTransactionShares(holdingId, false, -1, dayEnd(date));
    }

    /** Cash dividends received up to the date. */
    public static double getIncome(long holdingId, long date) {
        return store().sumTransactionAmount(holdingId, FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS, -1, dayEnd(date));
    }

    /**
     * Market value on the quote's day: a money fund (unit value 1) is worth its shares, any other
     * fund its shares times the quote's net value; 0 without a quote.
     */
    public static double calcMarketValue(PerformanceStats quote, double cost, double shares, boolean moneyFund) {
        if (moneyFund) {
            return shares;
        }
        return quote == null ? 0 : BigDecimalUtils.multiply(shares, quote.getMinValue());
    }

    /** A money fund's income of one day from its annualized rate in percent. */
    public static double calcDailyIncome(double shares, double annualRatePercent) {
        return shares * annualRatePercent / 100.0 / 365;
    }

    /** The day's profit: the change in market value less the money put in on that day. */
    public static double calcDailyProfit(long holdingId, double value, double previousValue, long date) {
        FundStore store = store();
        long start = DateUtil.getDayStartTime(date);
        long end = DateUtil.getDayEndTime(date);
        double inflow = store.sumAmountByType(holdingId, true, start, end) - store.sumAmountByType(holdingId, false, start, end);
        return value - previousValue - inflow;
    }

    /**
     * The holding's value now: a money fund is worth its shares; any other fund its value on the
     * last quote's day plus the money put in since.
     */
    public static double calcHoldingValue(long holdingId, double valueAtDate, boolean moneyFund, long date) {
        if (moneyFund) {
            return getShares(holdingId, -1);
        }
        return valueAtDate + getCost(holdingId, -1) - getCost(holdingId, date);
    }
}
