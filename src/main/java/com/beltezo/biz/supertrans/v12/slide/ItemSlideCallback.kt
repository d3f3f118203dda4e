/*
 * Moves a child view of a SwipeHolder row sideways with the finger, clamped to the holder's
 * swipeWidth, and keeps the last offset in translationX. When the finger lifts, that stored offset
 * decides whether the subclass's ItemSlideHelper completes the slide or the view animates back to
 * zero. getMovementFlags and onChildDraw both check for a SwipeHolder that passes isEnableSlide,
 * so other rows get no flags and are never moved.
 */
package com.beltezo.biz.supertrans.v12.slide

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import unnamed.SwipeHolder

/**
 * 滑动回调抽象类
 */
abstract class ItemSlideCallback : ItemSlideHelper.Callback() {

    abstract fun getSlideHelper(): ItemSlideHelper

    /**
     * Last clamped offset from an active drag; one field serves every row this callback handles,
     * so the release branch reads whatever the most recent active frame stored.
     */
    private var translationX: Float = 0f

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    /**
     * 滑动 item
     */
    override fun onChildDraw(
        c: Canvas?,
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder is SwipeHolder && isEnableSlide(viewHolder)) {

            val maxTranslationX = viewHolder.swipeWidth

            val slideView = viewHolder.itemView.findViewById<View>(getSlideViewId())
            // On release, the stored offset is compared with a third of swipeWidth: with 200, an
            // offset of -80 is past -66.67 and completes, while -50 animates back.
            if (isCurrentlyActive) {
                var finalDx = dX
                // Only a leftward drag is clamped; swipeWidth 200 and dX -260 give -200, while a
                // positive dX passes through unchanged.
                if (finalDx < -maxTranslationX) {
                    finalDx = -maxTranslationX
                }
                translationX = finalDx
                slideView.translationX = translationX
            } else if (translationX < -maxTranslationX / 3) {
                // 滑动距离超过三分之一
                this.getSlideHelper().onSlideComplete(viewHolder, translationX)
            } else {
                // 滑动距离小于三分之一
                animateTranslationX(slideView, translationX, 0f)
            }
        }
    }

    override fun clearView(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
        // do nothing
    }

    /**
     * Runs an ease-in-out animation of the view's translationX property from begin to end; no
     * duration is set, so the ObjectAnimator default applies.
     */
    fun animateTranslationX(view: View, begin: Float, end: Float) {
        // 位移动画
        val animation = ObjectAnimator.ofFloat(view, "translationX", begin, end)
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?
    ): Int {
        // Holders that are not SwipeHolder or fail isEnableSlide get no movement flags, so they never
        // slide.
        return if (viewHolder is SwipeHolder && isEnableSlide(viewHolder)) {
            // Drag flags are 0, so only the swipe flags 16 are given to rows that can slide.
            ItemSlideHelper.Callback.makeMovementFlags(
                0,
                16
            )
        } else {
            ItemSlideHelper.Callback.makeMovementFlags(0, 0)
        }
    }

    override fun getSlideContainerName(): String {
        return "slideContainer"
    }

    override fun onMove(
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?,
        target: RecyclerView.ViewHolder?
    ): Boolean {
        // Returning false means a drag-and-drop move is never accepted.
        return false
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder?, i: Int) {

    }

    companion object
}
