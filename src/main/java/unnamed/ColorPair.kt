package unnamed

import androidx.compose.ui.graphics.Color

/**
 * A label's colours, given as "#RRGGBB" text: the usual one (colorValue) and the one shown while
 * the item is selected (highlightValue).
 */
class ColorPair(val colorValue: String, val highlightValue: String) {
    val normalColor: Color = Color(android.graphics.Color.parseColor(colorValue))
    val highlightColor: Color = Color(android.graphics.Color.parseColor(highlightValue))

    val color: Color get() = normalColor
    val v: Color get() = normalColor
}
