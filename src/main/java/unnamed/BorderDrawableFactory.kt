/*
 * Builds a rounded rectangle GradientDrawable with a solid fill and a stroke, defaulting to 2dp
 * corners, a 1dp stroke, a white fill and a grey border.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object BorderDrawableFactory {

    fun createBorderDrawable(
        cornerRadius: Int = dipToPx(BaseApplication.application, 2f),
        strokeWidth: Int = dipToPx(BaseApplication.application, 1f),
        backgroundColor: String = "#FFFFFF",
        strokeColor: String = "#AAAAAA"
    ): GradientDrawable {
        val rectangleShape = GradientDrawable().apply {
            setCornerRadius(cornerRadius.toFloat())
            // Color.parseColor throws IllegalArgumentException for an unparsable color string.
            setColor(Color.parseColor(backgroundColor))
            setStroke(strokeWidth,Color.parseColor(strokeColor))
        }
        return rectangleShape
    }

}
