package com.beltezo.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction

/**
 * A BaseQuickAdapter whose rows swipe open (advrecyclerview): the view [swipeViewId] of each row
 * slides; a left swipe pins the row (its item checked, see SwipeLeftResultAction), any other swipe
 * unpins it. [attachRecyclerView] wraps this adapter and puts it on the list.
 */
abstract class BaseSwipeQuickAdapter<T, VH : BaseSwipeViewHolder> @JvmOverloads constructor(
    @LayoutRes layoutResId: Int = 0,
    data: MutableList<T>? = null,
    @IdRes val swipeViewId: Int = View.NO_ID
) : BaseQuickAdapter<T, VH>(layoutResId, data), SwipeableItemAdapter<VH> {

    private var swipeManager: RecyclerViewSwipeManager? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        viewHolder.swipeViewId = swipeViewId
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        val manager = RecyclerViewSwipeManager()
        swipeManager = manager
        recyclerView.adapter = manager.createWrappedAdapter(this)
        manager.attachRecyclerView(recyclerView)
    }

    /** A long press opens the row as a left swipe would. */
    fun handleLongClick(holder: RecyclerView.ViewHolder?): Boolean {
        if (holder !is BaseSwipeViewHolder) return false
        return swipeManager?.performFakeSwipe(holder, SwipeableItemConstants.RESULT_SWIPED_LEFT) ?: false
    }

    /** Header and footer rows do not swipe. */
    override fun onGetSwipeReactionType(holder: VH, position: Int, x: Int, y: Int): Int =
        if (isFixedViewType(holder.itemViewType)) SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY
        else SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H

    override fun onSwipeItemStarted(holder: VH, position: Int) {}

    override fun onSetSwipeBackground(holder: VH, position: Int, type: Int) {}

    override fun onSwipeItem(holder: VH, position: Int, result: Int): SwipeResultAction {
        val dataPosition = position - headerLayoutCount
        return if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            SwipeLeftResultAction(this, dataPosition)
        } else {
            UnpinResultAction(this, dataPosition)
        }
    }
}
