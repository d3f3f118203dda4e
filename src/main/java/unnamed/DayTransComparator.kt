package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

class DayTransComparator(private val day: SuperTransTemplateConfig.SortConfig.DaySort) : Comparator<TransactionVo> {
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Nulls sort after non-null transactions, and two nulls compare equal.
        return if (o1 == null) {
            if (o2 == null) {
                0
            } else {
                1
            }
        } else if (o2 == null) {
            -1
        } else {
            // Parsed again on every comparison.
            val sortOrder = parseSortOrder(day.getTransSortOrder())
            when (day.getTransSortBy()) {
                "payout" -> {
                    return compareTransByTypeZero(o1, o2, sortOrder)
                }
                "income" -> {
                    return compareTransByTypeOne(o1, o2, sortOrder)
                }
                "time" -> {
                    return compareTransByOrderKey(o1, o2, sortOrder)
                }
                else -> {}
            }
            // An unrecognized transSortBy makes all pairs equal, so a stable sort keeps the input
            // order.
            0
        }
    }
}
