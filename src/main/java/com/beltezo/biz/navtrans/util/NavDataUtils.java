/*
 * Builds the data model for a week-style transaction list between two timestamps. It creates a
 * header with income, payout and balance totals, then fetches the transactions in range, groups
 * them by formatted trade date, and adds one item per transaction. Per-day totals come from a
 * separate summary query and are attached only on days with more than one transaction.
 * createItemData sets up each item's date texts and bar visibility.
 */
package com.beltezo.biz.navtrans.util;

import com.beltezo.biz.navtrans.provider.NavTransWeekDataProvider;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.utils.DateUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class NavDataUtils {

    /**
     * Items are marked with type 2, while the header uses type 1. The two date texts are both
     * derived from the transaction's trade time.
     */
    public static NavTransWeekDataProvider.ItemData createItemData(TransactionVo transactionVo,
                                                                   double incomeAmount, double payoutAmount, boolean dateBar, boolean amountBar) {
        NavTransWeekDataProvider.ItemData item = new NavTransWeekDataProvider.ItemData(transactionVo);
        item.setIncomeAmount(incomeAmount); //收入
        item.setPayoutAmount(payoutAmount); //支出
        item.setDateLeft(DateUtils.getDateLeftText(transactionVo.getTradeTime())); //日期左边
        item.setDateRight(DateUtils.getDateRightText(transactionVo.getTradeTime())); //日期右边
        item.setShowAmountBar(amountBar);
        item.setShowDateBar(dateBar);
        item.setItemType(2);
        return item;
    }


    /**
     * The same time range is used for the header totals, the transaction list and the daily
     * summaries, so all three describe the same period.
     */
    public static NavTransWeekDataProvider buildWeekDataProvider(long beginTime, long endTime){
        NavTransWeekDataProvider dataProvider = new NavTransWeekDataProvider();

        //需要有一个Header
        TransactionService transactionService = TransServiceFactory.ofCurrentBook().getTransactionService();
        // The header's income figure comes from sumTransfers and its payout figure from
        // sumAmountByAccount, both over the same range.
        double incomeAmount = transactionService.sumTransfers(beginTime, endTime);
        double payoutAmount = transactionService.sumAmountByAccount(beginTime, endTime);

        NavTransWeekDataProvider.Header header = new NavTransWeekDataProvider.Header();
        header.setIncomeAmount(incomeAmount);
        header.setPayoutAmount(payoutAmount);
        // Balance is income minus payout. For example, income 500 and payout 320 give a balance of
        // 180.
        header.setBalance(incomeAmount - payoutAmount);
        header.setItemType(1);
        dataProvider.setHeader(header);

        //获取该周的流水数据
        List<TransactionVo> transactionVoList = transactionService.listTransactionsBetween(beginTime, endTime);

        // A null list and an empty list both mark the provider as empty. The header is still set
        // in either case.
        if (transactionVoList != null && transactionVoList.size() > 0) {
            dataProvider.setEmpty(false);
        }else {
            dataProvider.setEmpty(true);
        }
        //按日期分组
        HashMap<String, LinkedList<TransactionVo>> dateTransactionVoMap = new LinkedHashMap<>();
        // A null result is replaced by an empty list, so the loop simply adds nothing.
        for (TransactionVo transactionVo : transactionVoList != null ? transactionVoList : new LinkedList<TransactionVo>()) {
            String key = DateUtils.formatDate(transactionVo.getTradeTime());
            if (dateTransactionVoMap.get(key) == null) {
                dateTransactionVoMap.put(key, new LinkedList<TransactionVo>());
            }
            dateTransactionVoMap.get(key).add(transactionVo);
        }

        //获得每日的收支汇总信息
        HashMap<String, HashMap<String, BigDecimal>> dateStatics = transactionService.summarizeByMonth(beginTime, endTime);
        for (String date : dateTransactionVoMap.keySet()) {
            LinkedList<TransactionVo> transactions = dateTransactionVoMap.get(date);
            //一条数据
            if (transactions.size() == 1) {
                // A day with a single transaction shows only the date bar, with zero amounts, even
                // if a summary exists for that date.
                dataProvider.addItem(createItemData(transactions.get(0), 0, 0, true, false));
            } else if (dateStatics.containsKey(date)) {
                HashMap<String, BigDecimal> map = dateStatics.get(date);
                if(map!= null && map.size()!= 0){
                    for (int x = 0; x < transactions.size(); x++) {
                        if (x == 0) {
                            // On a multi-transaction day, the first item shows both the date bar
                            // and the amount bar with the day's totals. Later items carry the same
                            // totals but hide both bars.
                            dataProvider.addItem(createItemData(transactions.get(x), map.get("incomeAmount").doubleValue(), map.get("payoutAmount").doubleValue(), true, true));
                        } else {
                            dataProvider.addItem(createItemData(transactions.get(x), map.get("incomeAmount").doubleValue(), map.get("payoutAmount").doubleValue(), false, false));
                        }
                    }
                }
            } else {
                // For a multi-transaction day with no summary entry, the first item shows the date
                // bar with zero amounts, and the rest show no bars.
                for (int x = 0; x < transactions.size(); x++) {
                    if (x == 0) {
                        dataProvider.addItem(createItemData(transactions.get(x), 0, 0, true, false));
                    } else {
                        dataProvider.addItem(createItemData(transactions.get(x), 0, 0, false, false));
                    }

                }
            }
        }

        return dataProvider;
    }
}
