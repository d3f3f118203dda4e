/*
 * Arrangement.Vertical extensions that return fixed spacing. defaultSpacing delegates to
 * zeroSpacing, so both give 0.dp.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Arrangement.Vertical.defaultSpacing(): Dp {
    return zeroSpacing()
}

fun Arrangement.Vertical.zeroSpacing(): Dp = 0.dp
