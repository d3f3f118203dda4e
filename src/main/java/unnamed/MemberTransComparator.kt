package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo

class MemberTransComparator(private val member: SuperTransTemplateConfig.SortConfig.MemberSort) :
    Comparator<TransactionVo> {
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        val result: Int
        // Null transactions sort after non-null ones; two nulls compare equal.
        if (o1 == null) {
            return if (o2 == null) 0 else 1
        }
        if (o2 == null) {
            return -1
        }
        // Any transSortBy other than time, payout or income makes every pair compare equal.
        result = when (member.getTransSortBy()) {
            "time" -> {
                compareTransByOrderKey(o1, o2, parseSortOrder(member.getTransSortOrder()))
            }

            "payout" -> {
                compareTransByTypeZero(
                    o1,
                    o2,
                    parseSortOrder(member.getTransSortOrder())
                )
            }

            "income" -> {
                compareTransByTypeOne(o1, o2, parseSortOrder(member.getTransSortOrder()))
            }

            else -> 0
        }
        return result
    }
}
