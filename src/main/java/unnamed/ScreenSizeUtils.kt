/*
 * Reports screen width and height in pixels as a two-element array. It reads the display's real
 * size, falls back to short and long side helpers on any exception, then shrinks the height on
 * certain Xiaomi setups where the navigation bar is shown.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.provider.Settings
import android.view.WindowManager

@Suppress("DEPRECATION")
object ScreenSizeUtils {
    /**
     * 获取屏幕大小
     *
     * @param context 上下文
     * @return screen size ::[int[0]:Width][int[1]:Height]
     */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val size = IntArray(2)
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()

            // getRealSize includes system decorations such as the navigation bar.
            wm.defaultDisplay.getRealSize(point)

            size[0] = point.x
            size[1] = point.y
        } catch (e: Exception) {
            // The fallback always puts the short side first, so the result is portrait-ordered.
            size[0] = getScreenShortSide(context)
            size[1] = getScreenLongSide(context)
        }

        //有虚拟导航栏的面板通过 getRealSize 获取到的是总的物理尺寸，需要减去虚拟导航栏的高度
        if (SystemBarUtils.isXiaomi() && Settings.Global.getString(context.contentResolver, "force_fsg_nav_bar") != null && Settings.Global.getInt(
                context.contentResolver, "force_fsg_nav_bar", 0
            ) == 0
        ) { // navigation bar is on
            // Only reached when force_fsg_nav_bar exists and equals 0.
            val resources = BaseApplication.getApplication().resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is absent, leaving the height unchanged.
            if (resourceId > 0) {
                val navigationBarHeight = resources.getDimensionPixelSize(resourceId)
                size[1] -= navigationBarHeight
            }
        }

        return size
    }
}
