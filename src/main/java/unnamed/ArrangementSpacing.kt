/*
 * Supplies fixed spacing values for Compose arrangements. Every accessor and function here returns
 * 0 dp and ignores its receiver or argument.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ArrangementSpacing {
    /**
     * Reads through zeroHorizontalSpacing, so changing that getter changes this default too.
     */
    @JvmStatic
    val Arrangement.Horizontal.defaultHorizontalSpacing: Dp get() = this.zeroHorizontalSpacing

    @JvmStatic
    val Arrangement.Horizontal.zeroHorizontalSpacing: Dp get() = 0.dp
}

/** No separation. Always 0 dp. */
fun zeroSpacing(vertical: Arrangement.HorizontalOrVertical): Dp = 0.dp

/** Delegates to [zeroSpacing]. */
fun defaultSpacing(vertical: Arrangement.HorizontalOrVertical): Dp = zeroSpacing(vertical)
