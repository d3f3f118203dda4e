/*
 * Groups transactions into accounting-period months for display. buildGroupWrapper sorts the given
 * list in place and drops entries that shouldExclude rejects unless the account is composite. It
 * buckets the remaining entries by a period key derived from the book's month start day. For each
 * bucket it builds a SuperTransGroupVo from the payout and income sums computed by
 * TransFilterUtil. All three resulting collections are stored in one SuperTransWrapper, and an
 * accountId of 0 means all accounts.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.AccountBookManager

import com.beltezo.BaseApplication
import com.beltezo.biz.navtrans.util.TransFilterUtil
import com.beltezo.biz.supertransactiontemplate.SuperTransWrapper
import com.beltezo.book.R
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.book.db.service.TransServiceFactory
import com.beltezo.book.util.MoneyDateUtils
import com.beltezo.model.invest.SuperTransGroupVo

import java.util.Calendar
import java.util.Collections

object TransFilterUtilV12 {

    /**
     * With accountId 0, every type-2 transaction is excluded. For a specific account, a type-2
     * entry is kept only if relationAccountVo's id equals accountId, and a type-3 entry only if
     * accountVo's id equals accountId. Other types are never excluded. For example, accountId 7
     * with a type-2 entry whose relationAccountVo is null returns true.
     */
    fun shouldExclude(transactionVo: TransactionVo, accountId: Long): Boolean {
        var filter = false
        if (isAllAccounts(accountId)) {
            if (transactionVo.type == 2) {
                filter = true
            }
        } else {
            if (transactionVo.type == 2) {
                val relatedVo = transactionVo.relationAccountVo
                if (relatedVo == null || relatedVo.id != accountId) {
                    filter = true
                }
            }
            if (transactionVo.type == 3) {
                if (transactionVo.accountVo.id != accountId) {
                    filter = true
                }
            }
        }
        return filter
    }

    fun isAllAccounts(accountId: Long): Boolean {
        return accountId == 0L
    }


    fun buildGroupWrapper(
        transList: List<TransactionVo>,
        accountId: Long,
        isCompositeAccount: Boolean
    ): SuperTransWrapper {
        // The book's month start day, passed to MoneyDateUtils, decides which accounting period a
        // timestamp falls into, so a period need not begin on the 1st.
        val moneyPreferences: Int =
            TransServiceFactory.forBridge(AccountBookManager.getInstance().currentAccountBook).settingService.accountBookPreference
                .monthStartDay

        val wrapper = SuperTransWrapper()
        //二重分组
        val newDoubleGroups: MutableList<SuperTransGroupVo> = ArrayList()
        // A LinkedHashMap keeps buckets in first-seen order, which follows the sorted order of
        // transList.
        val groups = LinkedHashMap<String /*hashKey*/, MutableList<TransactionVo> /*group*/>()
        val firstTime = HashMap<String, Long>()
        /**
         * 二重分组
         */
        val doubleGroups = mutableMapOf<String /*hashKey*/, SuperTransGroupVo>()
        val size = transList.size
        if (size > 0) {
            // Sorts the caller's list in place using TransactionVo's natural ordering, so the list
            // passed in must be mutable at runtime.
            Collections.sort(transList)
            for (i in 0 until size) {
                val childVo = transList[i]
                if (!isCompositeAccount) {
                    //排除转账，债务债权不在当前帐户下的交易
                    if (shouldExclude(childVo, accountId)) {
                        continue
                    }
                }
                val time = childVo.tradeTime
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                // The key is the period year and period month joined by "-". Transactions in the
                // same accounting period therefore share a bucket even across calendar months.
                val monthYearKey = MoneyDateUtils.getPeriodYear(
                    moneyPreferences,
                    time
                ) + "-" + MoneyDateUtils.getPeriodMonth(moneyPreferences, time)
                var month = groups[monthYearKey]
                if (month == null) {
                    month = ArrayList()
                    month.add(childVo)
                    groups[monthYearKey] = month
                } else {
                    month.add(childVo)
                }
                // This value is overwritten for every transaction in the bucket, so it ends up
                // holding the tradeTime of the bucket's last transaction in sorted order.
                firstTime[monthYearKey] = time
            }

            if (groups.size > 0) {
                val keysMonth = groups.keys
                // This is the running maximum of any month's income or payout. Each group first
                // receives the maximum seen so far, and the loop below replaces it with the
                // overall maximum. For example, months peaking at 300 and then 500 first get 300
                // and 500, and finally both get 500.
                var maxSum = 0.0
                for (monthKey in keysMonth) {
                    val monthLevel = groups[monthKey]
                    val pair = TransFilterUtil.sumPayoutAndIncome(monthLevel, accountId, isCompositeAccount)
                    val payout = pair.first
                    val income = pair.second
                    if (income > maxSum) {
                        maxSum = income
                    }
                    if (payout > maxSum) {
                        maxSum = payout
                    }
                    val doubleGroupOfMonth = SuperTransGroupVo(monthKey)
                    doubleGroupOfMonth.title = monthKey
                    doubleGroupOfMonth.incomeSum = income
                    doubleGroupOfMonth.payoutSum = payout
                    doubleGroupOfMonth.maxSum = maxSum
                    // The all-accounts view and the single-account view use different resource
                    // strings for the income and payout labels.
                    if (isAllAccounts(accountId)) {
                        doubleGroupOfMonth.incomeLabel =
                            BaseApplication.context.getString(R.string.trans_common_res_id_457)
                        doubleGroupOfMonth.payoutLabel =
                            BaseApplication.context.getString(R.string.trans_common_res_id_458)
                    } else {
                        doubleGroupOfMonth.incomeLabel =
                            BaseApplication.context.getString(R.string.trans_common_res_id_192)
                        doubleGroupOfMonth.payoutLabel =
                            BaseApplication.context.getString(R.string.trans_common_res_id_193)
                    }
                    val firstDayOfMonthNext = firstTime[monthKey]
                    // Falls back to 0 when no time was recorded for the key. firstTime is written
                    // in the same loop as groups, though.
                    if (firstDayOfMonthNext == null) {
                        doubleGroupOfMonth.sortTime = 0
                    } else {
                        doubleGroupOfMonth.sortTime = firstDayOfMonthNext
                    }
                    newDoubleGroups.add(doubleGroupOfMonth)
                    doubleGroups[doubleGroupOfMonth.key] = doubleGroupOfMonth
                }
                /**
                 * 设置最大值
                 */
                val groupSize = newDoubleGroups.size
                // This runs after every month is built, so all groups share one scale equal to the
                // largest income or payout of any month.
                for (i in 0 until groupSize) {
                    newDoubleGroups[i].maxSum = maxSum
                }

            }
        }
        // An empty list, or one where every entry is excluded, yields a wrapper holding empty
        // collections.
        wrapper.setGroupTransMap(groups)
        wrapper.setGroupList(newDoubleGroups)
        wrapper.setGroupMap(doubleGroups)
        return wrapper
    }
}
