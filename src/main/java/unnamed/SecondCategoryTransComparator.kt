package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

/**
 * 交易排序比较器
 */
class SecondCategoryTransComparator(
    val secondCategory: SuperTransTemplateConfig.SortConfig.SecondCategorySort
) : Comparator<TransactionVo> {
    /**
     * Nulls sort after non-null transactions; two nulls compare equal.
     */
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        if (o1 == null) {
            return if (o2 == null) 0
            else 1
        }
        if (o2 == null) return -1

        // The sort order is parsed again on every comparison.
        val sortModel = parseSortOrder(secondCategory.getTransSortOrder())
        // An unknown sort key makes all transactions equal, so a stable sort keeps the input
        // order.
        return when (secondCategory.getTransSortBy()) {
            "payout" -> {
                compareTransByTypeZero(o1, o2, sortModel)
            }
            "income" -> {
                compareTransByTypeOne(o1, o2, sortModel)
            }
            "time" -> {
                compareTransByOrderKey(o1, o2, sortModel)
            }
            else -> 0
        }
    }
}
