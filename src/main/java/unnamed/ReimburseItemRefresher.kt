package unnamed

import com.beltezo.lend.biz.adapter.ReimburseBaseAdapter

class ReimburseItemRefresher(var adapter: ReimburseBaseAdapter?, private val position: Int) : DefaultDelegate() {

    @Override
    override fun onCleanUp() {
        super.onCleanUp()
        // Drops the adapter reference. refresh() must not run afterwards, since it dereferences
        // adapter with !!.
        adapter = null
    }

    @Override
    override fun onPerformAction() {
        // dataList is one behind adapter positions, so position 1 maps to dataList[0]. Positions
        // past the list end are ignored.
        if (adapter!!.getDataList().size <= position - 1) {
            return
        }
        val data = adapter!!.getDataList()[position - 1] as ReimburseItemData
        // Notifies only when the flag actually changes, so an already pinned row is not rebound.
        if (!data.isPinned) {
            data.isPinned = true
            adapter!!.notifyItemChanged(position)
        }
    }
}
