/*
 * A delegate whose action clears the pinned flag on one reimbursement row and redraws it. Cleanup
 * drops the adapter reference.
 */
package unnamed

import com.beltezo.lend.biz.adapter.ReimburseBaseAdapter

/**
 * ItemData更新delegate
 */
class ReimburseItemUpdater(var adapter: ReimburseBaseAdapter?, val position: Int) : DefaultDelegate() {

    override fun onCleanUp() {
        super.onCleanUp()
        adapter = null
    }

    override fun onPerformAction() {
        // position runs one ahead of the data index, so position 3 reads item 2. A position past
        // the list end returns early.
        if (adapter!!.getDataList().size <= position - 1) {
            return
        }
        val item = adapter!!.getDataList()[position - 1] as ReimburseItemData
        // Only a pinned (swipe-open) item is reset and redrawn.
        if (item.isPinned) {
            item.isPinned = false
            adapter!!.notifyItemChanged(position)
        }
    }
}
