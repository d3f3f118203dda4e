/*
 * Drives a list of ElapsedClock entries with the same swipe-to-select flow as
 * BudgetMainV12Adapter. A result-2 swipe selects a BudgetMainItem row and unselects the one in
 * pendingPosition. Its own SelectTask and DeselectTask flip isSelected and notify that row. Its
 * bounds checks accept index 0, and only view type 1 is excluded from swiping before the
 * budget-entry check.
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

/**
 * 预算列表2级页面
 */
class BudgetSecondV12Adapter (private val mDataList: MutableList<ElapsedClock>) : MultiTypeAdapter(mDataList), SwipeableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * -1 means no row is pending; only a result-2 swipe sets it, and result 4 or an unknown result
     * clears it.
     */
    private var pendingPosition = -1

    init {
        setHasStableIds(true)
    }

    fun getData():List<ElapsedClock?>{
        return mDataList
    }

    fun getItem(position:Int):ElapsedClock?{
        return if(position >=0 && position<mDataList.size){
            mDataList[position]
        }else{
            null
        }
    }

    /**
     * Refills mDataList in place, so getData, and through it every task, reads the new entries;
     * pendingPosition is left as is.
     */
    fun replaceData(dataList: List<ElapsedClock>) {
        this.mDataList.clear()
        this.mDataList.addAll(dataList)
        this.notifyDataSetChanged()
    }

    override fun onSetSwipeBackground(holder: RecyclerView.ViewHolder, position: Int, result: Int) {

    }

    /**
     * Result 2 runs deselectPending before overwriting pendingPosition, so the old row is
     * unselected first, and then the new row is selected at once. For example, with row 0 pending,
     * a swipe on row 4 leaves only row 4 selected. Result 1 returns a DeselectTask without
     * touching pendingPosition.
     */
    override fun onSwipeItem(holder: RecyclerView.ViewHolder, position: Int, result: Int): SwipeResultAction {
        // 仅 result 为 2 时选中该条目
        return when (result) {
            4 -> {
                pendingPosition = -1
                DeselectTask(this, position)
            }
            1 -> DeselectTask(this, position)
            2 -> {
                deselectPending()
                pendingPosition = position
                val dc = SelectTask(this, position)
                dc.performAction()
                dc
            }
            else -> {
                pendingPosition = -1
                DeselectTask(this, position)
            }
        }
    }

    fun deselectPending() {
        // Skips a pending index beyond a list that replaceData has shortened; the index itself
        // stays set after this call.
        if (pendingPosition != -1 && pendingPosition <= mDataList.size - 1) {
            DeselectTask(this, pendingPosition).performAction()
        }
    }

    /**
     * Clears isPinned at previous and sets it at current, notifying each; -1 or any out-of-range
     * index skips that side, as do entries that are not BudgetMainItem.
     */
    fun switchSelection(previous: Int, current: Int) {
        if (previous >= 0 && previous < mDataList.size) {
            val data = mDataList!![previous]
            if(data is BudgetMainItem){
                data?.isPinned = false
                this.notifyItemChanged(previous)
            }
        }

        if (current >= 0 && current < mDataList.size) {
            val data = mDataList!![current]
            if(data is BudgetMainItem){
                data?.isPinned = true
                this.notifyItemChanged(current)
            }
        }
    }

    /**
     * Example: a BudgetMainItem of view type 3 with fid 12 gets 2, and the same entry with fid 0
     * gets 0.
     */
    override fun onGetSwipeReactionType(holder: RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Int {
        val viewType = getItemViewType(position)

        // 该类型的条目不可滑动
        if (viewType == 1) {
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

    class DeselectTask : DefaultDelegate {

        private var adapter: BudgetSecondV12Adapter? = null
        private val position: Int

        constructor(adapter: BudgetSecondV12Adapter?, position: Int) {
            this.adapter = adapter
            this.position = position
        }

        override fun onPerformAction() {
            // position must still be a valid index here; once onCleanUp has nulled adapter, the
            // lookup yields null and nothing changes.
            val data = adapter?.getData()?.get(position)
            if(data is BudgetMainItem){
                if(data?.isSelected == true){
                    data?.isSelected = false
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

        private var adapter: BudgetSecondV12Adapter? = null
        private val position: Int

        constructor(adapter: BudgetSecondV12Adapter?, position: Int) {
            this.adapter = adapter
            this.position = position
        }

        /**
         * Sets isSelected only when it is false, so selecting an already selected row triggers no
         * notify.
         */
        override fun onPerformAction() {
            val data = adapter?.getData()?.get(position)
            if(data is BudgetMainItem){
                if(data?.isSelected == false){
                    data?.isSelected = true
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
