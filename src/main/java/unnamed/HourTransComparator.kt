package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionVo
import java.util.Comparator

/**
 * 交易小时级排序器
 *
 * - 根据 [SuperTransTemplateConfig.SortConfig.HourSort] 中配置的排序字段（按支出金额、按收入金额、按交易时间）
 *   以及排序方式，对两个 [TransactionVo] 进行比较
 * @property sortRule 时级别的排序规则
 */
class HourTransComparator(val sortRule: SuperTransTemplateConfig.SortConfig.HourSort) :
    Comparator<TransactionVo> {
    override fun compare(o1: TransactionVo?, o2: TransactionVo?): Int {
        if (o1 == null) {
            // Null transactions sort after every non-null one; two nulls compare equal.
            return if (o2 == null) 0 else 1
        } else if (o2 == null) {
            return -1
        }
        var result = 0
        val sortOrderWithDefault = parseSortOrder(sortRule.getTransSortOrder())
        // Any transSortBy other than payout, income or time gives 0, so every pair ties and a
        // stable sort keeps the input order.
        when (sortRule.getTransSortBy()) {
            "payout" -> {
                result = compareTransByTypeZero(o1, o2, sortOrderWithDefault)
            }

            "income" -> {
                result = compareTransByTypeOne(o1, o2, sortOrderWithDefault)
            }

            "time" -> {
                result = compareTransByOrderKey(o1, o2, sortOrderWithDefault)
            }
        }
        return result
    }
}
