/*
 * Tree node holding a count and several row texts. Its item type is the value given at
 * construction, 0 by default.
 */
package unnamed

class ListItemViewData(
        private var itemType: Int = 0,
        var count: Int = 0,
        var title: String = "",
        var subtitle: String = "",
        var primaryText: String = "",
        var secondaryText: String = "",
        var tertiaryText: String = "",
        var extraText: String = ""
) : ExpandableTreeNode() {
    override fun getItemType(): Int = itemType
}
