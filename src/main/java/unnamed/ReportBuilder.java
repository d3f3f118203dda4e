/*
 * Builds a BillItemList for a time range. It first adds one summary item of type 1 built from two
 * range totals. It then adds transaction items of type 2, grouped by formatted trade date and kept
 * in the order the query returns them. Dates with several transactions take that day's
 * incomeAmount and payoutAmount from summarizeByCategory, while single-transaction days and days
 * without an entry get zeros. The checked flag on the list is true exactly when the range has no
 * transactions.
 */
package unnamed;

import com.beltezo.book.db.model.TransactionVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ReportBuilder {

    /**
     * Passes incomeAmount to setAmount, payoutAmount to setBalance, isFirstAddDate to setLocked
     * and isCollapsed to setExcluded. The title and subtitle are the day of month and the week
     * name of the trade time.
     */
    public static BillItemList.TransactionItem createItem(TransactionVo transactionVo, double incomeAmount, double payoutAmount, boolean isFirstAddDate, boolean isCollapsed) {
        BillItemList.TransactionItem billItem = new BillItemList.TransactionItem(transactionVo);
        billItem.setAmount(incomeAmount);
        billItem.setBalance(payoutAmount);
        billItem.setSubtitle(DateUtil.getWeekName(transactionVo.getTradeTime()));
        billItem.setTitle(DateUtil.getDayOfMonthText(transactionVo.getTradeTime()));
        billItem.setExcluded(isCollapsed);
        billItem.setLocked(isFirstAddDate);
        billItem.setType(2);
        return billItem;
    }

    public static BillItemList buildReport(long startTime, long endTime) {
        BillItemList billItemList = new BillItemList();
        TransactionQuery transactionQuery = ServiceRegistry.getDefault().getTransactionService();
        double earnedAmount = transactionQuery.sumAmountByCategory(startTime, endTime);
        double spentAmount = transactionQuery.sumAmount(startTime, endTime);
        BillItemList.AmountItem amountItem = new BillItemList.AmountItem();
        amountItem.setIncome(earnedAmount);
        amountItem.setExpense(spentAmount);
        // For example, 300 earned and 120 spent give a balance of 180.
        amountItem.setBalance(earnedAmount - spentAmount);
        amountItem.setType(1);
        billItemList.addAmountItem(amountItem);
        List<TransactionVo> transactions = transactionQuery.queryTransactionsInRange(startTime, endTime);
        // A null or empty result sets checked true, and an empty list replaces it so the grouping
        // loop below runs zero times.
        if (transactions != null && transactions.size() > 0) {
            billItemList.setChecked(false);
        } else {
            billItemList.setChecked(true);
            transactions = new LinkedList<>();
        }
        String dateStr;
        // LinkedHashMap keeps dates in first-seen order, and each date's list keeps the
        // transactions in query order.
        HashMap<String, LinkedList<TransactionVo>> transHashMap = new LinkedHashMap<>();
        for (TransactionVo transactionVo : transactions) {
            dateStr = DateUtil.formatDate(transactionVo.getTradeTime());
            if (transHashMap.get(dateStr) == null) {
                transHashMap.put(dateStr, new LinkedList<TransactionVo>());
            }

            transHashMap.get(dateStr).add(transactionVo);
        }

        LinkedList<TransactionVo> curList;
        // Looked up below with the date keys produced by DateUtil.formatDate.
        HashMap<String, HashMap<String, BigDecimal>> sumAmountMap = transactionQuery.summarizeByCategory(startTime, endTime);
        for (String dateKey : transHashMap.keySet()) {
            curList = transHashMap.get(dateKey);
            // A single-transaction day yields one item with zero amounts, locked true and excluded
            // false, and the summary map is not consulted.
            if (curList.size() == 1) {
                billItemList.addTransactionItem(createItem(curList.get(0), 0, 0, true, false));
                continue;
            }
            if (sumAmountMap.containsKey(dateKey)) {
                HashMap<String, BigDecimal> tempAmountMap = sumAmountMap.get(dateKey);
                // If the date is present but its map is null or empty, the whole day is skipped
                // and no items are added for it.
                if (tempAmountMap == null || tempAmountMap.size() == 0) {
                    continue;
                }

                // Every item of the day carries the same day totals, but only the first is marked
                // locked and excluded. For example, a day with 3 transactions gives 3 items, only
                // the first of which is flagged.
                for (int index = 0; index < curList.size(); index++) {
                    if (index == 0) {
                        billItemList.addTransactionItem(
                                createItem(curList.get(index),
                                tempAmountMap.get("incomeAmount").doubleValue(),
                                tempAmountMap.get("payoutAmount").doubleValue(),
                                true, true));
                    } else {
                        billItemList.addTransactionItem(
                                createItem(curList.get(index),
                                tempAmountMap.get("incomeAmount").doubleValue(),
                                tempAmountMap.get("payoutAmount").doubleValue(),
                                false, false));
                    }
                }
            } else {
                // With no totals for the date, the items get zero amounts, and only the first is
                // locked.
                for (int index = 0; index < curList.size(); index++) {
                    if (index == 0) {
                        billItemList.addTransactionItem(createItem(curList.get(index), 0, 0, true, false));
                    } else {
                        billItemList.addTransactionItem(createItem(curList.get(index), 0, 0, false, false));
                    }
                }
            }
        }

        return billItemList;
    }
}
