/*
 * Animation end listener that writes a fixed height into the given LayoutParams and assigns them
 * back to the layout, which requests a new layout pass with that height.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout

class LayoutHeightAnimatorListener(
    private val params: LinearLayout.LayoutParams,
    private val height: Int,
    private val layout: LinearLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        params.height = height
        layout.layoutParams = params
    }
}
