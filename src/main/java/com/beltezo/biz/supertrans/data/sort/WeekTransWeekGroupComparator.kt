/*
 * Orders week groups in the weekly transaction list. It reads the group sort field and sort order
 * from the week configuration and passes each known field, with a direction sign, to a shared
 * group comparison helper.
 */
package com.beltezo.biz.supertrans.data.sort

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

/**
 * 周内交易分周组排序
 *
 */
class WeekTransWeekGroupComparator(private val week: SuperTransTemplateConfig.TransSort.Week) : Comparator<SuperTransGroupVo> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        // Null groups sort after every non-null group, and two nulls compare equal.
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }

        if (o2 == null) {
            return -1
        }

        val up = week.groupSortOrder.toSortSign()
        when (week.groupSortField) {
            /** 收入排序 */
            "income" -> return compareGroupsByIncome(o1, o2, up)
            /** 支出排序 */
            "payout" -> return compareGroupsByPayoutAmount(o1, o2, up)
            /** 结余排序 */
            "balance" -> return compareGroupsByBalance(o1, o2, up)
            /** 日期排序 */
            "time" -> return compareGroupsByTime(o1, o2, up)
        }
        // An unknown sort field makes every pair tie, so a stable sort keeps the input order.
        return 0
    }
}
