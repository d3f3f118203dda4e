/*
 * Flash action that sets the torch to the opposite of the flashOn value captured at construction,
 * but only on a camera with a flash unit. In TicketScan mode it also reports the requested state.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.camera.CameraShotMode
import unnamed.TicketScanTracker

private class CameraShotFlashToggle(
    private val shotMode: CameraShotMode,
    private val flashOn: Boolean,
    private val cameraState: MutableState<Camera?>,
) : () -> Unit {
    override fun invoke() {
        val hasFlash = getCameraValue(cameraState)
            ?.cameraInfo
            ?.hasFlashUnit() == true
        // If no camera is bound yet, the null state counts as having no flash, so nothing is
        // tracked or changed.
        if (!hasFlash) return

        if (shotMode == CameraShotMode.TicketScan) {
            TicketScanTracker.trackFlashToggle(!flashOn)
        }
        // The camera is read again here, so this call uses whatever camera the state holds at this
        // moment.
        getCameraValue(cameraState)?.cameraControl?.enableTorch(!flashOn)
    }
}

/** Reads the bound camera from the screen's state (the accessor the lifted toggle calls). */
private fun getCameraValue(state: MutableState<Camera?>): Camera? = state.value
