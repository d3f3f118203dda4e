/*
 * Comparator that orders transaction groups by the hour sort config. sortBy picks the field to
 * compare, sortOrder picks the direction, and null groups always sort after non-null ones.
 */
package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

class HourComparator constructor(private val hour: SuperTransTemplateConfig.SortConfig.HourSort) : Comparator<SuperTransGroupVo?> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        // Nulls go last: (null, x) gives 1, (x, null) gives -1 and (null, null) gives 0.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else 1
        }
        if (o2 == null) {
            return -1
        }
        val sortOrder = parseSortOrder(hour.getSortOrder())
        var result = 0
        // Any other sortBy value leaves result at 0, which makes every pair of groups equal.
        when (hour.getSortBy()) {
            "income" -> result = compareGroupByIncomeAmount(o1, o2, sortOrder)
            "payout" -> result = compareGroupByPayoutAmount(o1, o2, sortOrder)
            "balance" -> result = compareGroupByNetBalance(o1, o2, sortOrder)
            "time" -> result = compareGroupBySortTime(o1, o2, sortOrder)
        }
        return result
    }
}
