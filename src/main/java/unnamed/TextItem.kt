/*
 * Tree node that holds a text string and reports fixed item type 5.
 */
package unnamed

class TextItem : ExpandableTreeNode() {
    var text = ""

    private val itemType = 5

    override fun getItemType(): Int {
        return itemType
    }
}
