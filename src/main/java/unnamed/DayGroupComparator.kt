package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

internal class DayGroupComparator(val day: SuperTransTemplateConfig.SortConfig.DaySort) :
    Comparator<SuperTransGroupVo?> {
    /**
     * Nulls sort after all non-null groups. An unknown sortBy makes every pair compare equal, so a
     * stable sort keeps the input order.
     */
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }

        if (o2 == null) {
            return -1
        }

        var result: Int = 0
        val sortDirection: Int = parseSortOrder(day.getSortOrder())
        when (day.getSortBy()) {
            "income" -> result =
                compareGroupByIncomeAmount(o1, o2, sortDirection)

            "payout" -> result =
                compareGroupByPayoutAmount(o1, o2, sortDirection)

            "balance" -> result =
                compareGroupByNetBalance(o1, o2, sortDirection)

            "time" -> result = compareGroupBySortTime(o1, o2, sortDirection)
        }

        return result
    }
}
