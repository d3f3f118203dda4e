/*
 * Declares styling for all system bars together, the navigation bar alone or the status bar alone.
 * Each call takes a Long color, a dark-icons flag and a color transform, and the first two also
 * take a contrast-enforcement flag.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
/**
 * 系统页面状态栏设置
 */
interface SystemBarStyler {

    fun applySystemBarsStyle(
        color: Long,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    )

    fun applyNavigationBarStyle(
        color: Long,
        darkIcons: Boolean,
        isNavigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    )

    fun applyStatusBarStyle(
        color: Long,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    )
}
