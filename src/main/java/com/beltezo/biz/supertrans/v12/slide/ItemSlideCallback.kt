package com.beltezo.biz.supertrans.v12.slide

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * 滑动回调抽象类
 */
abstract class ItemSlideCallback : ItemSlideHelper.Callback() {

    /**
     * Last clamped offset from an active drag, kept to decide on release whether to open or close.
     * One value is shared by every item this callback serves.
     */
    private var translationX: Float = 0f

    override fun s(): Boolean {
        return true
    }

    /**
     * 滑动 item
     */
    override fun w(
        c: Canvas?,
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder is SlideExtension && r(viewHolder)) {

            val maxTranslationX = viewHolder.a()

            val slideView = viewHolder.itemView.findViewById<View>(m())
            // On release, past a third of the maximum opens through the helper. For example, with
            // a maximum of 300, releasing at -120 opens and -80 animates back to 0.
            if (isCurrentlyActive) {
                var finalDx = dX
                // Only leftward travel is capped; a positive dX passes through unchanged.
                if (finalDx < -maxTranslationX) {
                    finalDx = -maxTranslationX.toFloat()
                }
                translationX = finalDx
                slideView.translationX = translationX
            } else if (translationX < -maxTranslationX / 3) {
                // 滑动距离超过三分之一
                this.getSlideHelper().u(viewHolder, translationX)
            } else {
                // 滑动距离小于三分之一
                animateTranslationX(slideView, translationX, 0f)
            }
        }
    }

    override fun c(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
        // do nothing
    }

    fun animateTranslationX(view: View, begin: Float, end: Float) {
        // 位移动画
        val animation = ObjectAnimator.ofFloat(view, "translationX", begin, end)
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    override fun l(
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?
    ): Int {
        // Holders that are not SlideExtension or fail r() get no movement flags, so they never
        // slide.
        return if (viewHolder is SlideExtension && r(viewHolder)) {
            ItemSlideHelper.Callback.v(
                0,
                16
            )
        } else {
            ItemSlideHelper.Callback.v(0, 0)
        }
    }

    override fun i(): String {
        return "slideContainer"
    }

    override fun A(
        recyclerView: RecyclerView?,
        viewHolder: RecyclerView.ViewHolder?,
        target: RecyclerView.ViewHolder?
    ): Boolean {
        return false
    }

    override fun D(viewHolder: RecyclerView.ViewHolder?, direction: Int) {

    }

    companion object

    abstract fun getSlideHelper(): ItemSlideHelper

}
