/*
 * Builds a checkable list row from a CategoryNode. It copies the category's id, name and type,
 * formats the node's amount as signed money text, and picks either a bundled icon resource or a
 * resolved icon path.
 */
package unnamed

import com.beltezo.book.db.model.CategoryVo

class CategoryListItem(category: CategoryNode, hide: Boolean) : MultiItemNode, CheckableItem {
    val id: Long
    val name: String
    private var selected = false
    val formattedAmount: String
    val type: Int
    val isIncome: Boolean
    val isExpense: Boolean
    private var hidden: Boolean

    val icon: Int?
    val iconUrl: String?

    init {
        hidden = hide

        val categoryVo = category.category
        // A null category gives id 0, an empty name and type -1, so neither isIncome nor isExpense
        // is true.
        id = categoryVo?.getCategoryId() ?: 0L
        name = categoryVo?.getName() ?: ""
        val amount = category.amount
        formattedAmount = MoneyFormatUtil.formatMoneySigned(amount)
        type = categoryVo?.getType() ?: -1
        isIncome = type == 1
        isExpense = type == 2
        val ic = categoryVo?.getIconName()
        // Exactly one of icon and iconUrl ends up non-null. A null or empty name gets the default
        // resource, a name IconResources knows gets its resource id, and any other name gets a
        // resolved path.
        when {
            ic.isNullOrEmpty() -> {
                icon = BasicDataIconHelper.getDefaultIconRes()
                iconUrl = null
            }
            IconResources.containsIcon(ic) -> {
                icon = IconResources.getIconResId(ic)
                iconUrl = null
            }
            else -> {
                icon = null
                iconUrl = BasicDataIconHelper.resolveIconPath(ic)
            }
        }
    }

    override var isChecked: Boolean
        get() = selected
        set(checked) {
            selected = checked
        }

    override val itemType: Int
        get() = 2
}
