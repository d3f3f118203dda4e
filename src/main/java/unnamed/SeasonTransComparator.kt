package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

/**
 * Orders the transactions inside a season group by the group's transaction sort setting: payout,
 * income or time, in its direction. Nulls sort last; an unknown key keeps the input order.
 */
class SeasonTransComparator(private val sort: SuperTransTemplateConfig.SortConfig.SeasonSort) :
    Comparator<TransactionVo> {
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) return -1
        val order = parseSortOrder(sort.getTransSortOrder())
        return when (sort.getTransSortBy()) {
            "payout" -> compareTransByTypeZero(o1, o2, order)
            "income" -> compareTransByTypeOne(o1, o2, order)
            "time" -> compareTransByOrderKey(o1, o2, order)
            else -> 0
        }
    }
}
