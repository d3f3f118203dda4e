/*
 * Behaves like PanelSwitchAnimationListener: the incoming view appears at animation start, and the
 * outgoing one is removed at the end. A visible menu panel resets the toolbar's drop menu status.
 */
package com.beltezo.biz.report.activity

import android.view.View
import android.view.animation.Animation
import unnamed.AnimationEndListener

class SecondPanelSwitchAnimationListener(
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
        hideView!!.visibility = View.GONE
    }
}
