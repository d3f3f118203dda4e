package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo
import java.util.Comparator

internal class AccountGroupComparator(val account: SuperTransTemplateConfig.SortConfig.AccountSort) :
    Comparator<SuperTransGroupVo> {
    /**
     * Nulls sort after every non-null group, and two nulls tie.
     */
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else 1
        }
        if (o2 == null) {
            return -1
        }
        var result = 0
        // The flag parsed from sortOrder is passed to each comparison to set its direction.
        val positive = parseSortOrder(account.getSortOrder())
        // An unknown sortBy leaves result at 0. Every pair then ties, and a stable sort keeps the
        // input order.
        when (account.getSortBy()) {
            "name" -> result =
                compareGroupByTitle(
                    o1,
                    o2,
                    positive
                )

            "balance" -> result =
                compareGroupByNetBalance(
                    o1,
                    o2,
                    positive
                )

            "flow_in" -> result =
                compareGroupByIncomeSum(
                    o1,
                    o2,
                    positive
                )

            "flow_out" -> result =
                compareGroupByPayoutSum(
                    o1,
                    o2,
                    positive
                )

            else -> {}
        }
        return result
    }
}
