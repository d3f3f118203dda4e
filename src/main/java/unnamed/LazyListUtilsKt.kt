/*
 * Reads lazy list layout: the end offset of an item, and a visible item looked up by its absolute
 * index.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

fun LazyListItemInfo.itemOffsetEnd() = offset + size

fun LazyListState.getVisibleItemAt(absolute: Int): LazyListItemInfo? {
    return with(layoutInfo.visibleItemsInfo) {
        // Subtracts the first visible index: if items 5 to 9 are visible, 7 gives position 2 and
        // 12 gives null; first() throws when no item is visible.
        getOrNull(absolute - first().index)
    }
}
