/*
 * Computes a percentage change for each of seven days across fund and stock holdings. For each
 * timestamp from InvestmentTrendUtils.lastDayTimestamps(7), it adds up profit and cost over every
 * fund (via FundCalculator) and every stock (via StockInvestmentCalculator). Each day's total
 * profit is then divided by the absolute value of its total cost, times 100, and rounded to two
 * decimals. Index k of the result matches dayStartTimes[k].
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SevenDayChangeCalculator {
   public static double[] sevenDayChangePercents(boolean isFORMAL, boolean includeInactive, List<FundItem> itemsSnapshot, List<String> dryFundCodes, List<TitledItem> stockInstructionItems, ArrayList<String> dryStockCodes) {
      double[] changeAmounts = new double[7];
      double[] changeBases = new double[7];
      double[] changePercents = new double[7];
      long[] dayStartTimes = InvestmentTrendUtils.lastDayTimestamps(7);

      int changePercentIndex;
      // 计算七天的收益率涨跌幅度的数据金额和金额基数
      for(changePercentIndex = 0; changePercentIndex < 7; ++changePercentIndex) {
         if (itemsSnapshot != null && !itemsSnapshot.isEmpty()) {
            // 计算基金的涨跌幅
            for (FundItem fi : itemsSnapshot) {
                long accountId = fi.getAccountId();
                long holdingId = fi.getId();
                ProfitReport fs = FundCalculator.buildTotalProfitWithQuote(isFORMAL, includeInactive, dryFundCodes, fi.getCode(), fi.getFundType(), accountId, holdingId, dayStartTimes[changePercentIndex]);
                changeAmounts[changePercentIndex] += fs.getProfit();
                changeBases[changePercentIndex] += fs.getCost();
            }
         }
         if (stockInstructionItems != null && !stockInstructionItems.isEmpty()) {
            // 计算股票涨跌幅
            Iterator iterator = stockInstructionItems.iterator();
            while(iterator.hasNext()) {
               TitledItem item = (TitledItem)iterator.next();
               long accountId = item.getAccountId();
               long holdingId = item.getId();
               ProfitReport stockProfitReport = StockInvestmentCalculator.buildReportInRange(includeInactive, dryStockCodes, item.getTitle(), accountId, holdingId, dayStartTimes[changePercentIndex]);

               changeAmounts[changePercentIndex] += stockProfitReport.getProfit();
               changeBases[changePercentIndex] += stockProfitReport.getCost();
            }
         }
      }
      for (int k =0; k < 7; k++) {    //取出每一天的计算结果并统计
         double addCent = changeBases[k];
         double addCost = changeAmounts[k];
         // Dividing by the absolute base keeps the sign of the profit. Example: profit 30 and base
         // 1200 give 2.5; profit 10 and base -200 give 5.0, not -5.0. A zero base yields 0 rather
         // than the infinity or NaN that the division would give.
         if (addCent > 0.0D) {
            changePercents[k] = MoneyFormatUtil.roundToScale(addCost / addCent * 100.0D, 2);
         } else {
            if (addCent < 0.0D) {
               changePercents[k] = MoneyFormatUtil.roundToScale(addCost / (addCent * -1.0D) * 100.0D, 2);
            } else {
               changePercents[k] = 0.0D;
            }
         }
      }
      return changePercents;
   }
}
