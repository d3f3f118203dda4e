/*
 * Compose lazy-list helpers for an item's end offset and for finding a visible item by absolute
 * index.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

fun LazyListItemInfo.offsetEnd(): Int {
  return offset + size
}

fun LazyListState.itemAtAbsoluteIndex(absolute: Int): LazyListItemInfo? {
  return layoutInfo.run {
    // With first visible index 10, absolute 12 picks slot 2; an index outside the window gives
    // null, and an empty window throws.
    val firstIndex = visibleItemsInfo.first().index
    visibleItemsInfo.getOrNull(absolute - firstIndex)
  }
}
