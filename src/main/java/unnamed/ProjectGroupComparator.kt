package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo
import java.util.Comparator

/**
 * 分组排序器（project 模式）
 *
 * 根据 [SuperTransTemplateConfig.SortConfig.ProjectSort] 的配置，比较两个 [SuperTransGroupVo]：
 *
 * - 当 sortBy 为 "income" 时，按分组的收入金额进行比较；
 * - 当 sortBy 为 "payout" 时，按分组的支出金额进行比较；
 * - 当 sortBy 为 "balance" 时，按分组的净值进行比较；
 * - 当 sortBy 为 "name" 时，按分组的标题进行比较；
 * - 其他取值返回 0，即不做排序；
 * - sortOrder 决定上述比较的排序方式。
 *
 * @property project 分组层面的排序配置
 */
class ProjectGroupComparator(val project: SuperTransTemplateConfig.SortConfig.ProjectSort) :
    Comparator<SuperTransGroupVo> {
    override fun compare(o1: SuperTransGroupVo?, o2: SuperTransGroupVo?): Int {
        if (o1 == null) {
            // Null groups sort after every non-null group; two nulls compare equal.
            return if (o2 == null) 0 else 1
        } else if (o2 == null) {
            return -1
        }
        var result = 0
        // The direction is resolved once per call and passed to each field comparison.
        val sortOrderWithDefault = parseSortOrder(project.getSortOrder())
        // A sortBy outside these four leaves result at 0, so all groups compare equal and a stable
        // sort keeps their input order.
        when (project.getSortBy()) {
            "income" -> {
                result = compareGroupByIncomeAmount(o1, o2, sortOrderWithDefault)
            }

            "payout" -> {
                result = compareGroupByPayoutAmount(o1, o2, sortOrderWithDefault)
            }

            "balance" -> {
                result = compareGroupByNetBalance(o1, o2, sortOrderWithDefault)
            }

            "name" -> {
                result = compareGroupByTitle(o1, o2, sortOrderWithDefault)
            }
        }
        return result
    }
}
