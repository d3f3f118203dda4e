/*
 * Orders transactions inside a year view by the list sort field and sort order of the year
 * configuration. Unlike the group comparators, it has no balance case, so the field "balance"
 * makes every pair tie.
 */
package com.beltezo.biz.supertrans.data.sort

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

/**
 * 年内交易排序
 *
 */
class YearTransListComparator(private val year: SuperTransTemplateConfig.TransSort.Year) : Comparator<TransactionVo> {
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Null transactions go last, and two nulls compare equal.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else {
                1
            }
        }

        if (o2 == null) {
            return -1
        }

        val up = year.listSortOrder.toSortSign()
        val sortField = year.listSortField
        when (sortField) {
            /** 收入排序 */
            "income" -> return compareTransactionsByIncomeType(o1, o2, up)
            /** 支出排序 */
            "payout" -> return compareTransactionsByPayoutType(o1, o2, up)
            /** 时间排序 */
            "time" -> return compareTransactionsByTime(o1, o2, up)
        }
        // Any other field returns 0, which leaves the relative order to the caller's sort.
        return 0
    }
}
