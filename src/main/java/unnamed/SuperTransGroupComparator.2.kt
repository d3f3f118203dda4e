package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

class SuperTransGroupComparator(
    private val secondCategorySort: SuperTransTemplateConfig.SortConfig.SecondCategorySort,
) : Comparator<SuperTransGroupVo?> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        // Nulls sort after every non-null group, and two nulls compare equal.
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
        // Sort order and key are re-read from the config on every comparison.
        val sortOrder = parseSortOrder(secondCategorySort.getSortOrder())
        return when (secondCategorySort.getSortBy()) {
            "name" -> {
                compareGroupByTitle(o1, o2, sortOrder)
            }

            "payout" -> {
                //支出
                return compareGroupsIncomeFirst(o1, o2, sortOrder)
            }

            "income" -> {
                //收入
                return compareGroupsPayoutFirst(o1, o2, sortOrder)
            }

            else -> {
                // Unknown sort keys make all groups equal, so a stable sort keeps the input order.
                0
            }
        }
    }
}
