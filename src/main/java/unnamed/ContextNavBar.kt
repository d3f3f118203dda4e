/*
 * Context helpers that give window inset sizes in Compose dp. The bottom padding depends on
 * whether the Activity's decor view holds a navigation bar background child. The status bar height
 * in px comes from getStatusBarHeight(this) and is converted with pxToDip.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 获取下方空白的高度
 */
fun Context.getNavigationBarPaddingDp(): Dp {
    // Adds 16dp of bottom padding only when no navigation bar child is found.
    return if (hasNavigationBar()) {
        0.dp
    } else {
        16.dp
    }
}

/**
 * 判断是否有底部导航栏
 *
 * true：有底部导航栏
 * false：无底部导航栏
 */
fun Context.hasNavigationBar(): Boolean {
    var bar = false
    // Anything that is not an Activity has no window here, so it reports no navigation bar.
    if (this !is Activity) {
        return bar
    }
    // 判断是否有NavigationBar
    val viewGroup = window.decorView as ViewGroup?
    viewGroup?.let {
        val count = viewGroup.childCount
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            val id = child.id
            // Children without an id are skipped before the resource name lookup, and the first
            // child named navigationBarBackground ends the scan.
            if (id != View.NO_ID && "navigationBarBackground" == resources.getResourceEntryName(id)) {
                bar = true
                break
            }
        }
    }
    return bar
}

/** The status bar height in px, in the receiver form the view code calls. */
fun Context.getStatusBarHeight(): Int = getStatusBarHeight(this)

/**
 * 获取statusBar的高度
 */
fun Context.getStatusBarHeightDp(): Dp {
    val statusBarHeight = getStatusBarHeight(this)
    return pxToDip(this, statusBarHeight).dp
}
