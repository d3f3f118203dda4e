package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo
import java.util.Comparator

/**
 * @param season 排序规则
 *
 */
class SeasonComparator(private val season: SuperTransTemplateConfig.SortConfig.SeasonSort) : Comparator<SuperTransGroupVo?> {
    /**
     * Nulls sort after non-null groups, and two nulls are equal.
     */
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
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
        // The sort order is parsed again on every comparison.
        val sortOrder = parseSortOrder(season.getSortOrder())

        var result = 0
        // An unrecognised sortBy leaves the result 0, so such groups compare as equal and keep
        // their order under a stable sort.
        when (season.getSortBy()) {
            "income" -> result = compareGroupByIncomeAmount(o1, o2, sortOrder)
            "payout" -> result = compareGroupByPayoutAmount(o1, o2, sortOrder)
            "balance" -> result = compareGroupByNetBalance(o1, o2, sortOrder)
            "time" -> result = compareGroupBySortTime(o1, o2, sortOrder)
        }
        return result
    }

}
