/*
 * Animation end listener that applies the final visibility after the animation completes: GONE
 * when hidden is true, VISIBLE otherwise, so the layout stays drawn while animating.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout

class VisibilityAnimatorListener(
    private val hidden: Boolean,
    private val layout: LinearLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (hidden) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }
}
