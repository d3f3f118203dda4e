/*
 * Applies colours and icon appearance to a Window's status and navigation bars through
 * WindowCompat's insets controller. For each bar the icon appearance is set first and the colour
 * is chosen afterwards. When dark icons are requested but the controller does not report them as
 * applied, the colour goes through transformColorForLightContent. With a null window the
 * controller is null and every change is skipped.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

class SystemBarsController(
    private val view: View,
    private val window: Window?,
) : SystemBarStyler {

    /**
     * Created once; null when the window is null.
     */
    private val insetsController = window?.let { WindowCompat.getInsetsController(it, view) }

    override fun applySystemBarsStyle(
        color: Long,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        applyStatusBarStyle(color, darkIcons, transformColorForLightContent)
        applyNavigationBarStyle(color, darkIcons, navigationBarContrastEnforced, transformColorForLightContent)
    }

    override fun applyNavigationBarStyle(
        color: Long,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        // The styler passes the colour as its packed value.
        val backgroundColor = Color(color.toULong())
        // Written before the colour check, so that check reads the controller's state after this
        // request.
        applyNavBarIconsLight(darkIcons)
        applyNavBarContrast(navigationBarContrastEnforced)
        if (window != null) {
            // For example, darkIcons true with a null controller, or with light navigation bars
            // not reported, gives the transformed colour; darkIcons false always keeps the raw
            // colour.
            val targetColor = if (
                darkIcons &&
                insetsController?.isAppearanceLightNavigationBars != true
            ) {
                transformColorForLightContent(backgroundColor)
            } else {
                backgroundColor
            }
            window.navigationBarColor = targetColor.toArgb()
        }
    }

    override fun applyStatusBarStyle(
        color: Long,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        val backgroundColor = Color(color.toULong())
        applyStatusBarIconsLight(darkIcons)
        if (window != null) {
            val statusBarColor = if (
                darkIcons &&
                insetsController?.isAppearanceLightStatusBars != true
            ) {
                transformColorForLightContent(backgroundColor)
            } else {
                backgroundColor
            }
            window.statusBarColor = statusBarColor.toArgb()
        }
    }

    fun applyStatusBarIconsLight(light: Boolean) {
        insetsController?.isAppearanceLightStatusBars = light
    }

    fun applyNavBarIconsLight(light: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = light
    }

    fun applyNavBarContrast(enforced: Boolean) {
        // isNavigationBarContrastEnforced exists from API 29, so lower versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = enforced
        }
    }
}
