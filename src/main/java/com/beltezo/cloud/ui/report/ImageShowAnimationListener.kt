/*
 * When its animation ends, shows the image only if the scroll-tip preference is still set, then
 * has the activity schedule the image tip with 5000.
 */
package com.beltezo.cloud.ui.report

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import unnamed.AnimationEndListener
import unnamed.AppPreferences

// 显示图片
class ImageShowAnimationListener(
    private val imageView: ImageView,
    private val activity: CloudReportActivity
) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animation) {
        // The hide listener clears this flag, so once the tip has been hidden it stays hidden.
        if (AppPreferences.isKeyBarShowScrollTip()) {
            imageView.visibility = View.VISIBLE
            activity.scheduleImageTip(imageView, 5000)
        }
    }
}
