package com.beltezo.cloud.ui.camera.shot

import androidx.camera.core.ImageCapture

// 拍摄
internal fun captureAction(
    onCapture: (imageCapture: ImageCapture) -> Unit,
    imageCapture: ImageCapture,
): () -> Unit = {
    onCapture(imageCapture)
}
