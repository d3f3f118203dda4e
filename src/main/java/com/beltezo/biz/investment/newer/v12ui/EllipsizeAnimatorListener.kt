/*
 * Animation end listener that restores end ellipsizing on a TextView, then removes a LinearLayout
 * from layout when hidden is false, or leaves it shown and clickable when hidden is true.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class EllipsizeAnimatorListener(
    private val view: TextView,
    private val hidden: Boolean,
    private val layout: LinearLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.ellipsize = TextUtils.TruncateAt.END
        if (!hidden) {
            layout.visibility = View.GONE
        } else {
            layout.isClickable = true
        }
    }
}
