/*
 * Task that collapses one expanded row by unchecking its item. It holds the adapter only until
 * clean-up and acts on the item at a fixed position.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 收缩已展开的item
 *
 */
class CollapseExpandedItemTask(
    private var adapter: BaseQuickAdapter<*, *>?,
    private val position: Int
) : DefaultDelegate() {

    /**
     * After the clean-up, performing the action has no adapter and does nothing.
     */
    override fun onCleanUp() {
        super.onCleanUp()
        adapter = null
    }

    /**
     * Does nothing if the adapter was cleared, the item is not a CheckableItem, or it is already
     * unchecked.
     */
    override fun onPerformAction() {
        super.onPerformAction()

        val item = adapter?.getItem(position)
        val expandableItem = item as? CheckableItem

        expandableItem?.let {
            if (it.isChecked) {
                it.isChecked = false
                // Only the changed position is rebound.
                adapter?.notifyItemChanged(position)
            }
        }
    }
}
