/*
 * Swipe-left result action that pins the item at the given adapter position by setting its checked
 * flag, keeping at most one item checked. The adapter reference is dropped on clean-up, so the
 * action only works before that.
 */
package com.beltezo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import unnamed.CheckableItem
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection

/**
 * 滑动结果处理动作 向左滑动置顶结果动作
 */
class SwipeLeftResultAction(protected var adapter: BaseQuickAdapter<*, *>?, protected val position: Int) : SwipeResultActionMoveToSwipedDirection() {
    /**
     * True only when onPerformAction actually pinned an item; stays false if the item was already
     * checked or is not a CheckableItem.
     */
    var pinApplied: Boolean = false
        protected set

    protected override fun onCleanUp() {
        // clear the references
        super.onCleanUp()
        adapter = null
    }

    /**
     * Clears the first checked item it finds and redraws that row, then checks and redraws the
     * swiped item. With items [A checked, B, C] and position 2, A is unchecked, C is checked, and
     * rows 0 and 2 are redrawn.
     */
    protected override fun onPerformAction() {
        super.onPerformAction()

        val item = adapter?.getItem(position)
        if (item is CheckableItem && !item.isChecked) {
            // unpin pinned item
            val count = adapter?.data?.size ?: 0
            for (i in 0 until count) {
                val pinnedItem = adapter?.getItem(i)

                if (pinnedItem is CheckableItem && pinnedItem.isChecked) {
                    pinnedItem.isChecked = false
                    adapter?.notifyItemChanged(i)
                    break
                }
            }

            item.isChecked = true
            adapter?.notifyItemChanged(position)

            pinApplied = true
        }
    }
}
