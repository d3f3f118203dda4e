/*
 * Computes stock holding figures, namely shares, cost, market value, profit and one-day change,
 * from sums over transaction records returned by the investment stock record service, priced with
 * quotes from InvestmentRemoteServiceImpl. Reports are built either by stock code
 * (buildReportByCode, buildReportFor) or by book and holding id (buildReport, buildReportInRange).
 * Dates are epoch millis. The helpers move a date to day end unless it is -1, which they pass on
 * unchanged. The report builders replace -1 with the current time. Every figure is a separate
 * service query with -1L as the start argument.
 */
package unnamed;

import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.ixterio.android.extensions.math.BigDecimalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockInvestmentCalculator {

    /**
     * Returns the buy sum minus the sell sum from calcProfitById up to the day end of date;
     * buildReport uses it as the holding's cost.
     */
    public static double netTradeValue(long bookId, long holdingId, long date) {
        if (date != -1) {
            date = DateUtil.getDayEndTime(date);
        }
        return BookServiceHolder.getDefault().getInvestStockRecordService().calcProfitById(bookId, holdingId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal(), -1L, date)
                - BookServiceHolder.getDefault().getInvestStockRecordService().calcProfitById(bookId, holdingId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal(), -1L, date);
    }

    /**
     * Sums the code's records through calcMarketValueByName; callers multiply the result by a
     * close price, so it acts as a share count.
     */
    public static double getTotalValue(String stockCode, long date) {
    	if (date != -1) {
            date = DateUtil.getDayEndTime(date);
        }
        return BookServiceHolder.getDefault().getInvestStockRecordService().calcMarketValueByName(stockCode, -1L, date);
    }

    /**
     * filter goes to the service as given, with no day-end adjustment, so callers pass a date that
     * is already adjusted.
     */
    public static double holdingValue(String stockCode, long filter) {
        return BookServiceHolder.getDefault().getInvestStockRecordService().calcHoldingValueByName(stockCode, -1L, filter);
    }

    /**
     * Profit is market value minus cost plus the bonus sum. For example, 100 shares at a close of
     * 12.5 give 1250; with a cost of 1000 and a bonus of 30, profit is 280. Without a quote record
     * the market value stays 0, so profit is just bonus minus cost.
     */
    public static ProfitReport buildReportByCode(String stockCode, long date, PriceBar record) {
        ProfitReport report = new ProfitReport();
        if (date == -1) {
            date = System.currentTimeMillis();
        }
        date = DateUtil.getDayEndTime(date);
        double total = getTotalValue(stockCode, date);
        double currentValue = 0;
        if (record != null) {
            currentValue = BigDecimalUtils.multiply(total, record.getClose());
        }
        double holding = holdingValue(stockCode, date);
        double profit = currentValue - holding
                + BookServiceHolder.getDefault().getInvestStockRecordService().calcProfitByName(stockCode, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), -1L, date);
        report.setShares(total);
        report.setMarketValue(currentValue);
        report.setCost(holding);
        report.setProfit(profit);
        return report;
    }

    /**
     * Does the same as buildReportByCode but sums by book and holding id. Here date is not moved
     * to day end before the helper calls, which adjust it themselves.
     */
    public static ProfitReport buildReport(long bookId, long holdingId, long date, PriceBar record) {
    	ProfitReport report = new ProfitReport();
        if (date == -1) {
            date = System.currentTimeMillis();
        }
        double total = getTotalProfit(bookId, holdingId, date);
        double currentValue = 0;
        if (record != null) {
            currentValue = BigDecimalUtils.multiply(total, record.getClose());
        }
        double holding = netTradeValue(bookId, holdingId, date);
        double profit = currentValue - holding
                + BookServiceHolder.getDefault().getInvestStockRecordService().calcProfitById(bookId, holdingId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), -1L, date);
        report.setShares(total);
        report.setMarketValue(currentValue);
        report.setCost(holding);
        report.setProfit(profit);
        return report;
    }

    /**
     * The quote map for all codes is loaded, refreshed if asked, before codes is checked. The
     * result is null when codes is null or empty, or when stockCode has no quotes; otherwise
     * RecordSelector picks the bar for date.
     */
    public static PriceBar findRecord(ArrayList<String> codes, String stockCode, long date, boolean refresh) {
    	HashMap<String, List<PriceBar>> recordsMap = loadRecordMap(codes, refresh);
        if (codes != null && !codes.isEmpty()) {
        	List<PriceBar> records = recordsMap.get(stockCode);
            if (records != null && !records.isEmpty()) {
                return RecordSelector.selectForDate(records, date);
            }
        }
        return null;
    }

    /**
     * A date of -1 reaches findRecord unchanged, while buildReportByCode turns it into the current
     * time.
     */
    public static ProfitReport buildReportFor(boolean refresh, ArrayList<String> codes, String stockCode, long date) {
    	PriceBar record = findRecord(codes, stockCode, date, refresh);
        return buildReportByCode(stockCode, date, record);
    }

    /**
     * codes and stockCode only select the price bar; every amount comes from bookId and holdingId.
     */
    public static ProfitReport buildReportInRange(boolean refresh, ArrayList<String> codes, String stockCode, long bookId, long holdingId, long date) {
    	PriceBar record = findRecord(codes, stockCode, date, refresh);
        return buildReport(bookId, holdingId, date, record);
    }

    /**
     * Buy minus sell minus bonus, from calcCostById up to the day end; buildReport and
     * getRangeDelta multiply it by a close price, so it acts as a share count.
     */
    public static double getTotalProfit(long bookId, long holdingId, long date) {
        if (date != -1) {
            date = DateUtil.getDayEndTime(date);
        }
        return BookServiceHolder.getDefault().getInvestStockRecordService().calcCostById(bookId, holdingId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal(), -1L, date) - BookServiceHolder.getDefault().getInvestStockRecordService().calcCostById(bookId, holdingId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal(), -1L, date) - BookServiceHolder.getDefault().getInvestStockRecordService().calcCostById(bookId, holdingId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), -1L, date);
    }

    public static HashMap<String, List<PriceBar>> loadRecordMap(ArrayList<String> codes, boolean refresh) {
        return InvestmentRemoteServiceImpl.getInstance().loadStockQuotes(codes, refresh);
    }

    /**
     * Compares two days from lastDayTimestamps(2): shares at the end of day 0 are priced at that
     * day's close, and shares at the end of day 1 at that day's close. The delta then subtracts
     * calcCost and adds calcTotalById over day 1. For example, 100 × 10 = 1000 and 120 × 11 =
     * 1320, with a cost of 200 and a total of 0, give 120. It stays 0 unless both quote records
     * exist.
     */
    public static double getRangeDelta(boolean refresh, ArrayList<String> codes, String stockCode, long bookId, long holdingId) {
        long[] timestamps = InvestmentTrendUtils.lastDayTimestamps(2);
        long endTime = DateUtil.getDayEndTime(timestamps[1]);
        long startTime = DateUtil.getDayStartTime(timestamps[1]);
        double prevProfit = getTotalProfit(bookId, holdingId, DateUtil.getDayEndTime(timestamps[0]));
        PriceBar prevRecord = findRecord(codes, stockCode, timestamps[0], refresh);
        PriceBar currentRecord = findRecord(codes, stockCode, timestamps[1], refresh);
        double currentProfit = getTotalProfit(bookId, holdingId, endTime);
        double delta = 0;
        if (currentRecord != null && prevRecord != null) {
            double prevValue = BigDecimalUtils.multiply(prevProfit, prevRecord.getClose());
            double currentValue = BigDecimalUtils.multiply(currentProfit, currentRecord.getClose());
            delta = currentValue - prevValue - BookServiceHolder.getDefault().getInvestStockRecordService().calcCost(bookId, holdingId, startTime, endTime)
                    + BookServiceHolder.getDefault().getInvestStockRecordService().calcTotalById(bookId, holdingId, startTime, endTime);
            // Rounded to two decimal places only when both quotes were found; the 0 fallback is
            // returned as is.
            delta = MoneyFormatUtil.roundToScale(delta, 2);
        }
        return delta;
    }

    /**
     * The same day-over-day change as getRangeDelta, but summed by stock code through the by-name
     * service queries.
     */
    public static double getPeriodDelta(boolean refresh, ArrayList<String> codes, String stockCode) {
        long[] timestamps = InvestmentTrendUtils.lastDayTimestamps(2);
        long endTime = DateUtil.getDayEndTime(timestamps[1]);
        long startTime = DateUtil.getDayStartTime(timestamps[1]);
        double prevValue = getTotalValue(stockCode, DateUtil.getDayEndTime(timestamps[0]));
        PriceBar prevRecord = findRecord(codes, stockCode, timestamps[0], refresh);
        PriceBar currentRecord = findRecord(codes, stockCode, timestamps[1], refresh);
    	double currentValue = getTotalValue(stockCode, endTime);
    	double delta = 0;
    	if (currentRecord != null && prevRecord != null) {
    		double prevMktValue = BigDecimalUtils.multiply(prevValue, prevRecord.getClose());
    		double currentMktValue = BigDecimalUtils.multiply(currentValue, currentRecord.getClose());
    		delta = currentMktValue - prevMktValue
                    - BookServiceHolder.getDefault().getInvestStockRecordService().calcCostByName(stockCode, startTime, endTime)
                    + BookServiceHolder.getDefault().getInvestStockRecordService().calcTotalByName(stockCode, startTime, endTime);
    		delta = MoneyFormatUtil.roundToScale(delta, 2);
    	}
		return delta;
    }
}
