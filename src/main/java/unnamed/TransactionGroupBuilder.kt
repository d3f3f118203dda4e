/*
 * Buckets transactions by book period, using the book's month start day, and builds one
 * SuperTransGroupVo per period key with income and payout sums from TransFilterUtil. The input
 * list is sorted first, then filtered by account and grouped into a LinkedHashMap, so keys and
 * groups follow first appearance in sorted order. A running maximum over all sums is finally
 * written into every group. The returned TransactionGroupData holds the buckets, the ordered
 * groups and a lookup by group key.
 */
package unnamed

import com.beltezo.biz.navtrans.util.TransFilterUtil
import com.beltezo.book.R
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.invest.SuperTransGroupVo
import java.util.Calendar
import java.util.Collections

/**
 * 交易分组构造者（当前只构造按年月使用）
 */
object TransactionGroupBuilder {
    /**
     * isCompositeAccount bypasses isExcluded, so every transaction is grouped; accountId 0 means
     * all accounts.
     */
    fun buildGroups(transList: List<TransactionVo>, accountId: Long, isCompositeAccount: Boolean): TransactionGroupData {
        // startDay is force-unwrapped below, so a null setting throws once any transaction passes
        // the filter.
        val startDay = ServiceRegistry.getInstance(AccountBookManager.getInstance().getCurrentBook())
            .getSettingService().getMonthStartDay()

        val groupData = TransactionGroupData()

        val groups = ArrayList<SuperTransGroupVo>()
        val transactionsByKey: LinkedHashMap<String, ArrayList<TransactionVo>> = LinkedHashMap<String, ArrayList<TransactionVo>>()
        val sortTimeByKey = HashMap<String, Long?>()
        val groupsByKey: MutableMap<String, SuperTransGroupVo> = LinkedHashMap()

        val transactionCount = transList.size
        if (transactionCount > 0) {
            Collections.sort<TransactionVo>(transList)

            // [TransactionVo...]
            // --> {"2013-07"=[TransactionVo...], "2013-08"=[TransactionVo...], ...}
            for (i in 0..<transactionCount) {
                val transaction = transList[i]
                if (isCompositeAccount || !isExcluded(transaction, accountId)) {
                    val tradeTime = transaction.getTradeTime()!!
                    Calendar.getInstance().setTimeInMillis(tradeTime)
                    // The key joins year and period from AccountBookPeriodUtils with "-", so which
                    // bucket a trade time lands in depends on startDay.
                    val mapKey = AccountBookPeriodUtils.getYear(
                        startDay!!,
                        tradeTime
                    ) + "-" + AccountBookPeriodUtils.getPeriod(startDay, tradeTime)
                    var dataList: ArrayList<TransactionVo>? = transactionsByKey.get(mapKey)
                    if (dataList == null) {
                        dataList = ArrayList<TransactionVo>()
                        dataList.add(transaction)
                        transactionsByKey.put(mapKey, dataList)
                    } else {
                        dataList.add(transaction)
                    }
                    // Overwritten on each match, so a key keeps the trade time of its last
                    // transaction in sorted order.
                    sortTimeByKey.put(mapKey, tradeTime)
                }
            }

            var superGroup: SuperTransGroupVo?
            if (transactionsByKey.size > 0) {
                val keys = transactionsByKey.keys
                // Starts at 0.0 and carries across keys, so it ends as the largest income or
                // payout sum, or 0 if all are non-positive.
                var max = 0.0
                // 范例：(通常只会有一个2013-07的月)
                // - 总共2个 []
                // - 其中收入 金额
                //   其中支出 金额
                for (key in keys) {
                    val dataList = transactionsByKey.get(key)
                    val amounts = TransFilterUtil.sumAmounts(dataList, accountId, isCompositeAccount) // Pair{支出,收入}
                    val payoutSum = amounts.first // 支出
                    val incomeSum = amounts.second // 收入
                    if (incomeSum > max) {
                        max = incomeSum
                    }
                    if (payoutSum > max) {
                        max = payoutSum
                    }
                    superGroup = SuperTransGroupVo(key)
                    superGroup.setTitle(key)
                    superGroup.setIncomeSum(incomeSum)
                    superGroup.setPayoutSum(payoutSum)
                    superGroup.setMaxSum(max) // 暂时，需要做一次全局统计

                    // The label pair depends only on whether accountId is 0.
                    if (isAllAccounts(accountId)) {
                        superGroup.setIncomeLabel(
                            BaseApplication.context!!.getString(R.string.trans_common_res_id_457)
                        )
                        superGroup.setPayoutLabel(
                            BaseApplication.context!!.getString(R.string.trans_common_res_id_458)
                        )
                    } else {
                        superGroup.setIncomeLabel(
                            BaseApplication.context!!.getString(R.string.trans_common_res_id_192)
                        )
                        superGroup.setPayoutLabel(
                            BaseApplication.context!!.getString(R.string.trans_common_res_id_193)
                        )
                    }

                    val sortTime = sortTimeByKey.get(key)
                    // Every key got a time above, so 0 only covers the nullable lookup.
                    if (sortTime == null) {
                        superGroup.setSortTime(0)
                    } else {
                        superGroup.setSortTime(sortTime)
                    }
                    groups.add(superGroup)

                    val groupKey = superGroup.getKey()
                    groupsByKey.put(groupKey, superGroup)
                }

                val length = groups.size
                // Second pass: with sums 300 then 500, the first group was set to 300 above and is
                // now reset to 500, like all others.
                for (i in 0..<length) {
                    superGroup = groups.get(i)
                    superGroup.setMaxSum(max)
                }
            }
        }

        groupData.transactionsByKey = transactionsByKey
        groupData.groups = groups
        groupData.groupsByKey = groupsByKey
        return groupData
    }

    fun isAllAccounts(accountId: Long): Boolean {
        return accountId == 0L
    }

    /**
     * For all accounts, every type 2 transaction is excluded. For a specific account, type 2 is
     * excluded unless its other in-account id matches, and type 3 unless its account id matches;
     * those related account objects are force-unwrapped. Other types are never excluded.
     */
    fun isExcluded(transactionVo: TransactionVo, accountId: Long): Boolean {
        val allAccounts = isAllAccounts(accountId)
        if (allAccounts) {
            // 所有账户
            // 1. 转账
            return transactionVo.getType() == 2
        } else {
            // 3. 特定账户

            // 3.1 转入账户 = ?
            var excluded = transactionVo.getType() == 2 && transactionVo.getAnotherInAccountVo()!!.getId() != accountId

            // 3.2 转出账户 = ?
            if (transactionVo.getType() == 3 && transactionVo.getAccountVo()!!.getId() != accountId) {
                excluded = true
            }

            return excluded
        }
    }
}
