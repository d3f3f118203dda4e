/*
 * Animation end listener that sets a LinearLayout to GONE only once its animation finishes, so it
 * stays on screen while animating.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout

class HideLayoutAnimatorListener(
    private val layout: LinearLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.GONE
    }
}
