/*
 * Base tree node with a position that is -1 until assigned, and item type -1.
 */
package unnamed

abstract class IndexedListItem : ExpandableTreeNode() {
    var position: Int = -1
    override fun getItemType(): Int = -1
}
