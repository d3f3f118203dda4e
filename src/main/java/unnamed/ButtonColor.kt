package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * Flat colours of a button kind (secondary, ghost): normal, dark-mode normal and disabled.
 */
@Stable
class ButtonColor(
    var normal: Color,
    var normalDark: Color,
    var disable: Color
)
