package com.ixterio.android.extensions.framework

import android.content.Context

object DimenUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
