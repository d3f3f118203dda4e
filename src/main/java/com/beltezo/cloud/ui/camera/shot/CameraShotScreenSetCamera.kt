/*
 * Callback that stores the received Camera in cameraState, so anything reading that state sees the
 * camera.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState

private class CameraShotScreenSetCamera(private val cameraState: MutableState<Camera?>) : (Camera) -> Unit {
    override fun invoke(camera: Camera) {
        cameraState.value = camera
    }

}
