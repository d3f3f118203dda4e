/*
 * Turns a list of transactions into summary figures and per-period chart series. computeStats and
 * computeStat pick a metric by a (type, op) pair, filter transactions by their type code, by
 * isIncomeType or by isNormalAccount, and add amountOf each one into a StatResult. buildPeriodData
 * lays out eight date ranges ending at the current time, then accumulate fills each range's ratio
 * with the same kinds of metric: a running total over every range that ends on or after a trade,
 * or a per-range sum, count, maximum or minimum. formatAmounts runs last, copying each ratio into
 * the range's amount, and the ranges are returned inside a FilterConfig.
 */
package unnamed;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TransactionChartBuilder {

    /**
     * Result of one metric: value holds sums, extremes or balances, while count holds tallies.
     */
    public static class StatResult {
        public double value;
        /**
         * Filled only by the counting branches (type 3); every other branch leaves it at 0.
         */
        public int count;
        /**
         * Defaults to true; computeStat clears it only in the type 3 branch, where the answer is
         * in count rather than value.
         */
        public boolean flag = true;
        /**
         * Starts empty so callers and toString see non-null text; computeStat overwrites it with
         * the catalog label.
         */
        public String description = "";

        @Override
        public String toString() {
            // Debug text only; the printed keys differ from the field names (number for value, des
            // for description).
            return "Data{" +
                    "number=" + this.value +
                    ", count=" + this.count +
                    ", flag=" + this.flag +
                    ", des='" + this.description + '\'' +
                    '}';
        }
    }

    /**
     * params is read as three (type, op) pairs at indexes 0-1, 2-3 and 4-5, so it needs at least
     * six entries or an ArrayIndexOutOfBoundsException is thrown; each of the three results scans
     * the whole source list on its own.
     */
    public static StatResult[] computeStats(List<TransactionVo> source, int[] params) {
        StatResult[] tTBResultArr = new StatResult[3];
        tTBResultArr[0] = computeStat(params[0], params[1], source);
        tTBResultArr[1] = computeStat(params[2], params[3], source);
        tTBResultArr[2] = computeStat(params[4], params[5], source);
        return tTBResultArr;
    }

    /**
     * Returns one metric chosen by type (outer switch) and op (inner choice); an unknown type or
     * op leaves value and count at 0 with only the label filled in, and amounts are read through
     * amountOf so currency-cost transactions use their converted figure.
     */
    public static StatResult computeStat(int type, int op, List<TransactionVo> source) {
        int size2 = 0;
        StatResult StatResult = new StatResult();
        // The label is looked up before the switch, so every result carries it except type 5 op 1,
        // which blanks it again.
        StatResult.description = DataItemCatalog.findItemOrDefault(type, op, DataItemCatalog.getItems()).getLabel();
        // Second running sum, used by the branches that must keep two totals apart before
        // combining them.
        double num = 0.0d;
        double num2;
        switch (type) {
            // Type 1 works over the whole list regardless of account: op 1 is type-1 total minus
            // type-0 total, ops 2 and 3 sum one raw type code, and ops 4 to 6 use isIncomeType
            // instead of the raw code.
            case 1:
                num2 = 0.0d;
                switch (op) {
                    case 1:
                        // Example: amounts 200 (type 1), 50 (type 0) and 30 (type 2) give num2 =
                        // 200, num = 50 and value 150, with other codes ignored; value is
                        // rewritten on every iteration, so an empty list leaves it at 0.
                        for (TransactionVo transactionVo : source) {
                            if (transactionVo.getType() == 1) {
                                num2 += amountOf(transactionVo);
                            } else if (transactionVo.getType() == 0) {
                                num += amountOf(transactionVo);
                            }
                            StatResult.value = num2 - num;
                        }
                        break;
                    // Ops 2 and 3 add raw type-0 or type-1 amounts straight into value.
                    case 2:
                        for (TransactionVo transactionVo2 : source) {
                            if (transactionVo2.getType() == 0) {
                                StatResult.value += amountOf(transactionVo2);
                            }
                        }
                        break;
                    case 3:
                        for (TransactionVo transactionVo3 : source) {
                            if (transactionVo3.getType() == 1) {
                                StatResult.value += amountOf(transactionVo3);
                            }
                        }
                        break;
                    case 4:
                        // Net balance over every transaction: isIncomeType amounts add and the
                        // rest (codes 0, 3, 9 and 1000) subtract. Example: 200 of type 1, 50 of
                        // type 0 and 30 of type 2 give 180, because unlike op 1 the type-2 amount
                        // is added here.
                        for (TransactionVo transactionVo4 : source) {
                            if (isIncomeType(transactionVo4.getType())) {
                                num2 += amountOf(transactionVo4);
                            } else {
                                num2 -= amountOf(transactionVo4);
                            }
                        }
                        StatResult.value = num2;
                        break;
                    // Sums only isIncomeType transactions, so type 2 amounts are included, unlike
                    // op 3.
                    case 5:
                        for (TransactionVo transactionVo5 : source) {
                            if (isIncomeType(transactionVo5.getType())) {
                                num2 += amountOf(transactionVo5);
                            }
                        }
                        StatResult.value = num2;
                        break;
                    // Sums only the transactions isIncomeType rejects, that is codes 0, 3, 9 and
                    // 1000.
                    case 6:
                        for (TransactionVo transactionVo6 : source) {
                            if (!isIncomeType(transactionVo6.getType())) {
                                num2 += amountOf(transactionVo6);
                            }
                        }
                        StatResult.value = num2;
                        break;
                }
                break;
            // Type 2 splits transactions by account group through isNormalAccount, which compares
            // the parent group id with 12.
            case 2:
                // Keeps two signed balances, num3 for normal groups and num for the rest, each
                // adding isIncomeType amounts and subtracting others; the final subtraction of the
                // negated num equals num3 + num. Example: +100 in a normal group and -40 elsewhere
                // give 100 - 40 = 60.
                if (op == 1) {
                    double num3 = 0.0d;
                    for (TransactionVo transactionVo7 : source) {
                        // An exception while reading one transaction's account or group is logged
                        // and the loop moves on to the next transaction, so one bad record does
                        // not abort the total.
                        try {
                            if (isNormalAccount(transactionVo7.getAccountVo().getAccountGroupVo())) {
                                if (isIncomeType(transactionVo7.getType())) {
                                    num3 += amountOf(transactionVo7);
                                } else {
                                    num3 -= amountOf(transactionVo7);
                                }
                            } else if (isIncomeType(transactionVo7.getType())) {
                                num += amountOf(transactionVo7);
                            } else {
                                num -= amountOf(transactionVo7);
                            }
                        } catch (Exception e) {
                            LogHelper.logCaught("流水", "trans", "TopBoardData", e);
                        }
                    }
                    StatResult.value = num3 - (-num);
                } else if (op == 2) {
                    for (TransactionVo transactionVo8 : source) {
                        try {
                            // Type 2 transactions are classified by the group of
                            // getAnotherInAccountVo, every other type by the group of
                            // getAccountVo.
                            AccountGroupVo accountGroupVo = transactionVo8.getType() == 2 ? transactionVo8.getAnotherInAccountVo().getAccountGroupVo() : transactionVo8.getAccountVo().getAccountGroupVo();
                            // Only groups whose parent id is 12 count for op 2.
                            if (!isNormalAccount(accountGroupVo)) {
                                if (isIncomeType(transactionVo8.getType())) {
                                    StatResult.value += amountOf(transactionVo8);
                                } else {
                                    StatResult.value -= amountOf(transactionVo8);
                                }
                            }
                        } catch (Exception e2) {
                            LogHelper.logCaught("流水", "trans", "TopBoardData", e2);
                        }
                    }
                    // The sign is flipped after the loop: 100 added and 30 subtracted give 70,
                    // returned as -70.
                    StatResult.value = -StatResult.value;
                } else if (op == 3) {
                    for (TransactionVo transactionVo9 : source) {
                        try {
                            AccountGroupVo accountGroupVo2 = transactionVo9.getType() == 2 ? transactionVo9.getAnotherInAccountVo().getAccountGroupVo() : transactionVo9.getAccountVo().getAccountGroupVo();
                            // Op 3 mirrors op 2 over normal groups and keeps the sum's own sign.
                            if (isNormalAccount(accountGroupVo2)) {
                                if (isIncomeType(transactionVo9.getType())) {
                                    StatResult.value += amountOf(transactionVo9);
                                } else {
                                    StatResult.value -= amountOf(transactionVo9);
                                }
                            }
                        } catch (Exception e3) {
                            LogHelper.logCaught("流水", "trans", "TopBoardData", e3);
                        }
                    }
                }
                break;
            // Type 3 counts transactions instead of summing amounts, so value stays 0; clearing
            // flag matches buildPeriodData disabling its config for group 3.
            case 3:
                StatResult.flag = false;
                if (op == 1) {
                    // Op 1 counts every transaction whose type is not 2, while ops 2 and 3 count
                    // type 1 and type 0. Example: codes 0, 1, 2, 1 give 3, 2 and 1.
                    while (size2 < source.size()) {
                        if (source.get(size2).getType() != 2) {
                            StatResult.count++;
                        }
                        size2 = size2 + 1;
                    }
                } else if (op == 2) {
                    for (TransactionVo transactionVo10 : source) {
                        if (transactionVo10.getType() == 1) {
                            StatResult.count++;
                        }
                    }
                } else if (op == 3) {
                    for (TransactionVo transactionVo11 : source) {
                        if (transactionVo11.getType() == 0) {
                            StatResult.count++;
                        }
                    }
                }
                break;
            // Type 4 keeps the single largest or smallest amount of one code: op 1 max of type 0,
            // op 2 min of type 0, op 3 max of type 1, op 4 min of type 1.
            case 4:
                if (op == 1) {
                    // Double.MIN_VALUE is the smallest positive double, so only a larger positive
                    // amount replaces it; a value still equal to it after the loop is reported as
                    // 0.
                    StatResult.value = Double.MIN_VALUE;
                    for (TransactionVo transactionVo12 : source) {
                        if (transactionVo12.getType() == 0 && amountOf(transactionVo12) > StatResult.value) {
                            StatResult.value = amountOf(transactionVo12);
                        }
                    }
                    if (StatResult.value == Double.MIN_VALUE) {
                        StatResult.value = 0.0d;
                    }
                } else if (op == 2) {
                    // Starting at Double.MAX_VALUE lets the first smaller type-0 amount take over;
                    // an untouched sentinel means nothing matched and becomes 0.
                    StatResult.value = Double.MAX_VALUE;
                    for (TransactionVo transactionVo13 : source) {
                        if (transactionVo13.getType() == 0 && amountOf(transactionVo13) < StatResult.value) {
                            StatResult.value = amountOf(transactionVo13);
                        }
                    }
                    if (StatResult.value == Double.MAX_VALUE) {
                        StatResult.value = 0.0d;
                    }
                } else if (op == 3) {
                    // Same maximum search as op 1, applied to type 1.
                    StatResult.value = Double.MIN_VALUE;
                    for (TransactionVo transactionVo14 : source) {
                        if (transactionVo14.getType() == 1 && amountOf(transactionVo14) > StatResult.value) {
                            StatResult.value = amountOf(transactionVo14);
                        }
                    }
                    if (StatResult.value == Double.MIN_VALUE) {
                        StatResult.value = 0.0d;
                    }
                } else if (op == 4) {
                    // Same minimum search as op 2, applied to type 1.
                    StatResult.value = Double.MAX_VALUE;
                    for (TransactionVo transactionVo15 : source) {
                        if (transactionVo15.getType() == 1 && amountOf(transactionVo15) < StatResult.value) {
                            StatResult.value = amountOf(transactionVo15);
                        }
                    }
                    if (StatResult.value == Double.MAX_VALUE) {
                        StatResult.value = 0.0d;
                    }
                }
                break;
            // Type 5 op 1 returns a blank label and a zero value; other type 5 ops keep the
            // catalog label and zero.
            case 5:
                if (op == 1) {
                    StatResult.description = "";
                    StatResult.value = 0.0d;
                }
                break;
        }
        return StatResult;
    }

    /**
     * Returns false only for codes 0, 3, 9 and 1000 and true for every other code, including 1 and
     * 2; where it decides a sign, true adds and false subtracts, except accumulate group 2 sub 2,
     * which inverts that.
     */
    public static boolean isIncomeType(int num) {
        return num != 0 && num != 3 && num != 9 && num != 1000;
    }

    /**
     * A group counts as normal unless its parent group id is 12; a null group throws
     * NullPointerException, which the type 2 branches of computeStat catch and log.
     */
    public static boolean isNormalAccount(AccountGroupVo accountGroupVo) {
        return accountGroupVo.getParentAccountGroupId() != 12L;
    }

    /**
     * Prefers the currency cost when the transaction reports having one, otherwise the plain cost;
     * every sum, extreme and balance in this class reads amounts through here.
     */
    public static double amountOf(TransactionVo transactionVo) {
        if (transactionVo.isHasCurrencyCost()) {
            return transactionVo.getCurrencyCost();
        }
        return transactionVo.getCost();
    }


    /**
     * Passes every argument unchanged to buildPeriodData.
     */
    public static FilterConfig buildPeriodBoard(List<TransactionVo> list, DataItemCatalog.DataItem dataItem, PeriodType.PeriodOptions periodOptions, int startDateTime) {
        return buildPeriodData(list, dataItem, periodOptions, startDateTime);
    }

    /**
     * Builds eight date ranges, the current period plus seven earlier ones, each inserted at index
     * 0 so the list ends up oldest first, then fills them with accumulate for the item's group and
     * subType. Period type 1 gives days, type 5 gives yearly cycles, and any other type gives
     * monthly cycles anchored on startDateTime.
     */
    public static FilterConfig buildPeriodData(List<TransactionVo> list, DataItemCatalog.DataItem dataItem, PeriodType.PeriodOptions periodOptions, int startDateTime) {
        int group = dataItem.getGroup();
        int subType = dataItem.getSubType();
        List<DateRangeAmount> arrayList = new ArrayList<DateRangeAmount>();
        // A single clock reading taken here is the end of the current range in the yearly and
        // monthly layouts.
        Calendar c = Calendar.getInstance();
        long timeInMillis = c.getTimeInMillis();
        long startMillis;
        long endTime;
        DateRangeAmount currentRange;
        DateRangeAmount previousRange;
        switch (periodOptions.getType()) {
            case 1:
                // Day ranges run from the start to the end of a day, and the x label is the end
                // instant formatted with the pattern M.d.
                long todayStart = DateUtil.getTodayStart();
                startMillis = DateUtil.getTodayEnd();
                currentRange = new DateRangeAmount(new Date(todayStart), new Date(startMillis));
                currentRange.setXCoordinate(DateUtil.formatDate(startMillis, "M.d"));
                arrayList.add(0, currentRange);
                // Seven steps back, each moving both bounds one day, give eight consecutive whole
                // days ending today, with index 0 holding the oldest.
                for (int i = 0; i < 7; i++) {
                    todayStart = DateUtil.getPreviousDay(todayStart);
                    startMillis = DateUtil.getPreviousDay(startMillis);
                    currentRange = new DateRangeAmount(new Date(todayStart), new Date(startMillis));
                    currentRange.setXCoordinate(DateUtil.formatDate(startMillis, "M.d"));
                    arrayList.add(0, currentRange);
                }
                accumulate(arrayList, list, group, subType);
                break;
            case 5:
                // The current yearly range ends now rather than at the cycle end, so only it is
                // partial; endTime still starts at the cycle end so earlier ranges cover full
                // cycles.
                long startTime = DateUtils3.yearCycleStartMillis(startDateTime, timeInMillis);
                endTime = DateUtils3.yearCycleEndMillis(startDateTime, timeInMillis);
                currentRange = new DateRangeAmount(new Date(startTime), new Date(timeInMillis));
                // Label is the start year followed by a string resource suffix.
                currentRange.setXCoordinate(DateUtil.getYear(startTime) + BaseApplication.application.getString(R.string.SelectTime_res_id_5));
                arrayList.add(0, currentRange);
                // Each pass shifts the previous start and end back one more year, so the ranges
                // stay the same cycle length as the current one.
                for (int i = 0; i < 7; i++) {
                    c = Calendar.getInstance();
                    c.setTimeInMillis(startTime);
                    // Each step moves both bounds back one year.
                    c.add(Calendar.YEAR, -1);

                    startTime = c.getTimeInMillis();
                    c = Calendar.getInstance();
                    c.setTimeInMillis(endTime);
                    c.add(Calendar.YEAR, -1);

                    endTime = c.getTimeInMillis();
                    previousRange = new DateRangeAmount(new Date(startTime), new Date(endTime));
                    previousRange.setXCoordinate(DateUtil.getYear(startTime) + BaseApplication.application.getString(R.string.SelectTime_res_id_5));
                    arrayList.add(0, previousRange);
                }
                accumulate(arrayList, list, group, subType);
                break;
            default:
                // Monthly layout: as with years, the current range ends now, and the label is
                // DateUtil.getMonth of the start plus one, followed by a resource suffix.
                startTime = DateUtils3.cycleStartMillis(startDateTime, timeInMillis);
                endTime = DateUtils3.cycleEndMillis(startDateTime, timeInMillis);
                currentRange = new DateRangeAmount(new Date(startTime), new Date(timeInMillis));
                currentRange.setXCoordinate((DateUtil.getMonth(startTime) + 1) + BaseApplication.application.getString(R.string.SelectTime_res_id_3));
                arrayList.add(0, currentRange);
                for (int i = 0; i < 7; i++) {
                    startTime = DateUtil.getPreviousMonth(new Date(startTime)).getTime();
                    // When startDateTime is 1 the end is recomputed as the month end of the new
                    // start; otherwise the previous range's end is moved back one month alongside
                    // the start.
                    if (startDateTime == 1) {
                        endTime = DateUtil.getMonthEnd(startTime);
                    } else {
                        endTime = DateUtil.getPreviousMonth(new Date(endTime)).getTime();
                    }
                    previousRange = new DateRangeAmount(new Date(startTime), new Date(endTime));
                    previousRange.setXCoordinate((DateUtil.getMonth(startTime) + 1) + BaseApplication.application.getString(R.string.SelectTime_res_id_3));
                    arrayList.add(0, previousRange);
                }
                accumulate(arrayList, list, group, subType);
        }
        FilterConfig filterConfig = new FilterConfig();
        filterConfig.setName(dataItem.getLabel());
        filterConfig.setType(periodOptions.getType());
        // Group 3 series hold counts, and only their config is built disabled; every other group
        // is enabled.
        if (group == 3) {
            filterConfig.setEnabled(false);
        } else {
            filterConfig.setEnabled(true);
        }
        filterConfig.setItems(arrayList);
        return filterConfig;
    }

    /**
     * Fills each range's ratio for one metric, then formatAmounts copies it into amount. Running
     * totals add a transaction to every range whose end is at or after its trade time, so each
     * range shows the balance as of its end; bucket metrics add it only to the first range whose
     * begin and end enclose the trade time. An unknown group or subType leaves every ratio
     * untouched.
     */
    public static void accumulate(List<DateRangeAmount> arrayList, List<TransactionVo> list, int group, int subType) {
        TransactionVo transactionVo;
        DateRangeAmount dateRangeAmount;
        long tradeTime;
    switch (group) {
        case 1:
            // Running balance of type 1 minus type 0. Example: with ranges oldest first, a type-1
            // amount of 50 traded inside the sixth range adds 50 to ranges six, seven and eight,
            // and one traded before all ranges adds to all eight.
            if (subType == 1) {
                for (TransactionVo transactionVo2 : list) {
                    if (transactionVo2.getType() == 0) {
                        tradeTime = transactionVo2.getTradeTime();
                        for (DateRangeAmount dateRangeAmount2 : arrayList) {
                            if (tradeTime <= dateRangeAmount2.getEndDate().getTime()) {
                                dateRangeAmount2.ratio -= amountOf(transactionVo2);
                            }
                        }
                    } else if (transactionVo2.getType() == 1) {
                        tradeTime = transactionVo2.getTradeTime();
                        for (DateRangeAmount dateRangeAmount2 : arrayList) {
                            if (tradeTime <= dateRangeAmount2.getEndDate().getTime()) {
                                dateRangeAmount2.ratio += amountOf(transactionVo2);
                            }
                        }
                    }
                }
            } else if (subType == 2) {
                // Per-range sum of type-0 amounts; a trade outside every range is dropped, and the
                // break stops at the first enclosing range so each trade lands in at most one.
                for (TransactionVo transactionVo3 : list) {
                    if (transactionVo3.getType() == 0) {
                        tradeTime = transactionVo3.getTradeTime();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            dateRangeAmount = (DateRangeAmount) it.next();
                            if (tradeTime <= dateRangeAmount.getEndDate().getTime() && tradeTime >= dateRangeAmount.getBeginDate().getTime()) {
                                dateRangeAmount.ratio += amountOf(transactionVo3);
                                break;
                            }
                        }
                    }
                }
            } else if (subType == 3) {
                // Same bucket sum as sub 2, for type 1.
                for (TransactionVo transactionVo4 : list) {
                    if (transactionVo4.getType() == 1) {
                        tradeTime = transactionVo4.getTradeTime();
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            dateRangeAmount = (DateRangeAmount) it2.next();
                            if (tradeTime <= dateRangeAmount.getEndDate().getTime() && tradeTime >= dateRangeAmount.getBeginDate().getTime()) {
                                dateRangeAmount.ratio += amountOf(transactionVo4);
                                break;
                            }
                        }
                    }
                }
            } else if (subType == 4) {
                // Running net balance by isIncomeType, the cumulative counterpart of computeStat
                // type 1 op 4: a range's value covers every trade up to its end.
                for (TransactionVo transactionVo42 : list) {
                    tradeTime = transactionVo42.getTradeTime();
                    Iterator it19 = arrayList.iterator();
                    while (it19.hasNext()) {
                        dateRangeAmount = (DateRangeAmount) it19.next();
                        if (tradeTime <= dateRangeAmount.getEndDate().getTime()) {
                            if (isIncomeType(transactionVo42.getType())) {
                                dateRangeAmount.ratio += amountOf(transactionVo42);
                            } else {
                                dateRangeAmount.ratio -= amountOf(transactionVo42);
                            }
                        }
                    }
                }
            } else if (subType == 5) {
                // Per-range sum of transactions isIncomeType accepts.
                for (TransactionVo transactionVo422 : list) {
                    if (isIncomeType(transactionVo422.getType())) {
                        tradeTime = transactionVo422.getTradeTime();
                        Iterator it20 = arrayList.iterator();
                        while (it20.hasNext()) {
                            dateRangeAmount = (DateRangeAmount) it20.next();
                            if (tradeTime <= dateRangeAmount.getEndDate().getTime() && tradeTime >= dateRangeAmount.getBeginDate().getTime()) {
                                dateRangeAmount.ratio += amountOf(transactionVo422);
                                break;
                            }
                        }
                    }
                }
            } else if (subType == 6) {
                // Per-range sum of transactions isIncomeType rejects.
                for (TransactionVo transactionVo4222 : list) {
                    if (!isIncomeType(transactionVo4222.getType())) {
                        tradeTime = transactionVo4222.getTradeTime();
                        Iterator it21 = arrayList.iterator();
                        while (it21.hasNext()) {
                            dateRangeAmount = (DateRangeAmount) it21.next();
                            if (tradeTime <= dateRangeAmount.getEndDate().getTime() && tradeTime >= dateRangeAmount.getBeginDate().getTime()) {
                                dateRangeAmount.ratio += amountOf(transactionVo4222);
                                break;
                            }
                        }
                    }
                }
            }
            break;
        case 2:
            // Group 2 sub 1 is a running net balance across all accounts, ignoring
            // isNormalAccount.
            if (subType == 1) {
                for (TransactionVo transactionVo5 : list) {
                    tradeTime = transactionVo5.getTradeTime();
                    Iterator it3 = arrayList.iterator();
                    while (it3.hasNext()) {
                        dateRangeAmount = (DateRangeAmount) it3.next();
                        if (tradeTime <= dateRangeAmount.getEndDate().getTime()) {
                            if (isIncomeType(transactionVo5.getType())) {
                                dateRangeAmount.ratio += amountOf(transactionVo5);
                            } else {
                                dateRangeAmount.ratio -= amountOf(transactionVo5);
                            }
                        }
                    }
                }
            } else if (subType == 2) {
                // Running total over groups whose parent id is 12 with inverted signs, subtracting
                // isIncomeType amounts and adding the rest, which gives the same sign as
                // computeStat type 2 op 2 negating its sum.
                for (TransactionVo transactionVo6 : list) {
                    AccountGroupVo accountGroupVo = transactionVo6.getType() == 2 ? transactionVo6.getAnotherInAccountVo().getAccountGroupVo() : transactionVo6.getAccountVo().getAccountGroupVo();
                    if (!isNormalAccount(accountGroupVo)) {
                        tradeTime = transactionVo6.getTradeTime();
                        for (DateRangeAmount dateRangeAmount3 : arrayList) {
                            if (tradeTime <= dateRangeAmount3.getEndDate().getTime()) {
                                if (isIncomeType(transactionVo6.getType())) {
                                    dateRangeAmount3.ratio -= amountOf(transactionVo6);
                                } else {
                                    dateRangeAmount3.ratio += amountOf(transactionVo6);
                                }
                            }
                        }
                    }
                }
            } else if (subType == 3) {
                // Running total over normal groups, choosing the group for type 2 transactions the
                // same way as sub 2.
                for (TransactionVo transactionVo7 : list) {
                    AccountGroupVo accountGroupVo2;
                    if (transactionVo7.getType() == 2) {
                        accountGroupVo2 = transactionVo7.getAnotherInAccountVo().getAccountGroupVo();
                    } else {
                        accountGroupVo2 = transactionVo7.getAccountVo().getAccountGroupVo();
                    }
                    if (isNormalAccount(accountGroupVo2)) {
                        tradeTime = transactionVo7.getTradeTime();
                        for (DateRangeAmount dateRangeAmount4 : arrayList) {
                            if (tradeTime <= dateRangeAmount4.getEndDate().getTime()) {
                                if (isIncomeType(transactionVo7.getType())) {
                                    dateRangeAmount4.ratio += amountOf(transactionVo7);
                                } else {
                                    dateRangeAmount4.ratio -= amountOf(transactionVo7);
                                }
                            }
                        }
                    }
                }
            }
            break;
        // Group 3 counts trades per range by adding 1.0 to ratio: sub 1 counts every type but 2,
        // sub 2 type 1 and sub 3 type 0.
        case 3:
            if (subType == 1) {
                for (TransactionVo transactionVo8 : list) {
                    if (transactionVo8.getType() != 2) {
                        tradeTime = transactionVo8.getTradeTime();
                        Iterator it6 = arrayList.iterator();
                        while (it6.hasNext()) {
                            DateRangeAmount dateRangeAmount5 = (DateRangeAmount) it6.next();
                            if (tradeTime <= dateRangeAmount5.getEndDate().getTime() && tradeTime >= dateRangeAmount5.getBeginDate().getTime()) {
                                dateRangeAmount5.ratio += 1.0d;
                                break;
                            }
                        }
                    }
                }
            } else if (subType == 2) {
                for (TransactionVo transactionVo9 : list) {
                    if (transactionVo9.getType() == 1) {
                        tradeTime = transactionVo9.getTradeTime();
                        Iterator it7 = arrayList.iterator();
                        while (it7.hasNext()) {
                            DateRangeAmount dateRangeAmount6 = (DateRangeAmount) it7.next();
                            if (tradeTime <= dateRangeAmount6.getEndDate().getTime() && tradeTime >= dateRangeAmount6.getBeginDate().getTime()) {
                                dateRangeAmount6.ratio += 1.0d;
                                break;
                            }
                        }
                    }
                }
            } else if (subType == 3) {
                Iterator it8 = list.iterator();
                while (it8.hasNext()) {
                    transactionVo = (TransactionVo) it8.next();
                    if (transactionVo.getType() == 0) {
                        tradeTime = transactionVo.getTradeTime();
                        Iterator it9 = arrayList.iterator();
                        while (it9.hasNext()) {
                            DateRangeAmount dateRangeAmount7 = (DateRangeAmount) it9.next();
                            if (tradeTime <= dateRangeAmount7.getEndDate().getTime() && tradeTime >= dateRangeAmount7.getBeginDate().getTime()) {
                                dateRangeAmount7.ratio += 1.0d;
                                break;
                            }
                        }
                    }
                }
            }
            break;
        // Group 4 keeps the largest or smallest single amount per range: each range starts at a
        // sentinel, a trade updates only the range enclosing it, and ranges still holding the
        // sentinel are reset to 0.
        case 4:
            long tradeTime2;
            if (subType == 1) {
                // Example: type-0 amounts 20 and 80 inside one range leave 80 there, while a range
                // with no type-0 trade ends at 0.
                for (DateRangeAmount dateRangeAmount8 : arrayList) {
                    dateRangeAmount8.ratio = Double.MIN_VALUE;
                }
                for (TransactionVo transactionVo10 : list) {
                    if (transactionVo10.getType() == 0) {
                        tradeTime2 = transactionVo10.getTradeTime();
                        for (DateRangeAmount dateRangeAmount9 : arrayList) {
                            if (tradeTime2 <= dateRangeAmount9.getEndDate().getTime() && tradeTime2 >= dateRangeAmount9.getBeginDate().getTime()) {
                                if (amountOf(transactionVo10) > dateRangeAmount9.ratio) {
                                    dateRangeAmount9.ratio = amountOf(transactionVo10);
                                }
                                break;
                            }
                        }
                    }
                }
                for (DateRangeAmount dateRangeAmount10 : arrayList) {
                    if (dateRangeAmount10.ratio == Double.MIN_VALUE) {
                        dateRangeAmount10.ratio = 0.0d;
                    }
                }
            } else if (subType == 2) {
                // Minimum search: the first enclosed type-0 amount below Double.MAX_VALUE replaces
                // the sentinel.
                for (DateRangeAmount dateRangeAmount11 : arrayList) {
                    dateRangeAmount11.ratio = Double.MAX_VALUE;
                }
                for (TransactionVo transactionVo102 : list) {
                    if (transactionVo102.getType() == 0) {
                        tradeTime2 = transactionVo102.getTradeTime();
                        for (DateRangeAmount dateRangeAmount12 : arrayList) {
                            if (tradeTime2 <= dateRangeAmount12.getEndDate().getTime() && tradeTime2 >= dateRangeAmount12.getBeginDate().getTime()) {
                                if (amountOf(transactionVo102) < dateRangeAmount12.ratio) {
                                    dateRangeAmount12.ratio = amountOf(transactionVo102);
                                }
                                break;
                            }
                        }
                    }
                }
                for (DateRangeAmount dateRangeAmount13 : arrayList) {
                    if (dateRangeAmount13.ratio == Double.MAX_VALUE) {
                        dateRangeAmount13.ratio = 0.0d;
                    }
                }
            } else if (subType == 3) {
                // Same maximum search as sub 1, for type 1.
                for (DateRangeAmount dateRangeAmount14 : arrayList) {
                    dateRangeAmount14.ratio = Double.MIN_VALUE;
                }
                for (TransactionVo transactionVo1022 : list) {
                    if (transactionVo1022.getType() == 1) {
                        tradeTime2 = transactionVo1022.getTradeTime();
                        for (DateRangeAmount dateRangeAmount15 : arrayList) {
                            if (tradeTime2 <= dateRangeAmount15.getEndDate().getTime() && tradeTime2 >= dateRangeAmount15.getBeginDate().getTime()) {
                                if (amountOf(transactionVo1022) > dateRangeAmount15.ratio) {
                                    dateRangeAmount15.ratio = amountOf(transactionVo1022);
                                }
                                break;
                            }
                        }
                    }
                }
                for (DateRangeAmount DateRangeAmount16 : arrayList) {
                    if (DateRangeAmount16.ratio == Double.MIN_VALUE) {
                        DateRangeAmount16.ratio = 0.0d;
                    }
                }
            } else if (subType == 4) {
                // Same minimum search as sub 2, for type 1.
                for (DateRangeAmount dateRangeAmount16 : arrayList) {
                    dateRangeAmount16.ratio = Double.MAX_VALUE;
                }
                for (TransactionVo transactionVo10222 : list) {
                    if (transactionVo10222.getType() == 1) {
                        tradeTime2 = transactionVo10222.getTradeTime();
                        for (DateRangeAmount dateRangeAmount17 : arrayList) {
                            if (tradeTime2 <= dateRangeAmount17.getEndDate().getTime() && tradeTime2 >= dateRangeAmount17.getBeginDate().getTime()) {
                                if (amountOf(transactionVo10222) < dateRangeAmount17.ratio) {
                                    dateRangeAmount17.ratio = amountOf(transactionVo10222);
                                }
                                break;
                            }
                        }
                    }
                }
                for (DateRangeAmount DateRangeAmount18 : arrayList) {
                    if (DateRangeAmount18.ratio == Double.MAX_VALUE) {
                        DateRangeAmount18.ratio = 0.0d;
                    }
                }
            }
            break;
        }
        // Runs after every branch, including ones that matched nothing, so every range gets its
        // amount from ratio.
        formatAmounts(arrayList);
    }

    /**
     * BigDecimal.valueOf goes through the double's string form, so a ratio of 0.1 becomes exactly
     * 0.1 rather than the long binary expansion that new BigDecimal(double) would give.
     */
    public static void formatAmounts(List<DateRangeAmount> arrayList) {
        for (DateRangeAmount dateRangeAmount : arrayList) {
            dateRangeAmount.setAmount(BigDecimal.valueOf(dateRangeAmount.ratio));
        }
    }
}
