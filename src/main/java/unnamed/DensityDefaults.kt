package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

/**
 * Density's unit conversions with the density passed explicitly.
 */
object DensityDefaults {
    fun toRect(density: Density, rect: DpRect): Rect = with(density) { rect.toRect() }

    fun toPx(density: Density, value: Dp): Float = with(density) { value.toPx() }

    fun toPx(density: Density, value: TextUnit): Float = with(density) { value.toPx() }

    fun toSp(density: Density, value: Dp): TextUnit = with(density) { value.toSp() }

    fun toSp(density: Density, value: Float): TextUnit = with(density) { value.toSp() }

    fun toSp(density: Density, value: Int): TextUnit = with(density) { value.toSp() }

    fun toSize(density: Density, value: DpSize): Size = with(density) { value.toSize() }

    fun toDpSize(density: Density, value: Size): DpSize = with(density) { value.toDpSize() }

    fun toDp(density: Density, value: TextUnit): Dp = with(density) { value.toDp() }

    fun toDp(density: Density, value: Int): Dp = with(density) { value.toDp() }

    fun toDp(density: Density, value: Float): Dp = with(density) { value.toDp() }

    fun roundToPx(density: Density, value: TextUnit): Int = with(density) { value.roundToPx() }

    fun roundToPx(density: Density, value: Dp): Int = with(density) { value.roundToPx() }
}
