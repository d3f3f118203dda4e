package com.beltezo.cloud.ui.report

import android.view.View
import android.view.animation.Animation

import com.beltezo.widget.Panel

import unnamed.AnimationEndListener

class DropMenuToListAnimationListener(
    private val showView: View?,
    private val activity: CloudReportActivity,
    private val hideView: View?
) : AnimationEndListener() {

    override fun onAnimationEnd(animation: Animation) {
        // Both views stay visible during the animation; only the end hides this one.
        hideView!!.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation) {
        showView!!.visibility = View.VISIBLE
        val mp: Panel = activity.menuPanel!!
        // If the menu panel is open, the toolbar drop status is reset to closed.
        if (mp.isContentVisible) {
            activity.toolbar.setDropMenuStatus(false)
        }
    }
}
