/*
 * Capture callback that accepts any ImageCapture and does nothing with it.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.camera.core.ImageCapture

private object ImageCaptureNoOp : (ImageCapture) -> Unit {
    override fun invoke(imageCapture: ImageCapture) = Unit
}
