/*
 * Picks a pair of main category and subcategory from dataList for a trade type. The pair is either
 * the one that contains selectedId or a default.
 */
package unnamed

import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.TradeType

internal class CategoryPairPicker(private val tradeTypeStr: String, selectedId: String?, dataList: List<Category>) :
    SelectableList<Category, Category>(selectedId, dataList) {
    override fun defaultSelection(): Pair<Category, Category> {
            // dataList and the first main category's subcategory list must both be non-empty, or
            // first() throws NoSuchElementException.
            var firstMainCategory = dataList.first()
            var firstSubCategory = firstMainCategory.subCategoryList.first()
            if (tradeTypeStr == TradeType.BAD_LOAN.value || tradeTypeStr == TradeType.DEBT_RELIEF.value) {
                val mainCategoryName = if (tradeTypeStr == TradeType.BAD_LOAN.value) "其他杂项" else "其他收入"
                val subCategoryName = if (tradeTypeStr == TradeType.BAD_LOAN.value) "烂账损失" else "债务减免"

                val mainCategories = dataList.filter { it.name == mainCategoryName }
                if (mainCategories.isNotEmpty()) {
                    firstMainCategory = mainCategories[0]
                    // Example: for BAD_LOAN where 其他杂项 exists but has no 烂账损失, the result is 其他杂项
                    // with its first subcategory. If 其他杂项 is missing, the list's first pair is
                    // kept.
                    firstSubCategory = firstMainCategory.subCategoryList.filter { it.name == subCategoryName }.getOrElse(0) { firstMainCategory.subCategoryList.first() }
                }
            }
            return firstMainCategory to firstSubCategory
        }

    /**
     * Matches on subcategory id only. Returns the first main category, in list order, that holds
     * that subcategory, or null when none does.
     */
    override fun getSelectedItemById(): Pair<Category, Category>? =
        dataList.firstNotNullOfOrNull { mainCategory ->
            val subCategory = mainCategory.subCategoryList.firstOrNull { subCategory -> subCategory.id == selectedId }
            if (subCategory != null) mainCategory to subCategory else null
        }
}
