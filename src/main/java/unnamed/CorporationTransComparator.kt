package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo
import java.util.Comparator

class CorporationTransComparator (private val corporation: SuperTransTemplateConfig.SortConfig.CorporationSort) : Comparator<TransactionVo> {

    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Null transactions sort after all non-null ones, and two nulls are equal.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else {
                1
            }
        } else if (o2 == null) {
            return -1
        }
        // The sort order is parsed again on every comparison.
        val order = parseSortOrder(corporation.getTransSortOrder())
        val corpSort = corporation.getTransSortBy()
       // An unknown sort key treats every pair as equal.
       val corpRelation = when (corpSort) {
           "payout" -> compareTransByTypeZero(o1, o2, order)
           "income" -> compareTransByTypeOne(o1, o2, order)
           "time" -> compareTransByOrderKey(o1, o2, order)
           else -> 0
        }

        return corpRelation
    }
}
