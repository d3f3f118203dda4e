/*
 * On animation end, removes the image and clears the preference that ShowImageAnimationListener
 * checks, so later show animations stop revealing it.
 */
package com.beltezo.biz.report.activity

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import unnamed.AppPreferences
import unnamed.AnimationEndListener

class HideImageAnimationListener(private val imageView: ImageView) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animation) {
        AppPreferences.setKeyBarShowScrollTip(false)
        imageView.visibility = View.GONE
    }
}
