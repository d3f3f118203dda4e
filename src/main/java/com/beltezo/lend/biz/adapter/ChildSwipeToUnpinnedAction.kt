package com.beltezo.lend.biz.adapter

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import unnamed.ReimburseItemData as ReimburseModel

/**
 * @Description: 侧滑取消固定条目的扩展Action
 */
class ChildSwipeToUnpinnedAction(
    private var adapter: ReimburseBaseAdapter?,
    private val position: Int
) :
    SwipeResultActionDefault() {
    
    override fun onCleanUp() {
        super.onCleanUp()
        // The adapter reference is dropped here, so onPerformAction() would throw on adapter!! if run after
        // this.
        this.adapter = null
    }
    
    override fun onPerformAction() {
        // position is one past the data index; position 3 reads getDataList()[2].
        if (this.adapter!!.getDataList().size > position - 1) {
            val item = this.adapter!!.getDataList()[position - 1] as ReimburseModel
            if (item.isPinned) {
                item.isPinned = false
                this.adapter!!.notifyItemChanged(position)
            }
        }
    }
    
}
