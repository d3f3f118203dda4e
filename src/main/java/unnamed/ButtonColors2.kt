/*
 * Stable Compose holder for the primary brushes and the secondary and ghost button colors.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
open class ButtonColors2(
    val primary: ButtonBrushes,
    val secondary: ButtonColor,
    val ghost: ButtonColor
)
