/*
 * Swaps two views around an animation: the shown view appears when the animation starts, and the
 * hidden view is gone once it ends.
 */
package com.beltezo.cloud.ui.report

import android.view.View
import android.view.animation.Animation

import com.beltezo.widget.Panel

import unnamed.AnimationEndListener

class DropMenuSwapAnimationListener(
    private val showView: View?,
    private val activity: CloudReportActivity,
    private val hideView: View?
) : AnimationEndListener() {

    override fun onAnimationEnd(animation: Animation) {
        hideView!!.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation) {
        showView!!.visibility = View.VISIBLE
        val mp: Panel = activity.menuPanel!!
        // If the activity's menu panel content is open when the swap starts, the toolbar drop menu
        // status is set to false.
        if (mp.isContentVisible) {
            activity.toolbar.setDropMenuStatus(false)
        }
    }
}
