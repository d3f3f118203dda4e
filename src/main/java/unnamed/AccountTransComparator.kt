package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig.SortConfig.AccountSort
import com.beltezo.book.db.model.TransactionVo

class AccountTransComparator(account: AccountSort) : Comparator<TransactionVo> {

    private val sortConfig: AccountSort = account

    /**
     * Nulls sort after every non-null transaction. Two nulls compare equal.
     */
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }

        if (o2 == null) {
            return -1
        }

        // The parsed order is passed to each comparison as its direction flag.
        val ascending = parseSortOrder(sortConfig.getTransSortOrder())

        // An unknown sort key makes every pair equal, so a stable sort keeps the input order.
        return when (sortConfig.getTransSortBy()) {
            "time" -> compareTransByOrderKey(o1, o2, ascending)
            "flow_in" -> compareTransByTypeGroupA(o1, o2, ascending)
            "flow_out" -> compareTransByTypeGroupB(o1, o2, ascending)
            else -> 0
        }
    }
}
