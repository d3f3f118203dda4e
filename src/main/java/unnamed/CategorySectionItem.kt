package unnamed

class CategorySectionItem(category: CategoryNode, subCategoryList: List<CategoryListItem>, hide: Boolean) : MultiItemNode, SubItemsHolder<CategoryListItem> {
    override val itemType: Int = 1

    private val subCategories = subCategoryList

    /**
     * Returns a fresh copy, so callers can't change the list this item holds.
     */
    override fun getSubCategories(): List<CategoryListItem> = subCategories.toMutableList()

    val name = category.category?.name
    val amount = category.amount
    val formattedAmount = MoneyFormatUtil.formatMoneySigned(amount)
    var hidden = hide
    /**
     * False when category.category is null, and name is null in that case too.
     */
    val isExpense = category.category?.type == 0
}
