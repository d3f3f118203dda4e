package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo
import java.util.Comparator

class YearSortComparator(
    private val year: SuperTransTemplateConfig.SortConfig.YearSort
) : Comparator<SuperTransGroupVo> {

    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        // Null groups sort after every non-null group, and two nulls compare equal.
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) {
            return -1
        }

        val sortOrder = parseSortOrder(year.getTransSortOrder())
        // An unrecognized transSortBy makes every pair compare as equal.
        return when (year.getTransSortBy()) {
            "time" -> compareGroupBySortTime(o1, o2, sortOrder)
            "payout" -> compareGroupByPayoutAmount(o1, o2, sortOrder)
            "income" -> compareGroupByIncomeAmount(o1, o2, sortOrder)
            "balance" -> compareGroupByNetBalance(o1, o2, sortOrder)
            else -> 0
        }
    }
}
