/*
 * Bundles the category view config, the list nodes, an amount summary and an optional base
 * category.
 */
package unnamed

import com.beltezo.book.db.model.CategoryVo

data class CategoryListData(
    val config: CategoryViewConfig,
    val categoryList: List<MultiItemNode>,
    val amount: CategoryAmountSummary,
    val baseCategory: CategoryVo? = null
)
