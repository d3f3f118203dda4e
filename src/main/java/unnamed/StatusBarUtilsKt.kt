/*
 * Context and Activity extensions for detecting night mode and setting up the status bar;
 * setLightStatusBar depends on isNightMode.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.core.view.WindowCompat

/**
 * 判断当前系统是否处于夜间模式
 */
fun Context.isNightMode(): Boolean {
    val mode = resources.configuration.uiMode
    // An exact match, so any other UI type such as television, or any extra uiMode bits, yields
    // false.
    return mode == (Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL)
}

/**
 * 非夜间模式下设置状态栏图标为深色
 */
fun Activity.setLightStatusBar() {
    val decorController = WindowCompat.getInsetsController(window, window.decorView)
    // Dark status bar icons are used outside night mode and light icons inside it.
    decorController.isAppearanceLightStatusBars = !isNightMode()
}

/**
 * 开启 edge-to-edge
 */
fun Activity.setEdgeToEdge() {
    // Lets window content draw behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
