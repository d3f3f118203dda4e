package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

/**
 * Orders the groups of a category or second-level category section by its sort config.
 */
class CategoryGroupComparator private constructor(
    private val sortBy: () -> String,
    private val sortOrder: () -> String,
) : Comparator<SuperTransGroupVo?> {

    constructor(mCategory: SuperTransTemplateConfig.SortConfig.CategorySort) :
        this({ mCategory.getSortBy() }, { mCategory.getSortOrder() })

    constructor(secondCategorySort: SuperTransTemplateConfig.SortConfig.SecondCategorySort) :
        this({ secondCategorySort.getSortBy() }, { secondCategorySort.getSortOrder() })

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
        val sortArray = parseSortOrder(sortOrder())
        return when (sortBy()) {
            "name" -> {
                compareGroupByTitle(o1, o2, sortArray)
            }

            "payout" -> {
                //支出
                compareGroupsIncomeFirst(o1, o2, sortArray)
            }

            "income" -> {
                //收入
                compareGroupsPayoutFirst(o1, o2, sortArray)
            }

            else -> {
                // Unknown sort keys make all groups equal, so a stable sort keeps the input order.
                0
            }
        }
    }
}
