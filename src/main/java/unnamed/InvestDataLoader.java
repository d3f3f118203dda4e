/*
 * Gathers the user's investment holdings (funds, stocks, P2P products and, when two settings allow
 * it, separately fetched invest data) into grouped display lists plus overall totals.
 * loadInvestData walks each source in turn. It adds each holding's cost, market value, profit and
 * period change into four running sums, merges fund and stock holdings that share a code through
 * mergeWrapper, and sorts P2P items into current or fixed lists. It then emits up to four groups
 * in a fixed order, drops fund and stock entries whose shares truncate to zero (found by
 * isSharesZero), and stores rounded totals and an optional seven-day trend series in an
 * InvestDataResult. getLast7DayTimes is a standalone helper that returns midnight timestamps.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.model.invest.InvestData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class InvestDataLoader {

    /**
     * Output of loadInvestData. groupHeaders and groups are parallel lists: header i carries the
     * type and size of group i.
     */
    public static class InvestDataResult {
        public ArrayList<ProductTypeItem> groupHeaders = new ArrayList<>();
        public ArrayList<List<InvestmentChildWrapper>> groups = new ArrayList<>();
        public ChildSelectionInfo totals = new ChildSelectionInfo();
        public EntryListBuilder trendData = new EntryListBuilder();
        /**
         * Set when at least one fund or stock entry was dropped from the lists for having zero
         * shares.
         */
        public boolean hasZeroShares;
    }

    /**
     * Returns midnight timestamps for the seven days before today, oldest first. If today is the
     * 10th, the result holds midnight of the 3rd through the 9th, so today itself is excluded.
     */
    public static long[] getLast7DayTimes() {
        long[] times = new long[7];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The time fields are cleared before stepping back, so every entry falls exactly on local
        // midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        for (int i = 0; i < times.length; i ++) {
            times[i] = calendar.getTimeInMillis();
            calendar.setTimeInMillis(times[i]);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return times;
    }

    /**
     * isWarning and the module flag are passed through to the calculators unchanged. calculate
     * controls only whether trendData is filled; without it trendData keeps its default state.
     */
    public static InvestDataResult loadInvestData(boolean isWarning, boolean calculate) {
        InvestDataResult result = new InvestDataResult();
        // The four sums collect raw values from every source and are rounded only once, at the
        // end.
        double mTotalIncrease = 0f;
        double mTotalCost = 0f;
        double mTotalAssets = 0f;
        double mTotalProfit = 0f;
        LinkedHashMap<String, InvestmentChildWrapper> fundGroups = new LinkedHashMap<>();
        LinkedHashMap<String, InvestmentChildWrapper> stockGroups = new LinkedHashMap<>();

        boolean isModuleOpen = InvestConfigHelper.isInvestFunctionEnabled();
        List<FundItem> fundItems = BookServiceHolder.getDefault().getInvestFundHoldService().listAll();
        ArrayList<String> fundCodes = InvestmentHelper.toNameList(fundItems);
        if (CollectionUtilsKt.isNotEmptyCollection(fundItems)) {
            for (FundItem fundItem : fundItems) {
                String groupName = fundItem.getCode();
                InvestmentProductWrapper wrapper = new InvestmentProductWrapper();
                wrapper.setProduct(fundItem);

                // The values passed to the calculators as startTime and endTime are read from
                // getAccountId and getId.
                long startTime = fundItem.getAccountId();
                long endTime = fundItem.getId();
                double fundShares = FundCalculator.getTotalInvested(startTime, endTime, -1L);
                // The computed shares are written back onto the fund item itself, which is also
                // the product held by the wrapper.
                fundItem.setHoldShares(fundShares);
                wrapper.setShares(MoneyFormatUtil.formatFixed(fundShares, 2));
                ProfitReport fundReport = FundCalculator.buildTotalProfitWithQuote(isModuleOpen,isWarning, fundCodes, fundItem.getCode(), fundItem.getFundType(), startTime, endTime, -1);
                mTotalCost = mTotalCost + fundReport.getCost();
                mTotalAssets = mTotalAssets + fundReport.getMarketValue();
                mTotalProfit = mTotalProfit + fundReport.getProfit();
                double fundIncrease = FundCalculator.calcPeriodProfitByFund(isModuleOpen, isWarning, fundCodes, fundItem.getCode(), fundItem.getFundType(), startTime, endTime);
                wrapper.setIncrease(fundIncrease);
                wrapper.setTotalCost(fundReport.getCost());
                mTotalIncrease = mTotalIncrease + fundIncrease;

                // Keyed by fund code, so a second holding with the same code is folded into the
                // first wrapper. Its amounts still count in the totals above.
                mergeWrapper(fundGroups, groupName, wrapper, fundShares, fundIncrease, fundReport.getCost());
            }
        }

        List<TitledItem> stockHoldings = BookServiceHolder.getDefault().getInvestStockHoldService().getAllItems();
        ArrayList<String> stockCodes = InvestmentHelper.toNameList2(stockHoldings);
        if (CollectionUtilsKt.isNotEmptyCollection(stockHoldings)) {
            for (TitledItem stockHolding : stockHoldings) {
                StockHoldingChildWrapper wrapper = new StockHoldingChildWrapper();
                wrapper.setHolding(stockHolding);

                long startTime = stockHolding.getAccountId();
                long endTime = stockHolding.getId();
                String stockCode = stockHolding.getCode();
                // The stock share count comes from getTotalProfit and is written back onto the
                // holding before it is formatted to two decimals.
                double stockShares = StockInvestmentCalculator.getTotalProfit(startTime, endTime, -1L);
                stockHolding.setShares(stockShares);
                wrapper.setShares(MoneyFormatUtil.formatFixed( stockShares,2));
                ProfitReport mStockReport = StockInvestmentCalculator.buildReportInRange(isWarning, stockCodes, stockHolding.getCode(), startTime, endTime, -1);
                mTotalCost = mTotalCost + mStockReport.getCost();
                mTotalAssets = mTotalAssets + mStockReport.getMarketValue();
                mTotalProfit = mTotalProfit + mStockReport.getProfit();

                double stockIncrease = StockInvestmentCalculator.getRangeDelta(isWarning, stockCodes, stockHolding.getCode(), startTime, endTime);
                mTotalIncrease = mTotalIncrease + stockIncrease;
                wrapper.setIncrease(stockIncrease);
                wrapper.setTotalCost(mStockReport.getCost());
                mergeWrapper(stockGroups, stockCode, wrapper, stockShares, stockIncrease, mStockReport.getCost());
            }
        }

        List<InvestmentChildWrapper> currentInvestList = new ArrayList<>();
        List<InvestmentChildWrapper> fixedInvestList = new ArrayList<>();

        // Taken after both loops, so each list holds one merged wrapper per code in first-seen
        // order.
        List<InvestmentChildWrapper> fundList = new ArrayList<>(fundGroups.values());
        List<InvestmentChildWrapper> stockList = new ArrayList<>(stockGroups.values());
        if (calculate){
        	double[] mSevendays = SevenDayChangeCalculator.sevenDayChangePercents(isModuleOpen, isWarning, fundItems, fundCodes, stockHoldings, stockCodes);
            long[] includeDateTime = InvestmentTrendUtils.lastDayTimestamps(7);
            double[] baseValues = InvestmentTrendUtils.getRatesForDays(includeDateTime, 7);
            result.trendData.setTimestamps(includeDateTime);
            result.trendData.setExtraValues(baseValues);
            // The base value is a fixed constant, not derived from the loaded holdings.
            result.trendData.setBaseValue(2.75);
            result.trendData.setValues(mSevendays);
        }
        //P2P基金
        List<SyncRecord> p2pProductSummaries = BookServiceHolder.getDefault().getInvestP2pHoldingService().listP2pHoldings();
        if (!CollectionUtilsKt.isEmptyCollection(p2pProductSummaries)) {
            for (SyncRecord summary : p2pProductSummaries) {
                // When a summary has no owner, its item shows zero increase and zero cost, and
                // nothing is added to the totals.
                double dayIncrease = 0.00d;
                double p2pTotalCost = 0.00d;
                if (summary.getOwner() != null) {
                    AffineMatrix base = summary.getOwner();
                    dayIncrease = base.translateY;
                    mTotalIncrease = mTotalIncrease + (base.translateY );
                    mTotalAssets = mTotalAssets + base.skewX;
                    mTotalCost = mTotalCost + base.scaleY;
                    mTotalProfit = mTotalProfit +  base.scaleX ;
                    // The item's own cost is taken from a different matrix field than the cost
                    // added to the overall total.
                    p2pTotalCost = base.skewY;
                }
                P2pInvestmentItem item = new P2pInvestmentItem();
                item.setIncrease(dayIncrease);
                item.setP2pProduct(summary);
                item.setTotalCost(p2pTotalCost);
                int projectType = summary.getType();
                // Type 1 goes to the fixed list, which is shown under header type 2. Type 2 goes
                // to the current list, shown under header type 1. Any other type is left out of
                // both lists, although its amounts were already added to the totals.
                if (projectType == 1) {
                    fixedInvestList.add(item);
                } else if (projectType == 2) {
                    currentInvestList.add(item);
                }
            }
        }

        boolean wkOpen = InvestConfigHelper.isWalletInvestEnabled();
        boolean isP2pOpen = BookSharedPreferences.getCurrent().isImportInvestData();
        // Both the wallet-invest setting and the stored import preference must be on before the
        // repository is queried.
        if (wkOpen && isP2pOpen){
            InvestDataRepository mInvestDataRepository = new InvestDataRepository();
            InvestData investData = mInvestDataRepository.getInvestData(3);
            if (investData != null && investData.isSuccessData()) {
                // These wrappers are appended after merging is done, so a fetched fund with the
                // same code as a local one appears as a separate row.
                currentInvestList.addAll(DataService.toCurrentInvestList(investData.getData().getCurrentInvestList()));
                fixedInvestList.addAll(DataService.toFixedInvestList(investData.getData().getFixedInvestList()));
                List<InvestmentChildWrapper> childWrappers = DataService.toFundList(investData.getData().getFundAssetsInfo());
                if (CollectionUtilsKt.isNotEmptyCollection(childWrappers)) {
                    fundList.addAll(childWrappers);
                }
                InvestData.DataBean.SiteAssetsInfoBean siteAssetsInfoBean = investData.getData().getSiteAssetsInfo();
                if (siteAssetsInfoBean != null) {
                    // The site-wide totals are added on top of the per-item sums already
                    // collected.
                    mTotalIncrease = mTotalIncrease + siteAssetsInfoBean.getNewestProfit();
                    mTotalCost = mTotalCost + siteAssetsInfoBean.getTotalAssetsCost();
                    mTotalAssets = mTotalAssets + siteAssetsInfoBean.getTotalAssets();
                    mTotalProfit = mTotalProfit + siteAssetsInfoBean.getTotalProfit();
                }
            }
        }

        // Groups are added in the order current, fixed, fund, stock, and an empty group is skipped
        // entirely, so a header index does not always match its type.
        if (CollectionUtilsKt.isNotEmptyCollection(currentInvestList)) {
            result.groupHeaders.add(new ProductTypeItem(1, currentInvestList.size()));
            for (InvestmentChildWrapper wrapper : currentInvestList) {
                wrapper.setGroupType(1);
            }
            result.groups.add(currentInvestList);
        }

        if (CollectionUtilsKt.isNotEmptyCollection(fixedInvestList)) {
            result.groupHeaders.add(new ProductTypeItem(2, fixedInvestList.size()));
            for (InvestmentChildWrapper wrapper : fixedInvestList) {
                wrapper.setGroupType(2);
            }
            result.groups.add(fixedInvestList);
        }

        if (CollectionUtilsKt.isNotEmptyCollection(fundList)) {
            List<InvestmentChildWrapper> tempFundList = new ArrayList<>();
            for (InvestmentChildWrapper wrapper : fundList) {
                wrapper.setGroupType(3);
                // Zero-share wrappers are collected first and removed after the loop, because
                // removing them inside the for-each would throw a ConcurrentModificationException.
                if (isSharesZero(wrapper)) {
                    result.hasZeroShares = true;
                    tempFundList.add(wrapper);
                }
            }
            fundList.removeAll(tempFundList);
            // If every fund has zero shares, the fund group and its header are omitted, but
            // hasZeroShares stays true.
            if (CollectionUtilsKt.isNotEmptyCollection(fundList)) {
                result.groupHeaders.add(new ProductTypeItem(3, fundList.size()));
                result.groups.add(fundList);
            }
        }

        if (CollectionUtilsKt.isNotEmptyCollection(stockList)) {
            List<InvestmentChildWrapper> tempStockList = new ArrayList<>();
            for (InvestmentChildWrapper wrapper : stockList) {
                wrapper.setGroupType(4);
                if (isSharesZero(wrapper)) {
                    result.hasZeroShares = true;
                    tempStockList.add(wrapper);
                }
            }
            stockList.removeAll(tempStockList);
            if (CollectionUtilsKt.isNotEmptyCollection(stockList)) {
                result.groupHeaders.add(new ProductTypeItem(4, stockList.size()));
                result.groups.add(stockList);
            }
        }

        // Yesterday's earnings are the summed period change of all sources. Profit, cost and
        // assets are passed to ProfitReport in that order, each rounded to two decimals.
        result.totals.setYesterdayEarnings(InvestmentHelper.roundToTwoDecimals(mTotalIncrease));
        result.totals.setTotals(new ProfitReport(InvestmentHelper.roundToTwoDecimals(mTotalProfit), InvestmentHelper.roundToTwoDecimals(mTotalCost), InvestmentHelper.roundToTwoDecimals(mTotalAssets)));
        return result;
    }

    /**
     * The first wrapper stored for a key stays in the map. Later ones only add their shares,
     * increase and cost to it, and the later wrapper object itself is discarded.
     */
    public static void mergeWrapper(LinkedHashMap<String, InvestmentChildWrapper> groups, String key, InvestmentChildWrapper value, double shares, double increase, double totalCost) {
        if (!groups.containsKey(key)) {
            groups.put(key, value);
            return;
        }
        InvestmentChildWrapper existing = groups.get(key);
        // The stored shares are parsed back from the formatted text, so the sum starts from the
        // two-decimal value, not the raw double.
        double oldShares = Double.parseDouble(existing.getShares());
        double oldIncrease = existing.getIncrease();
        double oldTotalCost = existing.getTotalCost();
        // Example: existing shares "10.50" plus 2.255 gives 12.755, which is stored re-formatted
        // to two decimals.
        existing.setShares(MoneyFormatUtil.formatFixed(oldShares + shares, 2));
        existing.setIncrease(oldIncrease + increase);
        existing.setTotalCost(oldTotalCost + totalCost);
    }

    /**
     * Returns true only for a non-null wrapper with non-empty shares whose value truncates to
     * zero. intValue drops the fraction, so "0.75" counts as zero, and "-0.40" also gives 0. Null,
     * empty or unparsable shares return false.
     */
    public static boolean isSharesZero(InvestmentChildWrapper wrapper) {
        try {
            if (wrapper != null && !TextUtils.isEmpty(wrapper.getShares()) && MoneyFormatUtil.parseCommaBigDecimal(wrapper.getShares()).intValue() == 0) {
                return true;
            }
        } catch (Exception e) {
            // A parse failure is logged and treated as non-zero, so the entry stays in its list.
            LogHelper.logThrowable("trans", "InvestDataLoadHelper", "", e);
        }
        return false;
    }
}
