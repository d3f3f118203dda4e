/*
 * Backs a multi-type list of ElapsedClock entries and answers swipe callbacks on it. A result-2
 * swipe on a budget row selects that row and unselects the row selected before it, which
 * pendingPosition tracks; other results hand back a DeselectTask. SelectTask and DeselectTask keep
 * the adapter until onCleanUp and read the entry at their position through getData. They flip
 * isSelected on BudgetMainItem entries and notify only the changed row. switchSelection moves a
 * separate isPinned flag.
 */
package com.beltezo.biz.budget.adapter

import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.AbstractFixedTwoBase
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import unnamed.BudgetMainItem
import unnamed.DefaultDelegate
import unnamed.ElapsedClock
import unnamed.SwipeableItemAdapter

class BudgetMainV12Adapter(private val mDataList: MutableList<ElapsedClock>) : MultiTypeAdapter(mDataList), SwipeableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * Row last selected by a result-2 swipe, or -1 for none; replaceData does not reset it.
     */
    private var pendingPosition = -1

    init {
        setHasStableIds(true)
    }

    fun getData():List<ElapsedClock>{
        return mDataList
    }

    fun getItem(position:Int):ElapsedClock?{
        return if(position > 0 && position<mDataList.size){
            mDataList[position]
        }else{
            null
        }
    }

    /**
     * Both this and isExpandableAt index mDataList directly, so pos must be a valid index.
     */
    fun isSelectableAt(pos: Int): Boolean {
        val data = mDataList[pos]
        return data.isBusy
    }

    fun isExpandableAt(pos: Int): Boolean {
        val data = mDataList[pos]
        return data.isReady
    }

    /**
     * Refills the list given to the constructor in place instead of swapping it, then redraws
     * every row.
     */
    fun replaceData(list: List<ElapsedClock>) {
        mDataList.clear()
        mDataList.addAll(list)

        this.notifyDataSetChanged()
    }

    override fun onSetSwipeBackground(holder: RecyclerView.ViewHolder, position: Int, result: Int) {

    }

    /**
     * Example: with row 3 pending, a result-2 swipe on row 5 unselects row 3, records 5 and
     * selects row 5 at once. Result 4 and unknown values forget the pending row, and result 1
     * keeps it; those DeselectTasks are returned without being run.
     */
    override fun onSwipeItem(holder: RecyclerView.ViewHolder, position: Int, result: Int): SwipeResultAction {
        // 仅 result 为 2 时选中该条目
        when (result) {
            4 -> {
                pendingPosition = -1
                return DeselectTask(this, position)
            }
            1 -> return DeselectTask(this, position)
            2 -> {
                deselectPending()
                pendingPosition = position
                val dc = SelectTask(this, position)
                dc.performAction()
                return dc
            }
            else -> {
                pendingPosition = -1
                return DeselectTask(this, position)
            }
        }
    }

    fun deselectPending() {
        // The upper bound skips an index left from a longer list, such as 7 after replaceData
        // leaves 5 entries.
        if (pendingPosition != -1 && pendingPosition <= mDataList.size - 1) {
            DeselectTask(this, pendingPosition).performAction()
        }
    }

    /**
     * Indices failing these checks and entries that are not BudgetMainItem are skipped, so either
     * side can be left out.
     */
    fun switchSelection(previous: Int, current: Int) {
        if (previous > 0 && previous < mDataList.size) {
            val data = mDataList[previous]
            if(data is BudgetMainItem){
                data.isPinned = false
                this.notifyItemChanged(previous)
            }
        }

        if (current > 0 && current < mDataList.size) {
            val data = mDataList[current]
            if(data is BudgetMainItem){
                data.isPinned = true
                this.notifyItemChanged(current)
            }
        }
    }

    /**
     * A row gets 2 only if its view type is not excluded, it is a BudgetMainItem and its
     * budgetVo.fid is nonzero; all others get 0.
     */
    override fun onGetSwipeReactionType(holder: RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Int {
        val viewType = getItemViewType(position)
        // 这些类型的条目不可滑动
        if (viewType == 0 || viewType == 1 || viewType == 2 || viewType == 4) {
            return 0
        }

        val data = mDataList?.get(position)
        if(data is BudgetMainItem){
            //预算数据才显示，非预算数据不显示
            return if(data.budgetVo.fid !=0L) 2 else 0
        }else{
            return 0
        }
    }

    /**
     * Unselects its row only when it is selected, so a repeat run notifies nothing; once onCleanUp
     * clears adapter, onPerformAction does nothing.
     */
    class DeselectTask : DefaultDelegate {

        private var adapter: BudgetMainV12Adapter? = null
        private val position: Int

        constructor(adapter: BudgetMainV12Adapter?, position: Int){
            this.adapter = adapter
            this.position = position
        }

        override fun onPerformAction() {
            val data: ElapsedClock? = adapter?.getData()?.get(position)
            if(data is BudgetMainItem){
                if(data?.isSelected == true){
                    data.isSelected = false
                    adapter?.notifyItemChanged(position)
                }
            }
        }

        override fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }
    }

    class SelectTask : AbstractFixedTwoBase {

        private var adapter: BudgetMainV12Adapter? = null
        private val position: Int

        constructor(adapter: BudgetMainV12Adapter?, position: Int){
            this.adapter = adapter
            this.position = position
        }

        override fun onPerformAction() {
            val data: ElapsedClock? = adapter?.getData()?.get(position)
            if(data is BudgetMainItem){
                if(data?.isSelected == false){
                    data.isSelected = true
                    adapter!!.notifyItemChanged(position)
                }
            }
        }

        override fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }
    }
}
