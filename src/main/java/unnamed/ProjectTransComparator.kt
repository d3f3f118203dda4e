package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

class ProjectTransComparator constructor(private val project: SuperTransTemplateConfig.SortConfig.ProjectSort) : Comparator<TransactionVo> {
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        // Nulls sort after every non-null transaction, and two nulls compare equal.
        if (o1 == null) {
            return if (o2 == null) {
                0
            } else 1
        }
        if (o2 == null) {
            return -1
        }
        val sortOrder = parseSortOrder(project.getTransSortOrder())
        var result = 0
        // Only these three keys are handled; "balance" or any other value makes every pair compare
        // equal.
        when (project.getTransSortBy()) {
            "income" -> result = compareTransByTypeOne(o1, o2, sortOrder)
            "payout" -> result = compareTransByTypeZero(o1, o2, sortOrder)
            "time" -> result = compareTransByOrderKey(o1, o2, sortOrder)
        }
        return result
    }
}
