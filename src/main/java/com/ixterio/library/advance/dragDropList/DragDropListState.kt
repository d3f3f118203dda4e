/*
 * Builds and remembers a LazyListDragHandler over a LazyListState. It supplies a default hit test
 * that allows a drag only when the touch y lies within an item's span, and a default adjuster that
 * returns the offset unchanged.
 */
package com.ixterio.library.advance.dragDropList

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import unnamed.LazyListDragHandler
import unnamed.itemOffsetEnd

/**
 * 创建
 */
@Composable
fun rememberDragDropListState(
    state: LazyListState = rememberLazyListState(),
    isItemAtOffset : (LazyListItemInfo, Offset?) -> Boolean = { item, offset ->
        var  result = true
        if (offset != null){
            // Both bounds are inclusive. With item.offset 100 and itemOffsetEnd 180, y 150 gives
            // true and y 200 gives false. A null offset always gives true.
            result = !(item.offset > offset.y.toInt() || offset.y.toInt() > item.itemOffsetEnd())
        }
        result
    },
    adjustOffset : (LazyListItemInfo, Float) -> Float = { _, offset -> offset },
    canMove: (Int,Int) -> Boolean,
    onMove: (Int, Int) -> Unit): LazyListDragHandler {
    // remember has no keys, so the handler is built once, and later changes to state or the
    // lambdas are not picked up.
    return remember {
        return@remember LazyListDragHandler(
            lazyListState = state,
            canDrag = isItemAtOffset,
            processOffsetY = adjustOffset,
            canMove = canMove,
            onMove = onMove)
    }
}
