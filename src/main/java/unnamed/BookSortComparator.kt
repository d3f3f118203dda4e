/*
 * Sorts SuperTransGroupVo groups by a book sort setting: null groups go last, then the setting's
 * sort key picks a compareGroupBy helper and passes it the order parsed from the setting.
 */
package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

class BookSortComparator(private val book: SuperTransTemplateConfig.SortConfig.BookSort) :
    Comparator<SuperTransGroupVo> {

    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        // Two nulls are equal. A null on the left gives 1 and a null on the right gives -1, so
        // nulls follow every group.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else {
                1
            }
        } else if (o2 == null) {
            return -1
        }

        val sortOrder = parseSortOrder(book.getSortOrder())
        var compareResult = 0
        // Any other key leaves the result at 0, so every pair counts as equal.
        when (book.getSortBy()) {
            "income" -> {
                compareResult = compareGroupByIncomeAmount(o1, o2, sortOrder)
            }
            "payout" -> {
                compareResult = compareGroupByPayoutAmount(o1, o2, sortOrder)
            }
            "balance" -> {
                compareResult = compareGroupByNetBalance(o1, o2, sortOrder)
            }
            "name" -> {
                compareResult = compareGroupByTitle(o1, o2, sortOrder)
            }
        }

        return compareResult
    }
}
