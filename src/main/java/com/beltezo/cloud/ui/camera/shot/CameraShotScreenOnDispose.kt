/*
 * Disposal result for an effect: when it is disposed, it disables the orientation listener it
 * holds.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.DisposableEffectResult

private class CameraShotScreenOnDispose(private val listener: OrientationChangeListener) : DisposableEffectResult {
    override fun dispose() {
        listener.disable()
    }

}
