package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo

/**
 * Orders corporation groups by the corporation sort setting: income, payout, balance or name, in
 * its direction. Nulls sort last; an unknown key keeps the input order.
 */
class CorporationGroupComparator(private val corporation: SuperTransTemplateConfig.SortConfig.CorporationSort) :
    Comparator<SuperTransGroupVo> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) return -1
        val order = parseSortOrder(corporation.getSortOrder())
        return when (corporation.getSortBy()) {
            "income" -> compareGroupByIncomeAmount(o1, o2, order)
            "payout" -> compareGroupByPayoutAmount(o1, o2, order)
            "balance" -> compareGroupByNetBalance(o1, o2, order)
            "name" -> compareGroupByTitle(o1, o2, order)
            else -> 0
        }
    }
}
