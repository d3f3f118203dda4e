/*
 * Callbacks for filter item clicks, header clicks and per-group item changes.
 */
package unnamed

interface ItemActionListener {
    fun onItemClicked(item: FilterItem)
    fun onHeaderClicked(header: TransFilterExpandNode)
    fun onItemChanged(item: FilterItem, groupIndex: Int)
}
