/*
 * Handles one transform-gesture step on the preview: it scales the zoom within the camera's
 * limits, and a horizontal pan of more than 50 switches to the neighbouring tab.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.beltezo.cloud.ui.camera.CameraShotMode

private class CameraZoomAndTabSwipe(
    private val tabItems: List<CameraShotMode>,
    private val shotMode: CameraShotMode,
    private val cameraState: MutableState<Camera?>,
    private val modeChanged: (CameraShotMode) -> Unit,
) : (Float, Offset, Float) -> Unit {

    override fun invoke(zoom: Float, pan: Offset, rotation: Float) {
        val zoomState = cameraState.value?.cameraInfo?.zoomState?.value
        if (zoomState != null) {
            // For example, ratio 2.0 with pinch 1.5 requests 3.0, capped at maxZoomRatio if that
            // is lower.
            cameraState.value?.cameraControl?.setZoomRatio(
                zoomState.zoomRatio.times(zoom)
                    .coerceIn(zoomState.minZoomRatio, zoomState.maxZoomRatio)
            )
        }
        val delta = when {
            pan.x > 50f -> -1
            pan.x < -50f -> 1
            else -> 0
        }
        // If shotMode is missing from tabItems, indexOf gives -1, so a left pan selects the first
        // tab.
        val nextIndex = tabItems.indexOf(shotMode) + delta
        val next = tabItems.getOrNull(nextIndex)
        // getOrNull returns null past either end, so the tabs do not wrap and no call is made.
        if (next != null && next != shotMode) {
            modeChanged(next)
        }
    }
}
