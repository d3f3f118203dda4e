/*
 * When the show animation ends, reveals the scroll-tip image only while its preference flag is
 * set, then passes the image to the activity's postAdFadeIn.
 */
package com.beltezo.biz.report.activity

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import unnamed.AppPreferences
import unnamed.AnimationEndListener

class ShowImageAnimationListener(
    private val imageView: ImageView,
    private val activity: ReportActivityV12
) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animation) {
        // Once HideImageAnimationListener clears the flag, the image stays hidden.
        if (!AppPreferences.isKeyBarShowScrollTip()) return

        imageView.visibility = View.VISIBLE
        activity.postAdFadeIn(imageView, 5000L)
    }
}
