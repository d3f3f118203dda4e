package com.ixterio.android.extensions.framework

import android.annotation.SuppressLint
import android.content.Context

object StatusBarUtils {

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else DimenUtils.dp2px(context, 24f)
    }
}
