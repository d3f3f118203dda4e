/*
 * Creates a drag-and-drop list state and keeps it across recompositions, with default hooks that
 * decide where a drag may start and adjust vertical drag offsets.
 */
package com.ixterio.cometengine.core.runtime

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import unnamed.LazyListDragState
import unnamed.offsetEnd

@Composable
fun rememberDragDropListState(
    state: LazyListState = rememberLazyListState(),
    // Without a touch position the item counts as draggable
    canDrag: (LazyListItemInfo, Offset?) -> Boolean =  { targetItem, offset ->
        offset == null || (targetItem.offset <= offset.y.toInt() && offset.y.toInt() <= targetItem.offsetEnd())
    },
    processOffsetY: (LazyListItemInfo, Float) -> Float = { _, value -> value },
    onMove: (Int, Int) -> Unit,
): LazyListDragState {
    // With no remember keys, the state and the lambdas it captured are built once, so arguments
    // passed on later recompositions are not picked up.
    return remember {
        LazyListDragState(state, canDrag, processOffsetY, onMove)
    }
}
