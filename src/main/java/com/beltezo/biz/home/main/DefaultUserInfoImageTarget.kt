/*
 * Coil target that shows the placeholder when a load starts and ignores both the success and error
 * drawables, leaving the view unchanged.
 */
package com.beltezo.biz.home.main

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.target.Target

class DefaultUserInfoImageTarget(private val view: ImageView) : Target {
    override fun onStart(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }

    override fun onError(error: Drawable?) = Unit

    override fun onSuccess(result: Drawable) = Unit
}
