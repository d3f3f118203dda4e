/*
 * Replaces RecyclerView's default change animation for one view type with a vertical scroll: the
 * old row slides up and fades out while the new row slides up from below and fades in. All other
 * changes keep the default cross-fade.
 */
package com.beltezo.biz.main.v12.bottomboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * 对指定类型的子项做滚动替换动画的 ItemAnimator
 */
class SelectiveScrollItemAnimator : DefaultItemAnimator() {

    companion object

    /**
     * 滚动动画替换
     */
    private fun animateScrollReplace(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder) {
        val old = oldHolder.itemView
        val new = newHolder.itemView
        // The new view is placed one old-row height below and made transparent before the set
        // starts, so it does not flash in its final spot.
        new.translationY = old.height.toFloat()
        new.alpha = 0f
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(old, "translationY", 0f, -old.height.toFloat()),
                ObjectAnimator.ofFloat(old, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(new, "translationY", old.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(new, "alpha", 0f, 1f)
        )
        animatorSet.duration = 350
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Holders are recycled, so translation and alpha are reset, or a reused view would
            // keep its offset or transparency. Each holder is then reported finished so
            // RecyclerView can release it.
            override fun onAnimationEnd(animation: Animator) {
                old.translationY = 0f
                old.alpha = 1f
                new.translationY = 0f
                new.alpha = 1f
                dispatchChangeFinished(oldHolder, true)
                dispatchChangeFinished(newHolder, false)
            }
        })
        animatorSet.start()
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int): Boolean {
        // The custom path needs two distinct non-null holders whose old view type is 29. Returning
        // true reports that this animator took the change; anything else falls through to the
        // default.
        if (oldHolder != null && newHolder != null && oldHolder !== newHolder) {
            if (oldHolder.getItemViewType() == 29) { // 滚动
                animateScrollReplace(oldHolder, newHolder)
                return true
            }
        }
        return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop)
    }
}
