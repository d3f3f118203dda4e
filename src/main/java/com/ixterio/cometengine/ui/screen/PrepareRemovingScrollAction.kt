/*
 * Scroll callback that clears the shared prepareRemoving flag only when the delta is positive; a
 * zero or negative delta leaves the flag unchanged.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class PrepareRemovingScrollAction(
    private val prepareRemoving: MutableState<Boolean>
) : (PointerInputChange, Float) -> Unit {

    override fun invoke(change: PointerInputChange, delta: Float) {
        if (delta > 0.0f) {
            prepareRemoving.value = false
        }
    }

}
