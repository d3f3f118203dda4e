package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

internal class BookTransComparator(val book: SuperTransTemplateConfig.SortConfig.BookSort) : Comparator<TransactionVo> {

    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Nulls sort after non-null values.
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        } else if (o2 == null) {
            return -1
        }

        val sortOrder = parseSortOrder(book.getTransSortOrder())
        // Any other transSortBy yields 0, so every pair counts as equal.
        return when (book.getTransSortBy()) {
            "income" -> compareTransByTypeOne(o1, o2, sortOrder)
            "payout" -> compareTransByTypeZero(o1, o2, sortOrder)
            "time" -> compareTransByOrderKey(o1, o2, sortOrder)
            else -> 0
        }
    }
}
