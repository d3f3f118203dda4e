/*
 * Hides the image when its animation ends and records in preferences that the scroll tip should
 * not show again.
 */
package com.beltezo.cloud.ui.report

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import unnamed.AnimationEndListener
import unnamed.AppPreferences

// 隐藏图片
class ImageHideAnimationListener(private val imageView: ImageView) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animation) {
        // ImageShowAnimationListener checks this flag before it shows the image.
        AppPreferences.setKeyBarShowScrollTip(false)
        imageView.visibility = View.GONE
    }
}
