package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

internal class SuperTransGroupComparator3(val day: SuperTransTemplateConfig.SortConfig.DaySort) :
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
        val sortDirection: Int = SuperTransGroupComparator2.parseSortOrder(day.sortOrder)
        when (day.sortBy) {
            "income" -> result =
                SuperTransGroupComparator2.compareGroupByIncomeAmount(o1, o2, sortDirection)

            "payout" -> result =
                SuperTransGroupComparator2.compareGroupByPayoutAmount(o1, o2, sortDirection)

            "balance" -> result =
                SuperTransGroupComparator2.compareGroupByNetBalance(o1, o2, sortDirection)

            "time" -> result = SuperTransGroupComparator2.compareGroupBySortTime(o1, o2, sortDirection)
        }

        return result
    }
}
