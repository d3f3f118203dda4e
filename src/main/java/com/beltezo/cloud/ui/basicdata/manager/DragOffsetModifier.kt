package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

import unnamed.LazyListDragHandler

// Lifts the dragged item above its siblings and shifts it by the current drag offset.
private fun dragOffsetModifier(
    isDragging: Boolean,
    dragDropListState: LazyListDragHandler,
): @Composable Modifier.() -> Modifier = {
    if (isDragging) {
        // A null offset falls back to 0f, so the item stays in place but still draws on top.
        val offsetY = dragDropListState.processDraggedOffset() ?: 0f
        Modifier.graphicsLayer {
            translationY = offsetY
        }.zIndex(1f)
    } else {
        Modifier
    }
}
