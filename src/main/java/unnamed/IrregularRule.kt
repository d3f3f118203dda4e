package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * The ten irregular colour slots of a theme.
 */
@Stable
class IrregularRule(
    val color0: Color,
    val color1: Color,
    val color2: Color,
    val color3: Color,
    val color4: Color,
    val color5: Color,
    val color6: Color,
    val color7: Color,
    val color8: Color,
    val color9: Color,
)
