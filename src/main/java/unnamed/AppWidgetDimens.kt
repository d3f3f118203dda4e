/*
 * Holds fixed Compose dp sizes for widget cards and rows: heights, paddings and spacings, a few of
 * them derived from others.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AppWidgetDimens {
    val largeHeight: Dp = 76.dp

    val iconSize: Dp = 33.dp

    val smallRowHeight: Dp = 46.dp

    val mediumHeight: Dp = 56.dp

    val headerHeight: Dp = 72.dp

    val bodyHeight: Dp = 146.dp

    val tallRowHeight: Dp = 64.dp

    val compactHeight: Dp = 56.dp

    val smallPadding: Dp = 10.dp

    val mediumPadding: Dp = 16.dp

    val innerPadding: Dp = 12.dp

    /**
     * Follows mediumPadding, so both are 16.dp.
     */
    val contentPadding: Dp = mediumPadding

    val outerPadding: Dp = 32.dp

    val rowSpacing: Dp = 8.dp

    /** innerPadding + outerPadding + rowSpacing */
    val totalPadding: Dp = innerPadding + outerPadding + rowSpacing

    val microSpacing: Dp = 4.dp

    val sectionSpacing: Dp = 32.dp

    // The names the card and module screens read, on the nearest values above.

    val cardHeight: Dp get() = largeHeight

    /**
     * These getters read the base value on each access, so changing a base value changes its alias
     * too; rowHeight is 56.dp, the same as compactHeight.
     */
    val rowHeight: Dp get() = mediumHeight

    val rowHeightSmall: Dp get() = smallRowHeight

    val textPadding: Dp get() = mediumPadding

    val tinySpacing: Dp get() = microSpacing

    val smallPaddingValue: Dp get() = smallPadding

    val moduleHorizontalPadding: Dp get() = innerPadding

    /**
     * This is its own 16.dp value, not an alias.
     */
    val tinyIconSize: Dp = 16.dp
}
