/*
 * Multi-item entry whose item type is always the constant 1.
 */
package unnamed

/**
 *@description:多种item布局时默认1
 */
class FixedItemType : BaseMultiItem() {

    override val itemType: Int
        get() = 1
}
