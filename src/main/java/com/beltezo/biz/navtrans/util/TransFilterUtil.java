/*
 * Turns a list of trades into display groups: each groupBy method picks a key per trade, such as a
 * time bucket or an account, category or other named attribute, collects the trades under that key
 * in a map, and builds one SuperTransGroupVo per key with income and payout totals, a bar scale
 * value (maxSum) and two localized labels. Fourteen of the fifteen grouping bodies drop transfers
 * through isTransferExcluded, and most total each group through sumAmounts, whose rules change
 * when a nonzero account id is passed. Several time-based methods also store a sortTime per group,
 * while the account, corporation, counterparty, member and category groupings sort their result
 * with one of the two nested comparators. Each method returns a TransactionGroupData that carries
 * both the key-to-trades map and the group list. String resources are read through
 * BaseApplication.application.
 */
package com.beltezo.biz.navtrans.util;

import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.invest.SuperTransGroupVo;
import com.beltezo.trans.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseApplication;
import unnamed.TransactionGroupData;
import unnamed.DateRangeUtils;
import unnamed.TransactionListItem;
import unnamed.DateUtil;
import unnamed.ServiceRegistry;

/**
 * Every member is static and every call builds fresh maps and lists, so calls share no state with
 * each other. In each *Filtered method an accountIdForTransfer of 0 means no account filter, and a
 * true excludeTransferWithCurrency turns off transfer exclusion entirely and lets sumAmounts pick
 * currency cost; the plain overloads pass 0 and false.
 */
public class TransFilterUtil {
    /**
     * Passes account id 0 and flag false, so type 2 trades are dropped and totals use the
     * unfiltered rules of sumAmounts.
     */
    public static TransactionGroupData groupByWeek(List<TransactionVo> trans) {
        return groupByWeekFiltered(trans, 0, false);
    }

    /**
     * Numbers the weeks from the earliest covered week, numbered 1, up to the latest. Each key is
     * a resource prefix, the week number and a resource suffix, and sortTime holds the week
     * number. Weeks without trades get no key, so numbers can have gaps.
     */
    public static TransactionGroupData groupByWeekFiltered(List<TransactionVo> trans,
                                                           final long accountIdForTransfer,
                                                           final boolean excludeTransferWithCurrency) {

        // Empty input skips every step below and returns an empty map and an empty list, not null.
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new LinkedHashMap<String, List<TransactionVo>>();
        Map<String, Integer> sortTimeMaps = new HashMap<String, Integer>();

        int size = trans.size();
        if (size > 0) {
            // Sorts the caller's list in place by TransactionVo's natural order. The steps below
            // treat get(0) as the latest trade and get(size - 1) as the earliest.
            Collections.sort(trans);

            // now starts at the week start of the first trade and only ever moves backward, one
            // week at a time.
            long now = DateRangeUtils.getWeekStartMillis(trans.get(0)
                    .getTradeTime());
            long beginTime = DateRangeUtils.getWeekStartMillis(trans.get(size - 1)
                    .getTradeTime());

            // Counts week starts from the earliest trade's week up to the latest inclusive.
            // Example with W the latest week start: if the earliest week starts at W minus 14
            // days, beginTime steps W-14, W-7, W and then passes W, so weekNo ends at 3 and the
            // newest week is week 3.
            int weekNo = 0;
            while (beginTime <= now) {
                weekNo++;

                // Calendar.add on days moves seven calendar days rather than a fixed millisecond
                // count, so the step keeps the local time of day across daylight saving changes.
                Calendar weekCalendar = Calendar.getInstance();
                weekCalendar.setTimeInMillis(beginTime);
                weekCalendar.add(Calendar.DAY_OF_MONTH, 7);
                beginTime = weekCalendar.getTimeInMillis();
            }

            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                // With the flag true no trade is skipped; otherwise isTransferExcluded decides,
                // using the same account id as the totals.
                if (excludeTransferWithCurrency
                        || !isTransferExcluded(trans_, accountIdForTransfer)) {
                    long time = trans_.getTradeTime();
                    // Steps now back a week and lowers weekNo until now is at or before the trade,
                    // so the trade takes the number of the week that starts at now. Continuing the
                    // example, a trade 3 days before W takes one step: now becomes W-7 and weekNo
                    // 2. Since now never moves forward, a trade that is later than an earlier
                    // processed one stays in the older week.
                    while (time < now) {
                        Calendar weekCalendar = Calendar.getInstance();
                        weekCalendar.setTimeInMillis(now);
                        weekCalendar.add(Calendar.DAY_OF_MONTH, -7);
                        now = weekCalendar.getTimeInMillis();

                        weekNo--;
                    }

                    // Equal week numbers give equal strings, so all trades of one week share a
                    // group.
                    String key = BaseApplication.application.getString(R.string.trans_common_res_id_432) + weekNo + BaseApplication.application.getString(R.string.trans_common_res_id_434);
                    // The LinkedHashMap keeps groups in the order their keys first appear, which
                    // also fixes the order of the group list built below.
                    if (groups.containsKey(key)) {
                        List<TransactionVo> group = groups.get(key);
                        group.add(trans_);
                    } else {
                        List<TransactionVo> group = new ArrayList<TransactionVo>();
                        group.add(trans_);
                        groups.put(key, group);
                        // sortTime is written once, when the key first appears, and is the week
                        // number itself.
                        sortTimeMaps.put(key, weekNo);
                    }
                }
            }

            if (groups.size() > 0) {
                // maxSum is the largest income or payout seen over all groups so far. It serves as
                // one shared scale for every group, not a per-group value.
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    // sumAmounts returns payout as first and income as second.
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }
                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    // This stores only the running maximum; the loop after this one overwrites it
                    // with the final maximum, so every group ends with the same value. Example:
                    // groups with income 50 and payout 80, then income 200 and payout 10, first
                    // get 80 and 200, and both end with 200.
                    superTransGroupVo.setMaxSum(maxSum);

                    // Unfiltered and account-filtered lists use different label resources for the
                    // two totals.
                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }
                    superTransGroupVo.setSortTime(sortTimeMaps.get(key) == null ? 0 : sortTimeMaps.get(key));

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                // Second pass that gives every group the final maxSum over all groups.
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
            }
        }

        // The map may hold fewer trades than the input, because skipped transfers are in neither
        // the map nor the totals.
        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    /**
     * Passes 0 and false, so type 2 trades are dropped before grouping.
     */
    public static TransactionGroupData groupByMonth(List<TransactionVo> trans) {
        return groupByMonthFiltered(trans, 0, false);
    }

    /**
     * Each group holds the trades of one period year as labelled by getPeriodLabel, where a period
     * year begins on the configured month start day in January. sortTime is that numeric year. The
     * input is not sorted, so groups keep first-seen order.
     */
    public static TransactionGroupData groupByMonthFiltered(List<TransactionVo> trans,
                                                            final long accountIdForTransfer,
                                                            final boolean excludeTransferWithCurrency) {

        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new LinkedHashMap<String, List<TransactionVo>>();
        Map<String, Integer> sortTimeMaps = new HashMap<String, Integer>();

        int size = trans.size();
        if (size > 0) {

            // Month start day from the user setting; 1 means the period years are plain calendar
            // years.
            int day = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();

            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (excludeTransferWithCurrency
                        || !isTransferExcluded(trans_, accountIdForTransfer)) {
                    // Example with start day 15: a trade on the 10th of January gets the previous
                    // year's label, a trade on the 20th gets its own year.
                    String key = getPeriodLabel(day, trans_.getTradeTime());
                    if (groups.containsKey(key)) {
                        List<TransactionVo> group = groups.get(key);
                        group.add(trans_);
                    } else {
                        List<TransactionVo> group = new ArrayList<TransactionVo>();
                        group.add(trans_);
                        groups.put(key, group);
                        // All trades under one label share one period year, so taking it from the
                        // first trade seen is enough.
                        sortTimeMaps.put(key, getPeriodYear(day, trans_.getTradeTime()));
                    }
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                // Same totals and label choice as the weekly grouping; only the key and sortTime
                // differ.
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }
                    int sortTime = sortTimeMaps.get(key) == null ? 0 : sortTimeMaps.get(key);
                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }
                    superTransGroupVo.setSortTime(sortTime);

                    retList.add(superTransGroupVo);
                }

                // Same two-pass scale as the weekly grouping: the final maximum over all groups
                // replaces the running values.
                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    /**
     * 根据给定的月开始日和某时间对应的时间戳（毫秒）获取该时间所在月收支周期的年份
     *
     * @param day
     *              月开始日
     * @param time
     *              时间戳（毫秒）
     * @return 周期所属年份
     */
    public static int getPeriodYear(int day, long time) {
        // Only January days before the start day move to the previous year; every other day keeps
        // its calendar year.
        int periodYear;
        if (day == 1) {
            periodYear = DateUtil.getYear(time);
        } else {
            // Calendar uses the default time zone, the same as formatPeriodKey, so both agree on
            // the day of a trade.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int currentDay = c.get(Calendar.DAY_OF_MONTH);
            // Example with start day 5: the 3rd of January gives year - 1, the 5th gives year, and
            // any February or December day keeps its year.
            periodYear = month == Calendar.JANUARY && currentDay < day ? year - 1 : year;
        }
        return periodYear;
    }

    /**
     * 根据给定的时间（毫秒）和月收支周期开始日子计算对应的 key
     *
     * @param day
     *              月开始日
     * @param time
     *              时间戳（毫秒）
     * @return 形如“年-月”的 key，月份从 0 开始
     */
    public static String formatPeriodKey(int day, long time) {
        // Key parts come from Calendar fields, so the month in the key is zero-based and not
        // zero-padded.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        String key;
        if (day == 1) {
            // With start day 1 every day lies in its own calendar month.
            key = year + "-" + month;
        } else {
            // Example with start day 10: the 4th of March (month 2) gives "<year>-1", the 12th
            // gives "<year>-2". If the start day exceeds a month's length, every day of that month
            // is before it and the whole month takes the previous month's key.
            if (currentDay < day) {
                // 早于月开始日的日期归入上一个月的周期
                if (month == Calendar.JANUARY) {
                    // January wraps to month 11 of the previous year, e.g. the 4th of January with
                    // start day 10 gives "<year - 1>-11".
                    key = (year - 1) + "-11";
                } else {
                    key = year + "-" + (month - 1);
                }
            } else {
                key = year + "-" + month;
            }
        }

        return key;
    }

    /**
     * 获取周期的标题
     *
     * @param day
     *              月开始日
     * @param time
     *              时间戳（毫秒）
     * @return 周期标题
     */
    public static String getPeriodLabel(int day, long time) {
        // Uses getPeriodYear's rule, so the label changes only at the January period-year
        // boundary; it is the grouping key in groupByMonthFiltered.
        return String.valueOf(getPeriodYear(day, time)) + BaseApplication.application.getString(R.string.trans_common_res_id_197);
    }

    public static boolean isUnfiltered(long accountIdForTransfer) {
        // An account id of 0 marks no account filter throughout this class; it chooses both the
        // exclusion rule and the totalling rule.
        return accountIdForTransfer == 0;
    }

    public static boolean isTransferExcluded(TransactionVo trans, long accountIdForTransfer) {
        // Only types 2 and 3 can be excluded, and in unfiltered mode type 3 is kept. In filtered
        // mode getAnotherInAccountVo() is dereferenced for type 2 and getAccountVo() for type 3
        // without a null check. Example with filter id 7: a type 2 trade into account 7 is kept,
        // one into account 9 is dropped, and a type 3 trade from account 7 is kept.
        boolean excluded;
        if (isUnfiltered(accountIdForTransfer)) {
            // 没有过滤账户时，排除类型为2的转账记录
            excluded = trans.getType() == 2;
        } else {
            // 过滤账户时，排除转入账户不是该账户的类型2记录
            excluded = trans.getType() == 2
                    && trans.getAnotherInAccountVo().getId() != accountIdForTransfer;
            // 以及账户不是该账户的类型3记录
            excluded = excluded || (trans.getType() == 3 && trans.getAccountVo().getId() != accountIdForTransfer);
        }
        return excluded;
    }

    public static Pair<Double, Double> sumAmounts(List<TransactionVo> transList,
                                                  final long accountIdForTransfer,
                                                  final boolean excludeTransferWithCurrency) {

        // An empty list gives the pair (0, 0).
        double out = 0;
        double in = 0;
        // The income and payout type sets are disjoint, so each trade adds to at most one total,
        // and any type outside both sets adds nothing.
        for (TransactionVo trans : transList) {
            if (isUnfiltered(accountIdForTransfer)) {
                // 如果没有搜索过滤的账户，正常统计收支
                if (trans.getType() == 0) {
                    // In this branch currency cost replaces cost whenever the trade has one; the
                    // flag has no effect here.
                    out += trans.isHasCurrencyCost() ? trans.getCurrencyCost() : trans
                            .getCost();
                } else if (trans.getType() == 1) {
                    in += trans.isHasCurrencyCost() ? trans.getCurrencyCost() : trans
                            .getCost();
                } else {
                    // 转账数据不计算到总览账户中
                }
            } else {
                // 如果搜索过滤了账户，关联账户显示为收入端
                if (trans.getType() == 1
                        || trans.getType() == 2
                        || trans.getType() == 8
                        || trans.getType() == 10) {
                    in += excludeTransferWithCurrency && trans.isHasCurrencyCost() ? trans
                            .getCurrencyCost() : trans.getCost();
                }
                // 如果搜索过滤了账户，转账数据的支出端显示为支出
                if (trans.getType() == 0
                        || trans.getType() == 3
                        || trans.getType() == 9) {
                    // In filtered mode currency cost is used only when the flag is also true.
                    // Example with the flag false: a type 3 trade with cost 100 and currency cost
                    // 15 adds 100 to payout.
                    out += excludeTransferWithCurrency && trans.isHasCurrencyCost() ? trans
                            .getCurrencyCost() : trans.getCost();
                }
            }
        }
        // Order is (payout, income); every caller in this class reads first as payout and second
        // as income.
        return new Pair<Double, Double>(out, in);
    }

    public static Pair<Double, Double> sumWrappedAmounts(List<TransactionListItem> transList,
                                                         final long accountIdForTransfer,
                                                         final boolean excludeTransferWithCurrency) {
        // Applies exactly the rules of sumAmounts to the trade inside each list item, so both give
        // equal totals for the same trades.
        double out = 0;
        double in = 0;
        for (TransactionListItem listItem : transList) {
            // getTransaction() is dereferenced without a null check.
            TransactionVo trans = listItem.getTransaction();
            if (isUnfiltered(accountIdForTransfer)) {
                // 如果没有搜索过滤的账户，正常统计收支
                if (trans.getType() == 0) {
                    out += trans.isHasCurrencyCost() ? trans.getCurrencyCost() : trans
                            .getCost();
                } else if (trans.getType() == 1) {
                    in += trans.isHasCurrencyCost() ? trans.getCurrencyCost() : trans
                            .getCost();
                } else {
                    // 转账数据不计算到总览账户中
                }
            } else {
                // 如果搜索过滤了账户，关联账户显示为收入端
                if (trans.getType() == 1
                        || trans.getType() == 2
                        || trans.getType() == 8
                        || trans.getType() == 10) {
                    in += excludeTransferWithCurrency && trans.isHasCurrencyCost() ? trans
                            .getCurrencyCost() : trans.getCost();
                }
                // 如果搜索过滤了账户，转账数据的支出端显示为支出
                if (trans.getType() == 0
                        || trans.getType() == 3
                        || trans.getType() == 9) {
                    out += excludeTransferWithCurrency && trans.isHasCurrencyCost() ? trans
                            .getCurrencyCost() : trans.getCost();
                }
            }
        }
        // Same (payout, income) order as sumAmounts.
        return new Pair<Double, Double>(out, in);
    }

    public static TransactionGroupData groupByDateRange(List<TransactionVo> trans,
                                                        final long startTime,
                                                        final long endTime) {
        // Unfiltered overload: account id 0, so type 2 trades are dropped.
        return groupByDateRangeFiltered(trans, startTime, endTime, 0, false);
    }

    /**
     * Splits the span from startTime to endTime into weeks counted back from endTime's week,
     * numbers them 1 (oldest) to weekCount (newest) and gives each a date-range subtitle. Empty
     * weeks are removed from both the map and the list, and no sortTime is set.
     */
    public static TransactionGroupData groupByDateRangeFiltered(List<TransactionVo> trans,
                                                                final long startTime,
                                                                final long endTime,
                                                                final long accountIdForTransfer,
                                                                final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new LinkedHashMap<String, List<TransactionVo>>();

        List<String> dateTimeRange = new ArrayList<String>();

        int size = trans.size();
        // The calendar starts at endTime and walks backward week by week, keeping endTime's time
        // of day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);

        // Later compared with the day of month of the oldest counted Monday to decide whether a
        // partial first week must be added.
        int startMonthDay = DateUtil.getDayOfMonth(startTime);

        // Calendar numbers Sunday 1 and Monday 2, so this gives days since Monday: Monday 0,
        // Tuesday 1, and Sunday -1, which is mapped to 6.
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (weekIndex == -1) {
            weekIndex = 6;
        }
        // The newest range ends at endTime itself, not at the Sunday of its week.
        long weekEndTime = calendar.getTimeInMillis();
        // 回退到所在周的周一
        calendar.add(Calendar.DAY_OF_MONTH, -weekIndex);
        long beginTime = calendar.getTimeInMillis();

        // The newest range runs from the Monday of endTime's week to endTime's date.
        String timeRangeStr = DateUtil.formatMonthDotDay(new Date(beginTime)) + "-" + DateUtil.formatMonthDotDay(new Date(weekEndTime));

        int weekCount = 0;
        // Each pass records the range prepared for the current Monday, then moves to the previous
        // Monday and prepares its range. It stops at the first Monday not after startTime; because
        // that Monday still has endTime's time of day, startTime's own time of day matters on the
        // start date.
        while (calendar.getTimeInMillis() > startTime) {
            weekCount++;
            dateTimeRange.add(timeRangeStr);

            // One day back is the Sunday that ends the previous week; six more reach its Monday.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            weekEndTime = calendar.getTimeInMillis();

            calendar.add(Calendar.DAY_OF_MONTH, -6);

            beginTime = calendar.getTimeInMillis();
            timeRangeStr = DateUtil.formatMonthDotDay(new Date(beginTime)) + "-" + DateUtil.formatMonthDotDay(new Date(weekEndTime));
        }

        //如果进行到此则判断此时endTime到startTime之间是否满足一整周(7天)
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // Seven days forward return to the oldest Monday that was counted. Example: start on a
        // Thursday and end on the Wednesday of the next week; only endTime's week is counted, this
        // Monday is endTime's Monday, its day differs from the start day, so a range from that
        // Thursday to the Sunday before is added and weekCount becomes 2. If startTime falls on
        // the counted Monday, the days match and nothing is added.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day != startMonthDay) {
            weekCount++;
            // This moves the calendar to startTime itself, so the last range starts on startTime's
            // date, even when that date lies in an earlier month.
            calendar.setTimeInMillis(startTime);
            beginTime = calendar.getTimeInMillis();

            // weekEndTime still holds the Sunday before the oldest counted Monday, so this range
            // covers startTime up to that Sunday.
            String lastTimeRangeStr = DateUtil.formatMonthDotDay(new Date(beginTime)) + "-" + DateUtil.formatMonthDotDay(new Date(weekEndTime));
            dateTimeRange.add(lastTimeRangeStr);
        }

        // Trades are bucketed with the same backward week walk as groupByWeekFiltered, starting at
        // endTime's week with number weekCount.
        long now = DateRangeUtils.getWeekStartMillis(endTime);

        int weekNO = weekCount;
        // Keys are created up front from weekCount down to 1, so the map order matches
        // dateTimeRange, which was filled newest first; the i-th key belongs to index i of
        // dateTimeRange.
        for (int i = weekCount; i > 0; i--) {
            String key = (i) + BaseApplication.application.getString(R.string.trans_common_res_id_434);
            List<TransactionVo> group = new ArrayList<TransactionVo>();
            groups.put(key, group);
        }

        // The input is not sorted here; since now only moves backward, trades must come newest
        // first to reach their own week.
        for (int i = 0; i < size; i++) {
            TransactionVo trans_ = trans.get(i);
            if (excludeTransferWithCurrency
                    || !isTransferExcluded(trans_, accountIdForTransfer)) {
                long time = trans_.getTradeTime();
                while (time < now) {
                    Calendar weekCalendar = Calendar.getInstance();
                    weekCalendar.setTimeInMillis(now);
                    weekCalendar.add(Calendar.DAY_OF_MONTH, -7);
                    now = weekCalendar.getTimeInMillis();

                    weekNO--;
                }
                String key = (weekNO) + BaseApplication.application.getString(R.string.trans_common_res_id_434);
                // Only keys 1 to weekCount exist, so a trade whose number fell to 0 or below is
                // dropped. Trades after the start of endTime's week never step back and go to week
                // weekCount.
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                }
            }
        }

        if (groups.size() > 0) {
            double maxSum = 0;
            // The iterator walks keys in insertion order alongside index i; both sequences have
            // weekCount entries, so the pairing holds.
            Iterator<String> iterator = groups.keySet().iterator();
            for (int i = 0; i < dateTimeRange.size(); i++) {
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    List<TransactionVo> transList = groups.get(key);
                    if (transList.size() == 0) {//如果当前日期对应分组为空则将$key从分组map中移除
                        // Removing through the iterator also removes the empty week from the
                        // returned map, so the map and the list hold the same weeks.
                        iterator.remove();
                    } else {
                        Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                        double payout = p.first;
                        double income = p.second;
                        if (income > maxSum) {
                            maxSum = income;
                        }
                        if (payout > maxSum) {
                            maxSum = payout;
                        }

                        String todayTitleString = DateUtil.formatMonthDotDay(new Date());
                        SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                                key);
                        superTransGroupVo.setTitle(key);
                        // Subtitle is the date range computed for the same position, newest first.
                        superTransGroupVo.setSubTitle(dateTimeRange.get(i));
                        superTransGroupVo.setIncomeSum(income);
                        superTransGroupVo.setPayoutSum(payout);
                        superTransGroupVo.setMaxSum(maxSum);

                        if (isUnfiltered(accountIdForTransfer)) {
                            superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                            superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                        } else {
                            superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                            superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                        }

                        retList.add(superTransGroupVo);
                    }
                }
            }

            int retListSize = retList.size();
            for (int i = 0; i < retListSize; i++) {
                SuperTransGroupVo superTransGroupVo = retList.get(i);
                // Every kept week gets the final maximum over all kept weeks.
                superTransGroupVo.setMaxSum(maxSum);
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByAccount(List<TransactionVo> trans) {
        // Unfiltered overload; note that this grouping never calls isTransferExcluded.
        return groupByAccountFiltered(trans, 0, false);
    }

    /**
     * Groups every trade, transfers included, by account name, with a type 2 trade under its
     * in-account. Totals are computed inline: types 1, 2, 8 and 10 as income and 0, 3 and 9 as
     * payout in both modes, unlike sumAmounts, which counts only types 0 and 1 when unfiltered.
     * Groups are sorted by balance at the end.
     */
    public static TransactionGroupData groupByAccountFiltered(List<TransactionVo> trans,
                                                              final long accountIdForTransfer,
                                                              final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        // HashMap order is arbitrary; the final sort fixes the order of the group list but not of
        // the returned map.
        Map<String, List<TransactionVo>> groups = new HashMap<String, List<TransactionVo>>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                String key;
                if (trans_.getType() == 2) {
                    // 类型2时按转入账户名称分组
                    key = trans_.getAnotherInAccountVo().getName();
                } else {
                    // getAccountVo() is dereferenced for every type except 2.
                    key = trans_.getAccountVo().getName();
                }
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    double income = 0;
                    double payout = 0;
                    for (int i = 0; i < transList.size(); i++) {
                        TransactionVo trans_ = transList.get(i);
                        if (trans_.getType() == 1
                                || trans_.getType() == 2
                                || trans_.getType() == 8
                                || trans_.getType() == 10) {
                            // Currency cost is chosen when the trade has one and either the flag
                            // is set or no account filter is active. Example with account id 0:
                            // cost 100 and currency cost 15 add 15.
                            income += (excludeTransferWithCurrency && trans_.isHasCurrencyCost())
                                    || (accountIdForTransfer == 0 && trans_.isHasCurrencyCost()) ? trans_
                                    .getCurrencyCost() : trans_.getCost();
                        } else if (trans_.getType() == 0
                                || trans_.getType() == 3
                                || trans_.getType() == 9) {
                            payout += (excludeTransferWithCurrency && trans_
                                    .isHasCurrencyCost())
                                    || (accountIdForTransfer == 0 && trans_
                                    .isHasCurrencyCost()) ? trans_.getCurrencyCost()
                                    : trans_.getCost();
                        }
                    }

                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    // Always the filtered label pair, whatever accountIdForTransfer is.
                    superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                    superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    // Final shared maxSum, applied before sorting so that every group carries it
                    // whatever its position.
                    superTransGroupVo.setMaxSum(maxSum);
                }
                // 结余为正的排在前面，同号时按收支差值绝对值降序
                Collections.sort(retList, new SuperTransGroupComparator());
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    /**
     * Drops type 2 trades, keys by the account book name read from the public accountBookVo field
     * and totals with unfiltered sumAmounts. Unlike the other groupings it sets no maxSum or
     * sortTime and does not sort, so groups follow first-seen order.
     */
    public static TransactionGroupData groupByAccountBook(List<TransactionVo> trans) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new LinkedHashMap<String, List<TransactionVo>>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                // With account id 0 only type 2 trades are excluded.
                if (isTransferExcluded(trans_, 0)) {
                    continue;
                }
                String key = trans_.accountBookVo.getAccountBookName();
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    // Unfiltered totals: only types 0 and 1 count, with currency cost whenever
                    // present.
                    Pair<Double, Double> p = sumAmounts(transList, 0, false);
                    double payout = p.first;
                    double income = p.second;
                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);

                    superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                    superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));

                    retList.add(superTransGroupVo);
                }
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByChildCategory(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByChildCategoryFiltered(trans, 0, false);
    }

    /**
     * Groups trades by their own category name, with the sums and order of the parent category
     * grouping.
     */
    public static TransactionGroupData groupByChildCategoryFiltered(List<TransactionVo> trans,
                                                                    final long accountIdForTransfer,
                                                                    final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();
        List<SuperTransGroupVo> retList = new ArrayList<>();
        // HashMap order is arbitrary; the final sort sets the order of the group list.
        Map<String, List<TransactionVo>> groups = new HashMap<>();
        for (TransactionVo trans_ : trans) {
            if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                continue;
            }
            // getCategoryVo() is dereferenced; TextUtils.isEmpty treats a null name like an empty
            // one, so both fall back to a resource string.
            String key = trans_.getCategoryVo().getName();
            if (TextUtils.isEmpty(key)) {
                key = BaseApplication.application.getString(R.string.trans_common_res_id_411);
            }
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<TransactionVo>());
            }
            groups.get(key).add(trans_);
        }
        for (String key : groups.keySet()) {
            // Totals come from sumAmounts, so in filtered mode types 2, 3, 8, 9 and 10 count too,
            // unlike the inline totals of the parent grouping.
            Pair<Double, Double> p = sumAmounts(groups.get(key), accountIdForTransfer, excludeTransferWithCurrency);
            SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(key);
            superTransGroupVo.setTitle(key);
            superTransGroupVo.setIncomeSum(p.second);
            superTransGroupVo.setPayoutSum(p.first);
            // Ties count as payout: a group with income 40 and payout 40 sorts among payout
            // groups.
            superTransGroupVo.setIsPayout(p.first >= p.second);
            // Income is clamped at 0 before the comparison, and each group keeps its own maxSum
            // instead of a shared one. Example: income 30 and payout 90 give 90.
            superTransGroupVo.setMaxSum(Math.max(Math.max(p.second, 0), p.first));
            superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
            superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
            retList.add(superTransGroupVo);
        }
        // Income groups come first by income descending, then payout groups by payout descending.
        Collections.sort(retList, new CategorySuperTransGroupComparator());
        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);
        return transactionGroupData;
    }

    public static TransactionGroupData groupByParentCategory(List<TransactionVo> trans,
                                                             Map<Long, String> parentMap) {
        // Keys from parentMap with no account filter and flag false.
        return groupByParentCategoryExt(trans, parentMap, 0, false, false);
    }

    public static TransactionGroupData groupByParentCategoryFiltered(List<TransactionVo> trans,
                                                                     Map<Long, String> parentMap,
                                                                     final long accountIdForTransfer,
                                                                     final boolean excludeTransferWithCurrency) {
        // Keys from parentMap rather than from the category's parentName field.
        return groupByParentCategoryExt(trans, parentMap, accountIdForTransfer, excludeTransferWithCurrency, false);
    }

    /**
     * Keys each trade by its category's parentName field or by the parent id looked up in
     * parentMap. Only types 0 and 1 are totalled, so other types that pass the filter stay in the
     * map but add nothing. maxSum is per group, and groups are sorted with
     * CategorySuperTransGroupComparator.
     */
    public static TransactionGroupData groupByParentCategoryExt(List<TransactionVo> trans,
                                                                Map<Long, String> parentMap,
                                                                final long accountIdForTransfer,
                                                                final boolean excludeTransferWithCurrency,
                                                                final boolean useCategoryParentVoName) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<>();
        Map<String, List<TransactionVo>> groups = new HashMap<>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }
                CategoryVo categoryVo = trans_.getCategoryVo();
                String key;
                // With the flag set there is no empty-name fallback, so a null or empty parentName
                // is used as the key as it stands.
                if (useCategoryParentVoName) {
                    // 使用分类对应的父节点名称
                    key = categoryVo.parentName;
                } else {
                    // A parent id missing from parentMap, or mapped to an empty name, falls back
                    // to the resource string below.
                    key = parentMap.get(categoryVo.getParentId());
                    if (TextUtils.isEmpty(key)) {
                        key = BaseApplication.application.getString(R.string.trans_common_res_id_411);
                    }
                }
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    double income = 0;
                    double payout = 0;
                    // isPayout ends as the kind of the last type 0 or 1 trade in the group's list:
                    // payout then income gives false, income then payout gives true, and a group
                    // with neither stays true.
                    boolean isPayout = true;
                    for (int i = 0; i < transList.size(); i++) {
                        TransactionVo trans_ = transList.get(i);
                        if (trans_.getType() == 1) {

                            if (isPayout) {
                                isPayout = false;
                            }
                            // Same currency-cost rule as groupByAccountFiltered: currency cost
                            // when present and either the flag is set or the account id is 0.
                            income += (excludeTransferWithCurrency && trans_
                                    .isHasCurrencyCost())
                                    || (accountIdForTransfer == 0 && trans_
                                    .isHasCurrencyCost()) ? trans_.getCurrencyCost()
                                    : trans_.getCost();
                        } else if (trans_.getType() == 0) {

                            if (!isPayout) {
                                isPayout = true;
                            }
                            payout += (excludeTransferWithCurrency && trans_
                                    .isHasCurrencyCost())
                                    || (accountIdForTransfer == 0 && trans_
                                    .isHasCurrencyCost()) ? trans_.getCurrencyCost()
                                    : trans_.getCost();
                        }
                    }

                    // Negative income is clamped to 0 before comparing with payout. Example:
                    // income 30 and payout 90 give 90; this value is not shared with other groups.
                    double maxSum = (income > 0 ? income : 0);
                    if (payout > maxSum) {
                        maxSum = payout;
                    }

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setIsPayout(isPayout);
                    superTransGroupVo.setMaxSum(maxSum);

                    superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                    superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));

                    retList.add(superTransGroupVo);
                }
                // 收入分组在前，各自按金额降序排序
                Collections.sort(retList, new CategorySuperTransGroupComparator());
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByCorporation(List<TransactionVo> trans,
                                                          List<CorporationVo> allCorporationList) {
        // Unfiltered overload; allCorporationList is passed through unchanged.
        return groupByCorporationFiltered(trans, allCorporationList, 0, false);
    }

    /**
     * A null trade list returns empty data. Otherwise trades are keyed by corporation name, an
     * empty group is added for each named corporation in allCorporationList that has no trades,
     * totals come from sumAmounts and groups are sorted by balance. An empty trade list still
     * yields one empty group per named corporation.
     */
    public static TransactionGroupData groupByCorporationFiltered(List<TransactionVo> trans,
                                                                  List<CorporationVo> allCorporationList,
                                                                  final long accountIdForTransfer,
                                                                  final boolean excludeTransferWithCurrency) {

        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new HashMap<String, List<TransactionVo>>();

        if (trans != null) {
            int size = trans.size();
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }
                // getCorporationVo() is dereferenced; an empty or null name uses a resource string
                // as the key.
                String key = trans_.getCorporationVo().getName();
                if (TextUtils.isEmpty(key)) {
                    key = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_168);
                }

                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            // 添加所有商家到map
            if (allCorporationList != null) {
                for (CorporationVo corp : allCorporationList) {
                    String key = corp.getName();
                    // Corporations with empty names are skipped, and keys that already exist keep
                    // their trades.
                    if (!TextUtils.isEmpty(key) && !groups.containsKey(key)) {
                        // These groups total (0, 0), so their balance is 0 and the comparator
                        // places them after every nonzero balance.
                        groups.put(key, new ArrayList<TransactionVo>(0));
                    }
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    // Totals and labels follow the same rules as the weekly grouping; only the key
                    // and the final sort differ.
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
                // 结余为正的排在前面，同号时按收支差值绝对值降序
                Collections.sort(retList, new SuperTransGroupComparator());
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByCounterparty(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByCounterpartyFiltered(trans, 0, false);
    }

    /**
     * Same flow as groupByCorporationFiltered without the added empty groups: trades are keyed by
     * the name of getMemberVo(), with a resource fallback for empty names, and sorted by balance.
     */
    public static TransactionGroupData groupByCounterpartyFiltered(List<TransactionVo> trans,
                                                                   final long accountIdForTransfer,
                                                                   final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new HashMap<String, List<TransactionVo>>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }
                // getMemberVo() is dereferenced for every trade that passes the filter.
                String key = trans_.getMemberVo().getName();
                if (TextUtils.isEmpty(key)) {
                    key = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_236);
                }

                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
                // 结余为正的排在前面，同号时按收支差值绝对值降序
                Collections.sort(retList, new SuperTransGroupComparator());
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByMember(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByMemberFiltered(trans, 0, false);
    }

    /**
     * Same flow as groupByCounterpartyFiltered, but trades are keyed by the name of
     * getProjectVo(), with its own resource fallback for empty names.
     */
    public static TransactionGroupData groupByMemberFiltered(List<TransactionVo> trans,
                                                             final long accountIdForTransfer,
                                                             final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new HashMap<String, List<TransactionVo>>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }
                // getProjectVo() is dereferenced for every trade that passes the filter.
                String key = trans_.getProjectVo().getName();
                if (TextUtils.isEmpty(key)) {
                    key = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_267);
                }

                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
                // 结余为正的排在前面，同号时按收支差值绝对值降序
                Collections.sort(retList, new SuperTransGroupComparator());
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByCategoryWithMap(List<TransactionVo> trans,
                                                              Map<Long, String> parentMap) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByCategoryWithMapFiltered(trans, parentMap, 0, false);
    }

    /**
     * Same totals, isPayout rule, per-group maxSum and sort as groupByParentCategoryExt, but the
     * key falls back in two steps instead of one.
     */
    public static TransactionGroupData groupByCategoryWithMapFiltered(List<TransactionVo> trans,
                                                                      Map<Long, String> parentMap,
                                                                      final long accountIdForTransfer,
                                                                      final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new HashMap<String, List<TransactionVo>>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }
                CategoryVo categoryVo = trans_.getCategoryVo();
                // parentMap comes first, then the category's own parentName, then the resource
                // string. Example: a parent id missing from the map but a set parentName keys the
                // trade by parentName.
                String key = parentMap.get(categoryVo.getParentId());

                if (TextUtils.isEmpty(key)) {
                    key = categoryVo.parentName;
                }
                if (TextUtils.isEmpty(key)) {
                    key = BaseApplication.application.getString(R.string.trans_common_res_id_411);
                }
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    double income = 0;
                    double payout = 0;
                    // Ends as the kind of the last type 0 or 1 trade in the list, and stays true
                    // if there is none.
                    boolean isPayout = true;
                    for (int i = 0; i < transList.size(); i++) {
                        TransactionVo trans_ = transList.get(i);
                        if (trans_.getType() == 1) {

                            if (isPayout) {
                                isPayout = false;
                            }
                            income += (excludeTransferWithCurrency && trans_
                                    .isHasCurrencyCost())
                                    || (accountIdForTransfer == 0 && trans_
                                    .isHasCurrencyCost()) ? trans_.getCurrencyCost()
                                    : trans_.getCost();
                        } else if (trans_.getType() == 0) {

                            if (!isPayout) {
                                isPayout = true;
                            }
                            payout += (excludeTransferWithCurrency && trans_
                                    .isHasCurrencyCost())
                                    || (accountIdForTransfer == 0 && trans_
                                    .isHasCurrencyCost()) ? trans_.getCurrencyCost()
                                    : trans_.getCost();
                        }
                    }

                    // Per-group scale with negative income clamped at 0, not shared between
                    // groups.
                    double maxSum = (income > 0 ? income : 0);
                    if (payout > maxSum) {
                        maxSum = payout;
                    }

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setIsPayout(isPayout);
                    superTransGroupVo.setMaxSum(maxSum);

                    superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                    superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));

                    retList.add(superTransGroupVo);
                }
                // 收入分组在前，各自按金额降序排序
                Collections.sort(retList, new CategorySuperTransGroupComparator());
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByDay(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByDayFiltered(trans, 0, false);
    }

    /**
     * One group per calendar day in first-seen order. The title is the day number, the subtitle
     * the month and year, and sortTime the first trade time seen for the day.
     */
    public static TransactionGroupData groupByDayFiltered(List<TransactionVo> trans,
                                                          final long accountIdForTransfer,
                                                          final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new LinkedHashMap<String, List<TransactionVo>>();
        Map<String, Long> sortTimeMaps = new HashMap<>();

        int size = trans.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);

                if (!excludeTransferWithCurrency
                        && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(trans_.getTradeTime());
                // The key is "year-month-day" with a zero-based month and no padding, e.g. the 5th
                // of March gives "<year>-2-5"; the split further down depends on exactly this
                // shape.
                String key = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-"
                        + cal.get(Calendar.DAY_OF_MONTH);
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                    // sortTime is the full trade time of the first trade seen for that day, not
                    // the start of the day.
                    sortTimeMaps.put(key, trans_.getTradeTime());
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }
                    String[] temp = key.split("-");
                    // The month goes back to 1-based and is padded to two digits: index 2 becomes
                    // "03/<year>" and index 10 becomes "11/<year>".
                    int month = Integer.parseInt(temp[1]) + 1;
                    String subTitle;
                    if (month < 10) {
                        subTitle = "0" + month + "/" + temp[0];
                    } else {
                        subTitle = month + "/" + temp[0];
                    }
                    // Title is the unpadded day number followed by a resource suffix.
                    String title = temp[2] + BaseApplication.application.getString(R.string.trans_common_res_id_369);
                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(title);
                    superTransGroupVo.setSubTitle(subTitle);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }
                    superTransGroupVo.setSortTime(sortTimeMaps.get(key) == null ? 0 : sortTimeMaps.get(key));

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByHour(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByHourFiltered(trans, 0, false);
    }

    /**
     * Groups trades by the hour of day alone, across all dates; hours without trades get no group.
     */
    public static TransactionGroupData groupByHourFiltered(List<TransactionVo> trans,
                                                           final long accountIdForTransfer,
                                                           final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new HashMap<String, List<TransactionVo>>();

        int size = trans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(trans_.getTradeTime());
                // Key is the 24-hour clock hour from 0 to 23 in the default time zone.
                String key = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                if (groups.containsKey(key)) {
                    List<TransactionVo> group = groups.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groups.put(key, group);
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                // Walking hours 23 down to 0 fixes the list order from the latest hour to the
                // earliest, whatever the HashMap order is.
                for (int i = 23; i >= 0; i--) {
                    String key = String.valueOf(i);
                    List<TransactionVo> transList = groups.get(key);
                    if (transList != null) {
                        // 按小时为单位分组
                        Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                        double payout = p.first;
                        double income = p.second;
                        if (income > maxSum) {
                            maxSum = income;
                        }
                        if (payout > maxSum) {
                            maxSum = payout;
                        }

                        // Example: hour 9 gives the title "10" unit "-9" unit, with the unit read
                        // from this resource.
                        String timeUnitStr = BaseApplication.application.getString(R.string.trans_common_res_id_435);
                        SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                                key);
                        // 标题显示为“i+1时-i时”
                        superTransGroupVo.setTitle(i + 1 + timeUnitStr
                                + "-" + i + timeUnitStr);
                        superTransGroupVo.setIncomeSum(income);
                        superTransGroupVo.setPayoutSum(payout);
                        superTransGroupVo.setMaxSum(maxSum);

                        if (isUnfiltered(accountIdForTransfer)) {
                            superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                            superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                        } else {
                            superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                            superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                        }
                        // sortTime is the hour number itself.
                        superTransGroupVo.setSortTime(i);
                        retList.add(superTransGroupVo);
                    }
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByPeriod(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByPeriodFiltered(trans, 0, false);
    }

    /**
     * Groups by month period from formatPeriodKey, which honours the configured month start day.
     * Besides the map and list it returns groupsByKey, a map from each key to its group.
     */
    public static TransactionGroupData groupByPeriodFiltered(List<TransactionVo> trans,
                                                             final long accountIdForTransfer,
                                                             final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> groupList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groupTransMaps = new LinkedHashMap<String, List<TransactionVo>>();
        Map<String, Long> sortTimeMaps = new HashMap<>();
        // groupMaps is filled in the same order as groupList and holds the same objects.
        Map<String, SuperTransGroupVo> groupMaps = new LinkedHashMap<>();

        int size = trans.size();
        if (size > 0) {

            int day = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();

            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (!excludeTransferWithCurrency
                        && isTransferExcluded(trans_, accountIdForTransfer)) {
                    continue;
                }
                // Example with start day 10: trades on the 4th and on the 20th of a month land in
                // different periods.
                String key = formatPeriodKey(day, trans_.getTradeTime());
                if (groupTransMaps.containsKey(key)) {
                    List<TransactionVo> group = groupTransMaps.get(key);
                    group.add(trans_);
                } else {
                    List<TransactionVo> group = new ArrayList<TransactionVo>();
                    group.add(trans_);
                    groupTransMaps.put(key, group);
                    // sortTime is the trade time of the first trade seen in the period.
                    sortTimeMaps.put(key, trans_.getTradeTime());
                }
            }

            if (groupTransMaps.size() > 0) {
                double maxSum = 0;
                for (String key : groupTransMaps.keySet()) {
                    List<TransactionVo> transList = groupTransMaps.get(key);
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    double income = p.second;
                    if (income > maxSum) {
                        maxSum = income;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }
                    String title;
                    String[] temp = key.split("-");
                    int year = Integer.parseInt(temp[0]);
                    // The key holds a zero-based month; for key "<year>-11" the title is 12 with
                    // the month suffix and the subtitle is the year with the year suffix.
                    int month = Integer.parseInt(temp[1]);
                    //标题显示为月，副标题显示为年
                    title = (month + 1) + BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132);
                    String subTitle = year + BaseApplication.application.getString(R.string.trans_common_res_id_197);
                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(key);
                    superTransGroupVo.setTitle(title);
                    superTransGroupVo.setSubTitle(subTitle);
                    superTransGroupVo.setIncomeSum(income);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }
                    superTransGroupVo.setSortTime(sortTimeMaps.get(key) == null ? 0 : sortTimeMaps.get(key));

                    groupList.add(superTransGroupVo);
                    // Because the same object sits in both collections, the maxSum update below
                    // reaches groupMaps too.
                    groupMaps.put(superTransGroupVo.getKey(), superTransGroupVo);
                }

                int retListSize = groupList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = groupList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
            }
        }

        transactionGroupData.setTransactionsByKey(groupTransMaps);
        transactionGroupData.setGroups(groupList);
        transactionGroupData.setGroupsByKey(groupMaps);

        return transactionGroupData;
    }

    public static TransactionGroupData groupByQuarter(List<TransactionVo> trans) {
        // Unfiltered overload: account id 0 and flag false.
        return groupByQuarterFiltered(trans, 0, false);
    }

    /**
     * Quarter counterpart of groupByWeekFiltered: quarters are numbered from 1 at the earliest up
     * to the latest, using three-month steps and a different key suffix.
     */
    public static TransactionGroupData groupByQuarterFiltered(List<TransactionVo> trans,
                                                              final long accountIdForTransfer,
                                                              final boolean excludeTransferWithCurrency) {
        TransactionGroupData transactionGroupData = new TransactionGroupData();

        List<SuperTransGroupVo> retList = new ArrayList<SuperTransGroupVo>();
        Map<String, List<TransactionVo>> groups = new LinkedHashMap<String, List<TransactionVo>>();
        Map<String, Integer> sortTimeMaps = new HashMap<String, Integer>();

        int size = trans.size();
        if (size > 0) {
            // Sorts the caller's list in place; get(0) is treated as the latest trade.
            Collections.sort(trans);

            long now = DateRangeUtils.getQuarterStartMillis(trans.get(0)
                    .getTradeTime());
            long beginTime = DateRangeUtils.getQuarterStartMillis(trans.get(size - 1)
                    .getTradeTime());
            int quarterNo = 0;
            // Example: quarter starts six months apart give steps Q-6, Q-3 and Q before passing Q,
            // so quarterNo ends at 3.
            while (beginTime <= now) {
                quarterNo++;
                Calendar quarterCalendar = Calendar.getInstance();
                quarterCalendar.setTimeInMillis(beginTime);
                // Calendar.add on months moves three calendar months, whatever their lengths.
                quarterCalendar.add(Calendar.MONTH, 3);
                beginTime = quarterCalendar.getTimeInMillis();
            }

            for (int i = 0; i < size; i++) {
                TransactionVo trans_ = trans.get(i);
                if (excludeTransferWithCurrency
                        || !isTransferExcluded(trans_, accountIdForTransfer)) {
                    long time = trans_.getTradeTime();

                    // Same backward walk as the weekly grouping: now only moves back, so trades
                    // must come newest first to land in their own quarter.
                    while (time < now) {
                        Calendar quarterCalendar = Calendar.getInstance();
                        quarterCalendar.setTimeInMillis(now);
                        quarterCalendar.add(Calendar.MONTH, -3);
                        now = quarterCalendar.getTimeInMillis();

                        quarterNo--;
                    }
                    // Same prefix resource as the weekly key with a different suffix, so week and
                    // quarter keys do not collide.
                    String key = BaseApplication.application.getString(R.string.trans_common_res_id_432) + quarterNo + BaseApplication.application.getString(R.string.trans_common_res_id_433);
                    if (groups.containsKey(key)) {
                        List<TransactionVo> group = groups.get(key);
                        group.add(trans_);
                    } else {
                        List<TransactionVo> group = new ArrayList<TransactionVo>();
                        group.add(trans_);
                        groups.put(key, group);
                        sortTimeMaps.put(key, quarterNo);
                    }
                }
            }

            if (groups.size() > 0) {
                double maxSum = 0;
                for (String key : groups.keySet()) {
                    List<TransactionVo> transList = groups.get(key);
                    Pair<Double, Double> p = sumAmounts(transList, accountIdForTransfer, excludeTransferWithCurrency);
                    double payout = p.first;
                    // out holds p.second, the income total, and is passed to setIncomeSum.
                    double out = p.second;
                    if (out > maxSum) {
                        maxSum = out;
                    }
                    if (payout > maxSum) {
                        maxSum = payout;
                    }
                    int sortTime = sortTimeMaps.get(key) == null ? 0 : sortTimeMaps.get(key);

                    SuperTransGroupVo superTransGroupVo = new SuperTransGroupVo(
                            key);
                    superTransGroupVo.setTitle(key);
                    superTransGroupVo.setIncomeSum(out);
                    superTransGroupVo.setPayoutSum(payout);
                    superTransGroupVo.setMaxSum(maxSum);

                    if (isUnfiltered(accountIdForTransfer)) {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_457));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_458));
                    } else {
                        superTransGroupVo.setIncomeLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_192));
                        superTransGroupVo.setPayoutLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_193));
                    }
                    superTransGroupVo.setSortTime(sortTime);

                    retList.add(superTransGroupVo);
                }

                int retListSize = retList.size();
                for (int i = 0; i < retListSize; i++) {
                    SuperTransGroupVo superTransGroupVo = retList.get(i);
                    superTransGroupVo.setMaxSum(maxSum);
                }
            }
        }

        transactionGroupData.setTransactionsByKey(groups);
        transactionGroupData.setGroups(retList);

        return transactionGroupData;
    }

    /**
     * Orders groups by balance, income minus payout: positive before negative, and within one sign
     * larger absolute balances first. Example: balances 50, -200 and 120 sort as 120, 50, -200.
     */
    public static class SuperTransGroupComparator implements
            Comparator<SuperTransGroupVo>, Serializable {
        /**
         * Private constructor: only the enclosing TransFilterUtil can create instances.
         */
        private SuperTransGroupComparator() {
        }

        @Override
        public int compare(SuperTransGroupVo lhs,
                           SuperTransGroupVo rhs) {
            double ld = lhs.getIncomeSum() - lhs.getPayoutSum();
            double rd = rhs.getIncomeSum() - rhs.getPayoutSum();

            // A balance of exactly 0 counts as both signs, so it is compared by absolute value
            // with everything and lands after any nonzero balance of either sign.
            if ((ld >= 0 && rd >= 0) || (ld <= 0 && rd <= 0)) {
                if (Math.abs(ld) < Math.abs(rd)) {
                    return 1;
                } else if (Math.abs(ld) > Math.abs(rd)) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                // Opposite strict signs: the positive balance always comes first.
                if (ld > 0 && rd < 0) {
                    return -1;
                } else if (ld < 0 && rd > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Orders by isPayout: income groups first by income descending, then payout groups by payout
     * descending. Example: income groups 300 and 500 and payout groups 80 and 20 sort as 500, 300,
     * 80, 20.
     */
    public static class CategorySuperTransGroupComparator implements
            Comparator<SuperTransGroupVo>, Serializable {
        /**
         * Private constructor: only the enclosing TransFilterUtil can create instances.
         */
        private CategorySuperTransGroupComparator() {
        }

        @Override
        public int compare(SuperTransGroupVo lhs,
                           SuperTransGroupVo rhs) {

            boolean isLPayout = lhs.isPayout();
            boolean isRPayout = rhs.isPayout();

            if (isLPayout && isRPayout) {
                // 按支出降序排序
                double lPayout = lhs.getPayoutSum();
                double rPayout = rhs.getPayoutSum();
                if (lPayout > rPayout) {
                    return -1;
                } else if (lPayout < rPayout) {
                    return 1;
                }
            } else {
                // 收入显示在支出前面
                if (isLPayout) {
                    return 1;
                } else if (isRPayout) {
                    return -1;
                } else {
                    // 按照收入大小排序
                    double lIncome = lhs.getIncomeSum();
                    double rIncome = rhs.getIncomeSum();
                    if (lIncome > rIncome) {
                        return -1;
                    } else if (lIncome < rIncome) {
                        return 1;
                    }
                }
            }
            // Reached for equal payout or equal income totals; since Collections.sort is stable,
            // such groups keep their earlier order.
            return 0;
        }
    }
}
