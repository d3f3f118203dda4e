package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

/**
 * Orders transactions by the sort key and direction configured for the week view.
 * Null entries are placed last.
 */
class WeekTransComparator(
    @JvmField val week: SuperTransTemplateConfig.SortConfig.WeekSort
) : Comparator<TransactionVo> {

    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Nulls sort after every non-null value, whatever the configured direction.
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) {
            return -1
        }
        val order = parseSortOrder(week.getTransSortOrder())
        // Unknown sort keys compare equal, so a stable sort keeps their original order.
        return when (week.getTransSortBy()) {
            "time" -> compareTransByOrderKey(o1, o2, order)
            "payout" -> compareTransByTypeZero(o1, o2, order)
            "income" -> compareTransByTypeOne(o1, o2, order)
            else -> 0
        }
    }
}
