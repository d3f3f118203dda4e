package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class PrepareRemovingDragAction(
    private val prepareRemoving: MutableState<Boolean>
) : (Offset) -> Unit {

    /**
     * Any drag, whatever its offset, sets prepareRemoving to false.
     */
    override fun invoke(offset: Offset) {
        prepareRemoving.value = false
    }

}
