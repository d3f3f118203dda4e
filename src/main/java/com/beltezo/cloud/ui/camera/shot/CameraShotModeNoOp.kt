/*
 * Shot-mode callback that accepts any CameraShotMode and does nothing with it.
 */
package com.beltezo.cloud.ui.camera.shot

import com.beltezo.cloud.ui.camera.CameraShotMode

private object CameraShotModeNoOp : (CameraShotMode) -> Unit {
    override fun invoke(mode: CameraShotMode) = Unit
}
