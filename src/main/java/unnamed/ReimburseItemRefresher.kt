package unnamed

import com.beltezo.lend.biz.adapter.ReimburseBaseAdapter

class ReimburseItemRefresher(var adapter: ReimburseBaseAdapter?, private val position: Int) : DefaultDelegate() {

    @Override
    override fun release() {
        super.release()
        // Drops the adapter reference. refresh() must not run afterwards, since it dereferences
        // adapter with !!.
        adapter = null
    }

    @Override
    override fun refresh() {
        // dataList is one behind adapter positions, so position 1 maps to dataList[0]. Positions
        // past the list end are ignored.
        if (adapter!!.dataList.size <= position - 1) {
            return
        }
        val data = adapter!!.dataList[position - 1] as ReimburseItemData
        // Notifies only when the flag actually changes, so an already checked row is not rebound.
        if (!data.isChecked) {
            data.isChecked = true
            adapter!!.notifyItemChanged(position)
        }
    }
}
