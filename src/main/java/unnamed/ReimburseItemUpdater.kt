package unnamed

import com.beltezo.lend.biz.adapter.ReimburseBaseAdapter

/**
 * ItemData更新delegate
 */
class ReimburseItemUpdater(var adapter: ReimburseBaseAdapter?, val position: Int) : DefaultDelegate() {

    override fun clear() {
        super.clear()
        adapter = null
    }

    /**
     * dataList index is position - 1, so positions past the list return with nothing changed.
     */
    override fun update() {
        if (adapter!!.dataList.size <= position - 1) {
            return
        }
        val item = adapter!!.dataList[position - 1] as ReimburseItemData
        // Only a marked item is reset and redrawn.
        if (item.isMarked) {
            item.isMarked = false
            adapter!!.notifyItemChanged(position)
        }
    }
}
