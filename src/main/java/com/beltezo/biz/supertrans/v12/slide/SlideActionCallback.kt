/*
 * Drives a swipe-to-reveal row in a RecyclerView. Swipes are allowed only for enabled SwipeHolder
 * rows, and the row's slide view follows the finger up to the holder's swipeWidth. On release, the
 * helper either completes the slide or the view animates back to zero. slideOffset carries the
 * last active offset from the drag frames to the release frame, so one instance holds that state
 * for whichever row is moving.
 */
package com.beltezo.biz.supertrans.v12.slide

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import unnamed.SwipeHolder

abstract class SlideActionCallback : ItemSlideHelper.Callback() {
    abstract fun getSlideHelper(): ItemSlideHelper
    private var slideOffset = 0F
    override fun getSlideContainerName() = "slideContainer"

    override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int {
        var swipeFlags = 0
        var isSlideHolder = (viewHolder is SwipeHolder)
        if (isSlideHolder && isEnableSlide(viewHolder)) {
            // only swipe flag 16 is enabled; dragging stays disabled
            swipeFlags = 16
        }
        return makeMovementFlags(0, swipeFlags)
    }

    override fun isItemViewSwipeEnabled() = true
    override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        return false
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder?, i: Int) {}

    fun animateTranslationX(view: View, start: Float, end: Float) {
        val valueAnimator = ObjectAnimator.ofFloat(view, "translationX", start, end)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.start()
    }

    override fun onChildDraw(canvas: Canvas?, recyclerView: RecyclerView?, holder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        var isSlideHolder = (holder is SwipeHolder)
        if (isSlideHolder && isEnableSlide(holder)) {
            var deleteWidth = (holder as SwipeHolder).swipeWidth
            var slideView = holder.itemView.findViewById<View>(getSlideViewId())

            if (isCurrentlyActive) {
                // Clamps leftward travel at swipeWidth: with a width of 200, dX -350 becomes -200
                // while dX -80 stays -80, and a rightward dX passes through unchanged.
                val offset = if (dX < -deleteWidth) -deleteWidth else dX
                slideView.translationX = offset
                slideOffset = offset
            } else {
                // The release threshold is a third of the width: with a width of 200 the threshold
                // is about -66, so an offset of -80 completes the slide while -50 animates back to
                // 0.
                if (slideOffset < -deleteWidth / 3) {
                    getSlideHelper().onSlideComplete(holder, slideOffset)
                } else {
                    animateTranslationX(slideView, slideOffset, 0f)
                }
            }
        }

    }

    override fun clearView(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {}

    companion object
}
