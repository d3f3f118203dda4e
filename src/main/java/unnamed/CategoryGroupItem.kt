/*
 * Category group list item with view type 4, keyed by index and suffix.
 */
package unnamed

class CategoryGroupItem(val filterType: Int) : BaseListItem() {
    var name: String = ""
    var percent = 0.0
    override var isExpanded: Boolean = false
    var index = 0
    var checked= false
    var isPayout = false
    var suffix: String = ""
    override var itemType = 4

    fun getGroupId(): Int {
        return getId()
    }

    override fun itemKey(): String {
        // Example: index 2 and suffix "a" give "2aCategoryGroupItem", so items with the same index
        // and suffix share a key.
        return getItemIndex().toString() + suffix + "CategoryGroupItem"
    }

    fun getItemIndex(): Int {
        return index
    }
}
