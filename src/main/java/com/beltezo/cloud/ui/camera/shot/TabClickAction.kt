package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.camera.CameraShotMode
import kotlinx.coroutines.CoroutineScope

// Moves the tab row to the selected item's target offset
internal fun offsetAnimationAction(
    shotMode: CameraShotMode,
    tab: CameraShotMode,
    itemTargetOffsetX: MutableState<Int>,
    offsetX: MutableState<Int>,
): suspend CoroutineScope.() -> Unit = {
    if (shotMode == tab) {
        // Only the selected tab's effect writes offsetX, so effects for the other tabs leave the
        // row where it is.
        offsetX.value = itemTargetOffsetX.value
    }
}
