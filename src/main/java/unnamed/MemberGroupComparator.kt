package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo
import java.util.Comparator

class MemberGroupComparator(val member: SuperTransTemplateConfig.SortConfig.MemberSort): Comparator<SuperTransGroupVo> {
    /**
     * Nulls sort after non-null groups. An unrecognised sortBy makes every pair equal, so a stable
     * sort keeps the input order.
     */
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) {
            return -1
        }
        val sortOrder = parseSortOrder(member.getSortOrder())
        return when (member.getSortBy()) {
            "income" -> {
                compareGroupByIncomeAmount(o1, o2, sortOrder)
            }

            "payout" -> {
                compareGroupByPayoutAmount(o1, o2, sortOrder)
            }

            "balance" -> {
                compareGroupByNetBalance(o1, o2, sortOrder)
            }

            "name" -> {
                compareGroupByTitle(o1, o2, sortOrder)
            }

            else -> {
                0
            }
        }
    }
}
