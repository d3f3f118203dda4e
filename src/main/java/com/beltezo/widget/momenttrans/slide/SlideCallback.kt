/*
 * Lets rows whose holder is a slidable holder be slid left to reveal a container, up to the
 * holder's swipe width; dragging is not supported. getMovementFlags grants the swipe only where
 * isEnableSlide allows it. While the finger is down, onChildDraw moves the container; on release
 * it either hands the offset to the helper's onSlideComplete or animates the container back to
 * zero. A single swipeOffset field carries the last active offset into the release frames, so all
 * rows share it.
 */
package com.beltezo.widget.momenttrans.slide

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import unnamed.SwipeHolder as SlidableHolder

abstract class SlideCallback : ItemSlideHelper.Callback() {

    companion object {
        const val SLIDE_CONTAINER_RES_ID = "slideContainer"
    }

    /**
     * Written only during active frames and read on release, so it holds whichever row moved most
     * recently.
     */
    private var swipeOffset = 0f

    abstract fun getItemSlideHelper(): ItemSlideHelper

    override fun getSlideContainerName(): String = SLIDE_CONTAINER_RES_ID

    override fun isItemViewSwipeEnabled(): Boolean = true

    /*只有可滑动的项才能滑动，不支持拖动*/
    override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int {
        // Holders of any other type, and slidable holders with sliding disabled, get no movement
        // flags at all.
        if (viewHolder is SlidableHolder) {
            return if (isEnableSlide(viewHolder)) {
                ItemSlideHelper.Callback.makeMovementFlags(0, 16)
            } else {
                ItemSlideHelper.Callback.makeMovementFlags(0, 0)
            }
        }
        return ItemSlideHelper.Callback.makeMovementFlags(0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?,
        target: RecyclerView.ViewHolder?
    ): Boolean {
        //do nothing
        return false
    }

    override fun onChildDraw(
        canvas: Canvas?,
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder is SlidableHolder && isEnableSlide(viewHolder)) {
            val maxSlide = viewHolder.getSwipeWidth()
            val slideContainer =
                viewHolder.itemView.findViewById(getSlideViewId()) as View
            if (isCurrentlyActive) {
                // Only leftward movement is capped: with a swipe width of 300, a dX of -450
                // becomes -300, while a positive dX passes through unchanged.
                val dxAboutLimit = if (dX < -maxSlide) -maxSlide else dX
                slideContainer.translationX = dxAboutLimit
                this.swipeOffset = dxAboutLimit
            } else {
                // The release threshold is a third of the swipe width: with a width of 300, an
                // offset of -300 completes the slide, while -80 springs back to 0.
                if (swipeOffset < -maxSlide / 3) {
                    getItemSlideHelper().onSlideComplete(viewHolder, swipeOffset)
                } else {
                    animateTranslationX(slideContainer, swipeOffset, 0f)
                }
            }
        }
    }

    override fun onSlideStarted(holder: RecyclerView.ViewHolder?, direction: Int) {
    }

    /** A release never swipes a row out (the helper's threshold), so nothing is swiped away. */
    override fun onSwiped(holder: RecyclerView.ViewHolder?, i: Int) {
    }

    override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
    }

    /**
     * Starts the animation from the given start value rather than from the view's current
     * translation, then leaves the animator to run on its own.
     */
    private fun animateTranslationX(view: View, start: Float, end: Float) {
        val object_animator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            start,
            end
        )
        object_animator.interpolator = AccelerateDecelerateInterpolator()
        object_animator.start()
    }

}
