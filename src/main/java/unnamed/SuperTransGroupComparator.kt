package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

class SuperTransGroupComparator(private val mCategory: SuperTransTemplateConfig.SortConfigGroup.CategorySort) :
    Comparator<SuperTransGroupVo?> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        // Null groups sort after all non-null groups.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else {
                1
            }
        }
        if (o2 == null) {
            return -1
        }
        var compare = 0
        // sortOrder is parsed again on every comparison.
        val sortArray = parseSortOrder(mCategory.sortOrder)
        // An unrecognized sortBy returns 0, so a stable sort keeps the input order.
        when (mCategory.sortBy) {
            "income" -> {
                compare = compareGroupsPayoutFirst(o1, o2, sortArray)
            }
            "payout" -> {
                compare = compareGroupsIncomeFirst(o1, o2, sortArray)
            }
            "name" -> {
                compare = compareGroupByTitle(o1, o2, sortArray)
            }
        }
        return compare
    }
}
