/*
 * Prebuilt Compose gradient brushes shared across the UI. Horizontal and diagonal brushes come in
 * plain and tinted pairs, and each tinted brush runs its stops through withDarkenSurface(). Faded
 * variants set both palette stops to half alpha. Vertical brushes draw their second stop at 70%
 * alpha.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Object properties are initialised once, on first access to GlareBrushes, and each caller then
 * reuses the same brush instances.
 */
internal object GlareBrushes {
    /**
     * With no start or end given, horizontalGradient spans the full drawn width, from
     * paletteColor14 at the left to paletteColor13 at the right.
     */
    val horizontalPrimaryBrush = Brush.horizontalGradient(
        colors = (listOf(ColorPalette.paletteColor14, ColorPalette.paletteColor13)),
    )

    val horizontalRedBrush = Brush.horizontalGradient(
        colors = (listOf(Color(0xFFFCA558), Color(0xFFF18D35))),
    )

    /**
     * Same stops as horizontalPrimaryBrush, each copied at alpha 0.5.
     */
    val horizontalFadedBrush = Brush.horizontalGradient(
        colors = (listOf(
            ColorPalette.paletteColor14.copy(alpha = 0.5f),
            ColorPalette.paletteColor13.copy(alpha = 0.5f)
        )),
    )

    /**
     * An end Offset of infinity on both axes resolves to the drawn area's bottom-right corner, so
     * this gradient runs diagonally from the top-left.
     */
    val linearRedBrush = Brush.linearGradient(
        colors = (listOf(Color(0xFFFF7B57), Color(0xFFFF4C45))),
        start = androidx.compose.ui.geometry.Offset(0F, 0F),
        end = androidx.compose.ui.geometry.Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    )

    /* Tint */

    val horizontalTintBrush = Brush.horizontalGradient(
        colors = (listOf(
            ColorPalette.paletteColor14.withDarkenSurface(),
            ColorPalette.paletteColor13.withDarkenSurface(),
        )),
    )

    /**
     * Tinted counterpart of horizontalRedBrush: the same two fixed stops, each passed through
     * withDarkenSurface() first.
     */
    val horizontalRedTintBrush = Brush.horizontalGradient(
        colors = (listOf(
            Color(0xFFFCA558).withDarkenSurface(),
            Color(0xFFF18D35).withDarkenSurface()
        )),
    )

    /**
     * copy(alpha = 0.5f) runs on the result of withDarkenSurface(), so the final alpha is 0.5
     * whatever alpha that call returns.
     */
    val horizontalFadedTintBrush = Brush.horizontalGradient(
        colors = (listOf(
            ColorPalette.paletteColor14.withDarkenSurface().copy(alpha = 0.5f),
            ColorPalette.paletteColor13.withDarkenSurface().copy(alpha = 0.5f),
        )),
    )

    /**
     * Diagonal like linearRedBrush, with both stops passed through withDarkenSurface().
     */
    val linearTintRedBrush = Brush.linearGradient(
        colors = (listOf(
            Color(0xFFFF7B57).withDarkenSurface(),
            Color(0xFFFF4C45).withDarkenSurface()
        )),
        start = androidx.compose.ui.geometry.Offset(0F, 0F),
        end = androidx.compose.ui.geometry.Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    )

    /* Vertical */

    val verticalOrangeBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFFFF6161),
            Color(0xFFFF5F24).copy(alpha = 0.7f)
        )),
    )

    /**
     * Vertical brushes run top to bottom over the drawn height. Their lower stop is copied at
     * alpha 0.7.
     */
    val verticalBlueBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFF9D82FF),
            Color(0xFF96AFFF).copy(alpha = 0.7f)
        )),
    )

    val verticalIndigoBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFF47ABFF),
            Color(0xFF44CDF0).copy(alpha = 0.7f)
        )),
    )

    val verticalYellowBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFFFFC207),
            Color(0xFFFFCD2A).copy(alpha = 0.7f)
        )),
    )

    val verticalGreenBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFF00E3BD),
            Color(0xFF47DBDE).copy(alpha = 0.7f)
        )),
    )

    val verticalPeachBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFFFF9D19),
            Color(0xFFFFA731).copy(alpha = 0.7f)
        )),
    )

    val verticalRoseBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFFFF55AF),
            Color(0xFFFF70A0).copy(alpha = 0.7f)
        )),
    )

    val verticalTealBrush = Brush.verticalGradient(
        colors = (listOf(
            Color(0xFF6D717C),
            Color(0xFF868FA5).copy(alpha = 0.7f)
        )),
    )
}
