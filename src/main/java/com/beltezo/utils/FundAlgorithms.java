package com.beltezo.utils;

import com.ixterio.android.extensions.math.BigDecimalUtils;

import java.util.List;

import unnamed.DateUtil;
import unnamed.PerformanceStats;

/**
 * Fund quote helpers of FundCalculator. A fund quote (PerformanceStats) keeps its day in
 * timestamp, the net value in minValue and a money fund's income per 10,000 shares in average
 * (the values InvestmentDetailPresenter shows).
 */
public class FundAlgorithms {

    /**
     * The latest quote up to the end of the date's day; -1 means now. Null when none is.
     */
    public static PerformanceStats findQuoteByDate(List<PerformanceStats> quotes, long date) {
        long end = date == -1 ? Long.MAX_VALUE : DateUtil.getDayEndTime(date);
        PerformanceStats found = null;
        for (PerformanceStats quote : quotes) {
            if (quote != null && quote.getTimestamp() <= end && (found == null || quote.getTimestamp() > found.getTimestamp())) {
                found = quote;
            }
        }
        return found;
    }

    /**
     * A money fund's income of the day: shares times the income per 10,000 shares.
     */
    public static double calcMoneyFundProfit(double shares, double incomePerTenThousand) {
        return BigDecimalUtils.multiply(shares, incomePerTenThousand) / 10000;
    }
}
