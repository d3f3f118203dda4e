package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

/**
 * Orders transactions by the sort key and direction configured for the week view.
 * Null entries are placed last.
 */
class TransactionWeekComparator(
    @JvmField val week: SuperTransTemplateConfig.Sorting.WeekSort
) : Comparator<TransactionVo> {

    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Nulls sort after every non-null value, whatever the configured direction.
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) {
            return -1
        }
        val order = TransactionSortHelper.orderOf(week.sortOrder)
        // Unknown sort keys compare equal, so a stable sort keeps their original order.
        return when (week.sortKey) {
            "time" -> TransactionSortHelper.compareByTime(o1, o2, order)
            "payout" -> TransactionSortHelper.compareByPayout(o1, o2, order)
            "income" -> TransactionSortHelper.compareByIncome(o1, o2, order)
            else -> 0
        }
    }
}
