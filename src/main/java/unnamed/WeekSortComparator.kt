/*
 * Orders transaction groups by the income, payout, balance or time key named in a weekly sort
 * setting, and places null groups last.
 */
package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

import java.util.Comparator

class WeekSortComparator(val week: SuperTransTemplateConfig.SortConfig.WeekSort) :
    Comparator<SuperTransGroupVo> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) {
            return -1
        }
        // The sort order is parsed on every comparison. An unrecognised sortBy value makes every
        // pair compare as equal.
        val sortOrder = parseSortOrder(week.getSortOrder())
        return when (week.getSortBy()) {
            "income" -> compareGroupByIncomeAmount(o1, o2, sortOrder)
            "payout" -> compareGroupByPayoutAmount(o1, o2, sortOrder)
            "balance" -> compareGroupByNetBalance(o1, o2, sortOrder)
            "time" -> compareGroupBySortTime(o1, o2, sortOrder)
            else -> 0
        }
    }

}
