/*
 * Computes stock holdings, net investment, profit reports and daily profit from sums returned by
 * the stock transaction service, either per stock code or per account pair (accountId with
 * sellAccountId). The query methods first fetch a quote list for the given codes through the
 * remote investment service. They pick the quote for one time and pass it to the calculate
 * methods, which combine the net figure, the quote price, a holding figure and a bonus sum into a
 * TotalProfitVo. The daily methods compare the positions at two recent timestamps from
 * InvestDataTimeHelper. A timestamp of -1 is replaced by the current time in some methods and
 * passed through unchanged in others. All methods are static and keep no state.
 */
package com.beltezo.helper;

import com.beltezo.biz.investment.newer.vo.TotalProfitVo;
import com.beltezo.book.db.model.invest.StockTransaction.StockTransactionType;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.model.StockQuoteVo;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.utils.DateUtils;
import unnamed.MoneyFormatUtil;
import com.beltezo.utils.StockAlgorithms;
import com.ixterio.android.extensions.math.BigDecimalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投资功能资产以及收益计算帮助总类
 *
 */
public class StockComputeHelper {
    /**
     * 查询该账户剩余的持仓股份数
     */
    public static double getHoldingQuantity(long accountId, long sellAccountId, long currentTimeStamp) {
        long timeStamp = -1;
        // For -1 the current time read below is not stored, so timeStamp stays -1 for both sums;
        // any other value is moved to the end of its day first.
        if (currentTimeStamp == -1) {
            System.currentTimeMillis();
        } else {
            timeStamp = DateUtils.getDayEndTime(currentTimeStamp);
        }
        //总买入股份数
        double totalBuyingQuantity = ServiceFactory.getInstance().getStockTransactionService().sumAmountByAccount(accountId, sellAccountId, StockTransactionType.STOCK_TRANSACTION_BUY.ordinal(), -1, timeStamp);

        //总卖出股份数
        double totalSellingQuantity = ServiceFactory.getInstance().getStockTransactionService().sumAmountByAccount(accountId, sellAccountId, StockTransactionType.STOCK_TRANSACTION_SELL.ordinal(), -1, timeStamp);
        //总剩余投资股份数
        return totalBuyingQuantity - totalSellingQuantity;
    }

    /**
     * 查询指定证券，某天剩余投资金额
     */
    public static double getHoldingCost(String stockCode, long currentTimeStamp) {
        // The timestamp reaches the service as given, with neither the day-end adjustment nor the
        // -1 handling the other helpers apply.
        return ServiceFactory.getInstance().getStockTransactionService().sumAmountByCode(stockCode, -1, currentTimeStamp);
    }

    /**
     * 计算一天总的核算收益(总资产 = 总体持仓市值 + 总的卖出的实际利润(分红))
     */
    public static TotalProfitVo calculateTotalProfit(long accountId, long sellAccountId, long currentTimeStamp, StockQuoteVo stockQuoteVo) {
        // Builds the report in four steps: net investment, market value from the quote, holding
        // figure, then profit = market value − holding figure + bonus sum. Example: net 100 at
        // price 12 gives 1200; a holding figure of 1000 leaves 200; a bonus sum of 30 makes the
        // profit 230.
        TotalProfitVo totalProfitVo = new TotalProfitVo();
        long timeStamp = -1;
        // -1 becomes the current time here, so the helpers below always get a real time and apply
        // their day-end rounding instead of their -1 handling.
        if (currentTimeStamp == -1) {
            timeStamp = System.currentTimeMillis();
        } else {
            timeStamp = currentTimeStamp;
        }
        //总投资成本
        double totalInvestmentCost = getNetInvestment(accountId, sellAccountId, timeStamp);
        //总体持仓市值
        double currentMarketValue = 0d;
        // With no quote the market value stays 0, so the profit comes out as bonus sum minus
        // holding figure.
        if (stockQuoteVo != null) {
            currentMarketValue = BigDecimalUtils.multiply(totalInvestmentCost, stockQuoteVo.getPrice());
        }
        //剩余持仓成本
        double holdingCost = getHoldingQuantity(accountId, sellAccountId, timeStamp);
        //总的卖出的实际利润
        double totalSellingProfit = currentMarketValue - holdingCost;
        //总的分红
        double totalDividend = ServiceFactory.getInstance().getStockTransactionService().sumAmountByAccount(accountId, sellAccountId, StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), -1, timeStamp);
        //核算利润
        totalSellingProfit = totalSellingProfit + totalDividend;
        // All four fields are set even when no quote was found, so callers always get a filled
        // object.
        totalProfitVo.setInvestment(totalInvestmentCost);
        totalProfitVo.setMarketValue(currentMarketValue);
        totalProfitVo.setHoldingCost(holdingCost);
        totalProfitVo.setProfit(totalSellingProfit);
        return totalProfitVo;
    }

    /**
     * 计算一天总的核算收益(总资产 = 总体持仓市值 + 总的卖出的实际利润)
     */
    public static TotalProfitVo calculateTotalProfitByCode(String stockCode, long currentTimeStamp, StockQuoteVo stockQuoteVo) {
        // Same steps as calculateTotalProfit, but keyed by stock code: the holding figure comes
        // from getHoldingCost and the bonus from sumAmountByCodeAndType, both filtered only by
        // code.
        TotalProfitVo totalProfitVo = new TotalProfitVo();
        long timeStamp = -1;
        if (currentTimeStamp == -1) {
            timeStamp = System.currentTimeMillis();
        } else {
            timeStamp = currentTimeStamp;
        }
        //总投资成本
        double totalInvestmentCost = getNetInvestmentByCode(stockCode, timeStamp);
        //总体持仓市值
        double currentMarketValue = 0d;
        // Without a quote the market value is 0 and the profit is bonus minus holding cost.
        if (stockQuoteVo != null) {
            currentMarketValue = BigDecimalUtils.multiply(totalInvestmentCost, stockQuoteVo.getPrice());
        }
        //剩余持仓成本
        double holdingCost = getHoldingCost(stockCode, timeStamp);
        //总的卖出的实际利润
        double totalSellingProfit = currentMarketValue - holdingCost;
        //总的分红
        double totalDividend = ServiceFactory.getInstance().getStockTransactionService().sumAmountByCodeAndType(stockCode, StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), -1, timeStamp);
        //核算利润
        totalSellingProfit = totalSellingProfit + totalDividend;
        totalProfitVo.setInvestment(totalInvestmentCost);
        totalProfitVo.setMarketValue(currentMarketValue);
        totalProfitVo.setHoldingCost(holdingCost);
        totalProfitVo.setProfit(totalSellingProfit);
        return totalProfitVo;
    }

    /**
     * 查询指定证券的投资报表（总的核算收益）
     */
    public static TotalProfitVo queryTotalProfitByCode(boolean isRemote, ArrayList<String> codes, String stockCode, long currentTimeStamp) {
        //获取行情信息
        StockQuoteVo quoteVo = getStockQuote(codes, stockCode, currentTimeStamp, isRemote);
        //核算利润统计
        return calculateTotalProfitByCode(stockCode, currentTimeStamp, quoteVo);
    }

    /**
     * 查询指定证券，指定帐户的投资报表（总的核算收益）
     */
    public static TotalProfitVo queryTotalProfit(boolean isRemote, ArrayList<String> codes, String stockCode, long accountId, long sellAccountId, long currentTimeStamp) {
        //获取行情信息
        StockQuoteVo quoteVo = getStockQuote(codes, stockCode, currentTimeStamp, isRemote);
        //核算利润统计
        return calculateTotalProfit(accountId, sellAccountId, currentTimeStamp, quoteVo);
    }

    /**
     * 查询指定账户的总投入
     */
    public static double getNetInvestment(long accountId, long sellAccountId, long currentTimeStamp) {
        long timeStamp = currentTimeStamp;
        // -1 is passed through to the sums unchanged; any other time is moved to the end of its
        // day before querying.
        if (currentTimeStamp != -1) {
            timeStamp = DateUtils.getDayEndTime(currentTimeStamp);
        }

        //总的投入(买入总额-卖出总额-分红金额)
        double totalBuyingPrice = ServiceFactory.getInstance().getStockTransactionService().sumQuantityByAccount(accountId, sellAccountId, StockTransactionType.STOCK_TRANSACTION_BUY.ordinal(), -1, timeStamp);
        double totalSellingPrice = ServiceFactory.getInstance().getStockTransactionService().sumQuantityByAccount(accountId, sellAccountId, StockTransactionType.STOCK_TRANSACTION_SELL.ordinal(), -1, timeStamp);
        double totalDividend = ServiceFactory.getInstance().getStockTransactionService().sumQuantityByAccount(accountId, sellAccountId, StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), -1, timeStamp);
        // Example: buys of 5000, sells of 1500 and bonus of 200 give 3300; the result goes
        // negative when sells plus bonus exceed buys.
        double totalInvestmentCost = totalBuyingPrice - totalSellingPrice - totalDividend;
        return totalInvestmentCost;
    }

    /**
     * 查询指定股票的总投入
     */
    public static double getNetInvestmentByCode(String stockCode, long currentTimeStamp) {
        // Same -1 rule as getNetInvestment, but one sumQuantityByCode call supplies the whole
        // figure, with no separate sell or bonus subtraction.
        long timeStamp = currentTimeStamp;
        if (currentTimeStamp != -1) {
            timeStamp = DateUtils.getDayEndTime(currentTimeStamp);
        }
        double totalInvestmentCost = ServiceFactory.getInstance().getStockTransactionService().sumQuantityByCode(stockCode, -1, timeStamp);
        return totalInvestmentCost;
    }

    /**
     * 获取指定时间的行情
     */
    public static StockQuoteVo getStockQuote(ArrayList<String> codes, String stockCode, long currentTimeStamp, boolean isRemote) {
        // Returns null when codes is null or empty, when the map has no entry for stockCode, or
        // when that entry is empty; otherwise StockAlgorithms.getQuoteByTime picks the quote for
        // currentTimeStamp.
        StockQuoteVo stockQuoteVo = null;
        // The quote map is fetched before codes is checked, so the remote service is called even
        // for null or empty codes.
        HashMap<String, List<StockQuoteVo>> stockQuoteMap = getStockQuoteMap(codes, isRemote);
        if (codes != null && !codes.isEmpty()) {
            List<StockQuoteVo> stockQuoteVoList = stockQuoteMap.get(stockCode);
            if (stockQuoteVoList != null && !stockQuoteVoList.isEmpty()) {
                stockQuoteVo = StockAlgorithms.getQuoteByTime(stockQuoteVoList, currentTimeStamp);
            }
        }
        return stockQuoteVo;
    }

    /**
     * 获取昨日收益
     */
    public static double getDailyProfitByCode(boolean isRemote, ArrayList<String> codes, String stockCode) {
        //昨日收益 = 今日账户总市值 - 期初账户总市值 - 当天持仓加仓成本 + 当天总资金流入（包括分红）
        long[] todayAndTomorrowTimeStamp = InvestDataTimeHelper.getRecentTimeStamps(2);

        // Element 1 of the two recent timestamps supplies both ends of the day whose investment
        // and dividend flows are summed.
        long yesterDayDate = DateUtils.getDayEndTime(todayAndTomorrowTimeStamp[1]);
        long todayStartTime = DateUtils.getDayStartTime(todayAndTomorrowTimeStamp[1]);
        // The opening position is the net figure at the end of element 0's day; the closing
        // position below uses the end of element 1's day.
        double yesterdayTotalCost = getNetInvestmentByCode(stockCode, DateUtils.getDayEndTime(todayAndTomorrowTimeStamp[0]));
        StockQuoteVo yesterdayStockQuoteVo = getStockQuote(codes, stockCode, todayAndTomorrowTimeStamp[0], isRemote);
        StockQuoteVo todayStockQuoteVo = getStockQuote(codes, stockCode, todayAndTomorrowTimeStamp[1], isRemote);
        double todayTotalCost = getNetInvestmentByCode(stockCode, yesterDayDate);
        // If either day lacks a quote the result is 0 rather than a partial value.
        if (todayStockQuoteVo != null && yesterdayStockQuoteVo != null) {
            // Example: net 100 at price 10 gives 1000 and net 120 at price 11 gives 1320; with 200
            // invested and 5 of dividends that day the result is 1320 − 1000 − 200 + 5 = 125.
            double yesterdayAward = BigDecimalUtils.multiply(yesterdayTotalCost, yesterdayStockQuoteVo.getPrice());
            double todayAward = BigDecimalUtils.multiply(todayTotalCost, todayStockQuoteVo.getPrice());
            double investmentAmount = ServiceFactory.getInstance().getStockTransactionService().sumInvestmentByCode(stockCode, todayStartTime, yesterDayDate);
            double dividendTotalVal = ServiceFactory.getInstance().getStockTransactionService().sumDividendByCode(stockCode, todayStartTime, yesterDayDate);

            //昨日股票投资总收益(小数点后保留两位)
            return MoneyFormatUtil.round((todayAward - yesterdayAward - investmentAmount + dividendTotalVal), 2);
        }
        // Also reached when codes is empty, since getStockQuote then yields null for both days.
        return 0d;
    }

    /**
     * 获取账户收益
     */
    public static double getDailyProfitOfAccount(boolean isRemote, ArrayList<String> codes, String stockCode, long accountId, long sellAccountId) {
        //昨日收益 = 今日账户总市值 - 期初账户总市值 - 当天持仓加仓成本 + 当天总资金流入（包括分红）
        long[] todayAndTomorrowTimeStamp = InvestDataTimeHelper.getRecentTimeStamps(2);

        // Same two-day scheme as getDailyProfitByCode, but the net figures and the day's
        // investment and dividend sums are filtered by the account pair; stockCode only selects
        // the quotes that price both positions.
        long yesterDayDate = DateUtils.getDayEndTime(todayAndTomorrowTimeStamp[1]);
        long todayStartTime = DateUtils.getDayStartTime(todayAndTomorrowTimeStamp[1]);
        double yesterdayTotalCost = getNetInvestment(accountId, sellAccountId, DateUtils.getDayEndTime(todayAndTomorrowTimeStamp[0]));
        StockQuoteVo yesterdayStockQuoteVo = getStockQuote(codes, stockCode, todayAndTomorrowTimeStamp[0], isRemote);
        StockQuoteVo todayStockQuoteVo = getStockQuote(codes, stockCode, todayAndTomorrowTimeStamp[1], isRemote);
        double todayTotalCost = getNetInvestment(accountId, sellAccountId, yesterDayDate);
        if (todayStockQuoteVo != null && yesterdayStockQuoteVo != null) {
            double yesterdayAward = BigDecimalUtils.multiply(yesterdayTotalCost, yesterdayStockQuoteVo.getPrice());
            double todayAward = BigDecimalUtils.multiply(todayTotalCost, todayStockQuoteVo.getPrice());
            double investmentAmount = ServiceFactory.getInstance().getStockTransactionService().sumInvestmentByAccount(accountId, sellAccountId, todayStartTime, yesterDayDate);
            double dividendTotalVal = ServiceFactory.getInstance().getStockTransactionService().sumDividendByAccount(accountId, sellAccountId, todayStartTime, yesterDayDate);

            //昨日股票投资总收益(小数点后保留两位)
            return MoneyFormatUtil.round((todayAward - yesterdayAward - investmentAmount + dividendTotalVal), 2);
        }
        return 0d;
    }

    /**
     * 获取行情数据
     */
    public static HashMap<String, List<StockQuoteVo>> getStockQuoteMap(ArrayList<String> codes, boolean isRemote) {
        // Pass-through to InvestmentRemoteServiceImpl with isRemote forwarded; getStockQuote calls
        // it on every lookup, so each daily profit method fetches the map twice.
        HashMap<String, List<StockQuoteVo>> StockQuoteVoListMap = InvestmentRemoteServiceImpl.getInstance().getStockQuotes(codes, isRemote);
        return StockQuoteVoListMap;
    }


}
