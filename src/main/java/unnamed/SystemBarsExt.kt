package unnamed

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

object SystemBarsExt {

    /**
     * Paints the status and navigation bars in color (dark icons on a light color); where the
     * system cannot draw dark icons, the bars get transformColorForLightContent(color) instead.
     */
    fun setBarColors(
        systemUiController: SystemUiController,
        color: Color,
        transformColorForLightContent: (Color) -> Color,
    ) {
        systemUiController.setSystemBarsColor(color, transformColorForLightContent = transformColorForLightContent)
    }
}
