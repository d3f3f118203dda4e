/*
 * Makes the incoming view visible as the switch animation starts and removes the outgoing one when
 * it ends.
 */
package com.beltezo.biz.report.activity

import android.view.View
import android.view.animation.Animation
import unnamed.AnimationEndListener

class PanelSwitchAnimationListener(
    private val showView: View?,
    private val activity: ReportActivityV12,
    private val hideView: View?
) : AnimationEndListener() {
    override fun onAnimationStart(animation: Animation) {
        showView!!.visibility = View.VISIBLE
        if (activity.menuPanel!!.isContentVisible) {
            activity.toolbar.setDropMenuStatus(false)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        // Hiding only at the end keeps the outgoing view on screen while it animates out.
        hideView!!.visibility = View.GONE
    }
}
