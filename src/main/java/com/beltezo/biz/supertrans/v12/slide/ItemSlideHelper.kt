package com.beltezo.biz.supertrans.v12.slide

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import unnamed.SwipeHolder

/**
 * Slides a list row aside to show the action buttons under it. The swipe gesture comes from
 * ItemTouchHelper; the row itself never leaves the list: only its slide view moves, as the
 * callback draws it, and a release past the callback's threshold leaves the row open.
 */
class ItemSlideHelper(private val callback: Callback) {

    private var openHolder: RecyclerView.ViewHolder? = null

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            callback.getMovementFlags(recyclerView, viewHolder)

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = callback.onMove(recyclerView, viewHolder, target)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
            callback.onSwiped(viewHolder, direction)

        override fun isItemViewSwipeEnabled(): Boolean = callback.isItemViewSwipeEnabled()

        override fun isLongPressDragEnabled(): Boolean = false

        // A release never swipes the row out; it always recovers, and the callback opens it.
        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = Float.MAX_VALUE

        override fun getSwipeEscapeVelocity(defaultValue: Float): Float = Float.MAX_VALUE

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                if (openHolder !== viewHolder) {
                    closeOpened()
                }
                openHolder = null
                callback.onSlideStarted(viewHolder, actionState)
            }
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) = callback.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            callback.clearView(recyclerView, viewHolder)
            callback.onSlideEnded(recyclerView, viewHolder)
        }
    })

    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /** Starts the slide gesture on [holder] by code, as a long press does. */
    fun startSlide(holder: RecyclerView.ViewHolder) {
        touchHelper.startSwipe(holder)
    }

    /** Opens [holder] when it is closed, closes it when it is open. */
    fun toggleSlide(holder: RecyclerView.ViewHolder) {
        if (openHolder === holder) {
            closeOpened()
        } else {
            closeOpened()
            onSlideComplete(holder, 0f)
        }
    }

    /** Called once a released row has passed the threshold: it slides fully open from [offset]. */
    fun onSlideComplete(holder: RecyclerView.ViewHolder, offset: Float) {
        if (openHolder === holder) {
            return
        }
        val slideView = slideViewOf(holder) ?: return
        val width = (holder as? SwipeHolder)?.swipeWidth ?: 0f
        openHolder = holder
        animate(slideView, offset, -width)
    }

    /** Slides the open row, if any, back into place. */
    fun closeOpened() {
        val holder = openHolder ?: return
        openHolder = null
        slideViewOf(holder)?.let { animate(it, it.translationX, 0f) }
    }

    private fun slideViewOf(holder: RecyclerView.ViewHolder): View? {
        var id = callback.getSlideViewId()
        if (id == 0) {
            val context = holder.itemView.context
            id = context.resources.getIdentifier(callback.getSlideContainerName(), "id", context.packageName)
        }
        return if (id == 0) null else holder.itemView.findViewById(id)
    }

    private fun animate(view: View, from: Float, to: Float) {
        ObjectAnimator.ofFloat(view, "translationX", from, to).start()
    }

    abstract class Callback {
        /** The name of the slide view's id in the row layouts. */
        open fun getSlideContainerName(): String = "slideContainer"

        /** The id of the view that slides; 0 lets the helper look it up by getSlideContainerName. */
        open fun getSlideViewId(): Int = getContentViewId()

        open fun getContentViewId(): Int = 0

        abstract fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int

        open fun isItemViewSwipeEnabled(): Boolean = true

        abstract fun onMove(
            recyclerView: RecyclerView?,
            viewHolder: RecyclerView.ViewHolder?,
            target: RecyclerView.ViewHolder?
        ): Boolean

        abstract fun onSwiped(holder: RecyclerView.ViewHolder?, i: Int)

        open fun onChildDraw(
            canvas: Canvas?,
            recyclerView: RecyclerView?,
            holder: RecyclerView.ViewHolder?,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
        }

        open fun clearView(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {}

        /** Whether [holder] may slide: a row that can slide, as canSlide tells. */
        open fun isEnableSlide(holder: RecyclerView.ViewHolder?): Boolean = holder != null && canSlide(holder)

        open fun canSlide(holder: RecyclerView.ViewHolder): Boolean = true

        open fun onSlideStarted(holder: RecyclerView.ViewHolder?, direction: Int) {}

        open fun onSlideEnded(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {}

        companion object {
            @JvmStatic
            fun makeMovementFlags(dragFlags: Int, swipeFlags: Int): Int =
                ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }
    }
}
