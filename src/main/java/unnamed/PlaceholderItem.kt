/*
 * Empty placeholder list item whose view type is fixed at 7.
 */
package unnamed

/**
 * 空的占位item.
 */
class PlaceholderItem : BaseMultiItem() {
    override val itemType: Int
        get() = 7
}
