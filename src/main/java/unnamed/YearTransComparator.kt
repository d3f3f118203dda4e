package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

class YearTransComparator(
        private val year: SuperTransTemplateConfig.SortConfig.YearSort
) : Comparator<TransactionVo> {

    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Nulls sort after every non-null transaction; two nulls are equal.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else {
                1
            }
        } else if (o2 == null) {
            return -1
        }

        val sortOrder = parseSortOrder(year.getSortOrder())

        // An unknown sortBy makes every pair equal, so a stable sort keeps the input order.
        return when(year.getSortBy()) {
            "income" -> {
                compareTransByTypeOne(o1, o2, sortOrder)
            }
            "payout" -> {
                compareTransByTypeZero(o1, o2, sortOrder)
            }
            "time" -> {
                compareTransByOrderKey(o1, o2, sortOrder)
            }
            else -> {
                0
            }
        }
    }
}
