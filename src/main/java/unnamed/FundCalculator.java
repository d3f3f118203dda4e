/*
 * Computes fund holdings, market value, cost and profit from sums of fund transaction records,
 * read through BookServiceHolder's invest fund record service, combined with per-date quotes from
 * InvestmentRemoteServiceImpl. A time of -1 serves as an open bound or as "now", and DateUtil
 * widens other end times to the end of their day. For codes where
 * InvestConfigHelper.isInvestEntryVisible is true, the held amount is itself the value and no
 * quote price is applied. Period profit compares two day-end snapshots and rounds to two decimals.
 */
package unnamed;

import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.utils.FundAlgorithms;
import com.ixterio.android.extensions.math.BigDecimalUtils;

import java.util.HashMap;
import java.util.List;

public class FundCalculator {

    public static double getNetBuyAmount(long fundInfoId,long accountBookId,long endTime){
        // 未指定截止时间时按 -1 查询
        long queryTime = -1;
        // An endTime of -1 is passed through as the query bound, and any other value is widened to
        // the end of its day. The result is the buy sum minus the sell sum; buys of 1000 and sells
        // of 300 give 700.
        if(endTime == -1) {
            System.currentTimeMillis();
        }
        else{
            queryTime = DateUtil.getDayEndTime(endTime);
        }

        return  BookServiceHolder.getDefault().getInvestFundRecordService().sumByIdsInRange(fundInfoId,accountBookId,
                FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal(),-1,queryTime) -
                BookServiceHolder.getDefault().getInvestFundRecordService().sumByIdsInRange(fundInfoId, accountBookId,
                        FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal(), -1, queryTime);
    }
    public static double getHoldingShares(String sellCode,long endDate) {
        // Sums the records for the code from the open start bound (-1) to endDate.
        // buildCurrentProfit uses this sum as the cost.
        return  BookServiceHolder.getDefault().getInvestFundRecordService().sumByCodeAndRange(sellCode,-1,endDate);
    }

    public static ProfitReport buildTotalProfit(long investmentId,long fundInfoId,String code,int fundType,long profitDate,PerformanceStats quoteVo) {
        ProfitReport totalProfit=new ProfitReport();
        // -1 means now. The date is not widened here because getTotalInvested and getNetBuyAmount
        // widen it themselves.
        if(profitDate==-1)
            profitDate=System.currentTimeMillis();
        double summaryInvestAmount=getTotalInvested(investmentId,fundInfoId,profitDate);
        double summaryProfitAmount=0;
        // Market value is the held amount itself for entries where isInvestEntryVisible is true,
        // and the amount times the quote's min value otherwise. It stays 0 when no quote is
        // available.
        if(InvestConfigHelper.isInvestEntryVisible(code))
            summaryProfitAmount=summaryInvestAmount;
        else if(quoteVo!=null){
            summaryProfitAmount=BigDecimalUtils.multiply(summaryInvestAmount,quoteVo.getMinValue());
        }
        double netBuyAmount=getNetBuyAmount(investmentId,fundInfoId,profitDate);
        double bonusAmount=BookServiceHolder.getDefault().getInvestFundRecordService().sumByIdsInRange(investmentId,fundInfoId,FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(),-1,DateUtil.getDayEndTime(profitDate));

        // Example: an amount of 100 at a min value of 1.5 gives 150. With a net buy of 120 and a
        // bonus of 5, the profit is 150 - 120 + 5 = 35.
        double totalProfitAmount= summaryProfitAmount - netBuyAmount+bonusAmount;


        totalProfit.setShares(summaryInvestAmount);
        totalProfit.setMarketValue(summaryProfitAmount);
        totalProfit.setCost(netBuyAmount);
        totalProfit.setProfit(totalProfitAmount);
        return totalProfit;
    }

    public static ProfitReport buildCurrentProfit(String fundCode,long profitDate,PerformanceStats quoteVo) {
        ProfitReport currentProfit=new ProfitReport();
        // -1 becomes the current instant without day-end widening, and any other date is moved to
        // the end of its day.
        if(profitDate==-1)
            profitDate=System.currentTimeMillis();
        else
            profitDate= DateUtil.getDayEndTime(profitDate);

        double holdingShares=getShareCount(fundCode,profitDate);
        double bonusAmount=BookServiceHolder.getDefault().getInvestFundRecordService().sumByCodeAndType(fundCode,FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(),-1,profitDate);
        double totalProfitAmount=0;
        if(InvestConfigHelper.isInvestEntryVisible(fundCode))
            totalProfitAmount=holdingShares;
        else if(quoteVo!=null) {
            totalProfitAmount=BigDecimalUtils.multiply(holdingShares,quoteVo.getMinValue());
        }
        // Bonus is added to market value rather than to profit, so it reaches profit through value
        // minus cost. Example: 200 shares at 1.2 = 240, plus a bonus of 10 = 250; with a cost of
        // 230 the profit is 20.
        totalProfitAmount+=bonusAmount;
        double currentCost=getHoldingShares(fundCode,profitDate);

        currentProfit.setShares(holdingShares);
        currentProfit.setMarketValue(totalProfitAmount);
        currentProfit.setCost(currentCost);
        currentProfit.setProfit(totalProfitAmount-currentCost);
        return currentProfit;
    }

    public static ProfitReport buildTotalProfitWithQuote(boolean isForced, boolean isTryLoadCacheFirst, List<String> index, String code, int fundType, long investmentId, long fundInfoId, long endDate) {
        // The quote is fetched before the report is built, so a missing quote leaves market value
        // at 0 for entries that need a price.
        PerformanceStats quoteVo=findLatestQuote(isForced,index,code,endDate,isTryLoadCacheFirst);
        ProfitReport totalProfitVo= buildTotalProfit(investmentId,  fundInfoId, code, fundType, endDate,quoteVo);
        return totalProfitVo;
    }


    public static PerformanceStats findLatestQuote(boolean isForced, List<String> index, String code, long date, boolean isTryLoadCacheFirst) {
        // The quote map is loaded even when index is empty, so the remote or cache call happens
        // whatever the outcome.
        HashMap<String, List<PerformanceStats>> quoteHashMap = getFundQuoteMap(isForced,index,isTryLoadCacheFirst);
        PerformanceStats quoteVo=null;
        // Returns null when index is null or empty, when the code has no list, or when the list is
        // empty. Otherwise FundAlgorithms.findQuoteByDate chooses the entry for the date.
        if(index!=null&&!index.isEmpty()) {
            List<PerformanceStats> selectQuoteIndex = quoteHashMap.get(code);
            if (selectQuoteIndex != null && !selectQuoteIndex.isEmpty()) {
                quoteVo=FundAlgorithms.findQuoteByDate(selectQuoteIndex, date);
            }
        }
        return quoteVo;
    }


    public static double getTotalInvested(long investmentId, long fundInfoId, long endDate) {
        // -1 stays an open bound, and other dates are widened to day end.
        if(endDate!=-1)
            endDate=DateUtil.getDayEndTime(endDate);
        double summaryInvested=BookServiceHolder.getDefault().getInvestFundRecordService().sumByTypeInRange(investmentId,fundInfoId,FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal(),-1,endDate);

        double summaryReduced=BookServiceHolder.getDefault().getInvestFundRecordService().sumByTypeInRange(investmentId, fundInfoId,FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal(),-1,endDate);
        summaryReduced+=BookServiceHolder.getDefault().getInvestFundRecordService().sumByTypeInRange(investmentId,fundInfoId,FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(),-1,endDate);
        summaryReduced+=BookServiceHolder.getDefault().getInvestFundRecordService().sumByTypeInRange(investmentId,fundInfoId,FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal(),-1,endDate);

        //增发份额
        double summaryAddNumber=BookServiceHolder.getDefault().getInvestFundRecordService().sumByTypeInRange(investmentId,fundInfoId,
                FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal(),-1,endDate);
        summaryInvested+=summaryAddNumber;

        // Buys plus bonus buys, minus sells, bonus and adjustments. A buy of 100, bonus buy of 5,
        // sell of 30, bonus of 2 and adjustment of 1 give 105 - 33 = 72.
        return summaryInvested-summaryReduced;
    }

    public static double getShareCount(String fundCode, long endDate) {
        // Sums the records for the code from the open start bound (-1) to endDate.
        return BookServiceHolder.getDefault().getInvestFundRecordService().sumByNameAndRange(fundCode,-1,endDate);
    }

    public static double calcPeriodProfit(boolean isForced, boolean isTryLoadCacheFirst, List<String> fundCodeList, String selectCode) {
        // Takes two timestamps from InvestmentTrendUtils. times[0] is snapshotted at its day end,
        // and times[1] at both its day start and day end, so the in-period sums cover that whole
        // day.
        long[] times=InvestmentTrendUtils.lastDayTimestamps(2);
        long stringTime=DateUtil.getDayEndTime(times[0]);
        long endTime=DateUtil.getDayEndTime(times[1]);

        long endDay=DateUtil.getDayStartTime(times[1]);

        double startingShares =getShareCount(selectCode,stringTime);

        PerformanceStats startingQuote=findLatestQuote(isForced,fundCodeList,selectCode,times[0],isTryLoadCacheFirst);

        PerformanceStats endingQuote=findLatestQuote(isForced,fundCodeList,selectCode,times[1],isTryLoadCacheFirst);

        double endingShares=getShareCount(selectCode,endTime);

        double periodProfit = 0;
        // Profit stays 0 without an ending quote, and entries that need a price also need the
        // starting quote.
        if(endingQuote!=null) {
            // Entries where isInvestEntryVisible is true delegate to calcMoneyFundProfit with the
            // ending holding and the quote's average.
            if(InvestConfigHelper.isInvestEntryVisible(selectCode))
                periodProfit=FundAlgorithms.calcMoneyFundProfit(endingShares,endingQuote.getAverage());
            else {
                if(startingQuote!=null) {
                    double lastSum=BigDecimalUtils.multiply(startingShares,startingQuote.getMinValue());
                    double thisSum=BigDecimalUtils.multiply(endingShares,endingQuote.getMinValue());
                    double sumSell=BookServiceHolder.getDefault().getInvestFundRecordService().sumByNameAndTime(selectCode,endDay,endTime);
                    double sumBonus=BookServiceHolder.getDefault().getInvestFundRecordService().sumByNameInRange(selectCode,endDay,endTime);
                    // The change in value, minus the sumSell total, plus the sumBonus total over
                    // the second day. For example, 100 shares at 1.00 and 110 at 1.02, with
                    // sumSell 10 and no bonus, give 112.2 - 100 - 10 = 2.2.
                    periodProfit=thisSum-lastSum-sumSell+sumBonus;
                }
            }
        }

        // Rounded to two decimal places through MoneyFormatUtil.
        return MoneyFormatUtil.roundToScale(periodProfit,2);
    }


    /**
     * Same flow as calcPeriodProfit. Here holdings come from getTotalInvested for the investment
     * and fund ids, and the in-period sums are filtered by those ids instead of the code.
     */
    public static double calcPeriodProfitByFund( boolean isForced, boolean isTryLoadCacheFirst, List<String> fundCodeList, String selectCode, int fundType, long investmentId, long fundInfoId) {
        long[] times=InvestmentTrendUtils.lastDayTimestamps(2);
        long stringTime=DateUtil.getDayEndTime(times[0]);
        long endTime=DateUtil.getDayEndTime(times[1]);

        long endDay=DateUtil.getDayStartTime(times[1]);

        double startingInvest =getTotalInvested(investmentId,fundInfoId,stringTime);

        PerformanceStats startingQuote=findLatestQuote(isForced, fundCodeList,selectCode,times[0],isTryLoadCacheFirst);

        PerformanceStats endingQuote=findLatestQuote(isForced,fundCodeList,selectCode,times[1],isTryLoadCacheFirst);

        double endingInvest=getTotalInvested(investmentId,fundInfoId,endTime);

        double periodProfit = 0;
        if(endingQuote!=null) {
            if(InvestConfigHelper.isInvestEntryVisible(selectCode))
                periodProfit=FundAlgorithms.calcMoneyFundProfit(endingInvest,endingQuote.getAverage());
            else {
                if(startingQuote!=null) {
                    double lastSum=BigDecimalUtils.multiply(startingInvest,startingQuote.getMinValue());
                    double thisSum=BigDecimalUtils.multiply(endingInvest,endingQuote.getMinValue());
                    double sumSell=BookServiceHolder.getDefault().getInvestFundRecordService().sumByPeriod(investmentId,fundInfoId,endDay,endTime);
                    double sumBonus=BookServiceHolder.getDefault().getInvestFundRecordService().sumByTypeAndPeriod(investmentId,fundInfoId,endDay,endTime);
                    periodProfit=thisSum-lastSum-sumSell+sumBonus;
                }
            }
        }

        return MoneyFormatUtil.roundToScale(periodProfit,2);
    }

    public static HashMap<String, List<PerformanceStats>> getFundQuoteMap(boolean isForced, List<String> fundCodeList,boolean isTryLoadCacheFirst) {
        // Passes isForced and isTryLoadCacheFirst unchanged to loadFundQuotes, which decides how
        // they affect loading.
        return InvestmentRemoteServiceImpl.getInstance().loadFundQuotes(isForced,fundCodeList,isTryLoadCacheFirst);

    }
}
