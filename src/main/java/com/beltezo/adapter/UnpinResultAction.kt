/*
 * Swipe result action that unpins one item by clearing the checked flag of the CheckableItem at
 * the given position. It releases the adapter on clean-up.
 */
package com.beltezo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import unnamed.CheckableItem
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault

/**
 * 滑动结果处理动作 取消置顶结果动作
 */
class UnpinResultAction(private var adapter: BaseQuickAdapter<*, *>?, private val position: Int) : SwipeResultActionDefault() {
    protected override fun onCleanUp() {
        // clear the references
        super.onCleanUp()
        adapter = null
    }

    /**
     * Does nothing when the adapter is released, the item is not a CheckableItem, or it is already
     * unchecked; otherwise clears the flag and redraws that one row.
     */
    protected override fun onPerformAction() {
        super.onPerformAction()

        val item = adapter?.getItem(position)
        if (item is CheckableItem && item.isChecked) {
            item.isChecked = false
            adapter?.notifyItemChanged(position)
        }
    }
}
