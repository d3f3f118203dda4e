/*
 * Reads the system status bar height through a resource lookup and applies it as a view's top
 * padding.
 */
@file:JvmName("StatusBarKt")

package unnamed

import android.content.Context
import android.view.View

fun getStatusBarHeight(context: Context): Int {
    var result = 0
    val resourceId =
        context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
    if (resourceId > 0) {
        result = context.resources.getDimensionPixelSize(resourceId)
    }
    return result
}

fun applyStatusBarPadding(view: View?) {
    if (view == null) return
    val statusBarHeight = getStatusBarHeight(view.context)
    view.setPadding(
        view.paddingLeft,
        statusBarHeight,
        view.paddingRight,
        view.paddingBottom
    )
}
