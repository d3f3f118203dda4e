/*
 * Stable holder for a popup's scrim color and its notification background color.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
open class PopupBarColors(
    private val scrim: Color,             //弹窗遮罩颜色
    val notificationBg: Color    //通告燕卡颜色
)
