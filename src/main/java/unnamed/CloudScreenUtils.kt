package unnamed

import android.content.Context

/**
 * Screen and system-bar sizes that the cloud dialogs lay out with.
 */
object CloudScreenUtils {

    /** The portrait screen height, in px. */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = ScreenUtils.getScreenHeight(context)

    /** The status bar height, in px. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = unnamed.getStatusBarHeight(context)

    /** The navigation bar height, in dp; 0 when the system names none. */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId <= 0) return 0
        return (resources.getDimensionPixelSize(resourceId) / resources.displayMetrics.density).toInt()
    }

    /** The height kept free under a bottom dialog's content: the navigation bar's, in dp. */
    @JvmStatic
    fun getHigh(context: Context): Int = getNavigationBarHeight(context)
}
