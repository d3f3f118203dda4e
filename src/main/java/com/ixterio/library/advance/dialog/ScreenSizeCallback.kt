/*
 * Layout callback that copies the measured pixel width and height into two observable states, so
 * composables reading them update when the size changes.
 */
package com.ixterio.library.advance.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

private class ScreenSizeCallback(
    private val width: MutableState<Int>,
    private val height: MutableState<Int>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        width.value = layoutCoordinates.size.width
        height.value = layoutCoordinates.size.height
    }
}
