/*
 * Holds the brushes a button paints when normal, pressed or disabled.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Brush

@Stable
class ButtonBrushes(
    var normal: Brush,
    var press: Brush,
    var disable: Brush
)
