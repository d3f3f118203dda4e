/*
 * Controller for one adapter position whose action checks the CheckableItem at that position. It
 * first unchecks the first checked item it finds, then refreshes that row and its own, and sets
 * expanded. After onCleanUp drops the adapter, the action does nothing.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

class ExpandableItemController(
    adapter: BaseQuickAdapter<*, *>?,
    position: Int
) : AbstractFixedTwoBase() {
    var expanded = false
    private var adapter = adapter
    private val position = position

    override fun onCleanUp() {
        super.onCleanUp()
        adapter = null
    }

    override fun onPerformAction() {
        super.onPerformAction()
        val pos = position
        (adapter?.getItem(pos) as? CheckableItem)?.apply {
            // An item that is already checked is left alone, and expanded keeps its current value.
            if (isChecked) return@apply
            // uncheck the previously checked item
            for (i in 0 until (adapter?.data?.size ?: 0)) {
                val item = adapter?.getItem(i)
                if (item is CheckableItem && item.isChecked) {
                    item.isChecked = false
                    adapter?.notifyItemChanged(i)
                    break
                }
            }
            isChecked = true
            adapter?.notifyItemChanged(pos)
            this@ExpandableItemController.expanded = true
        }
    }
}
