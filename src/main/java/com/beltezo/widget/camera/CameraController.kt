package com.beltezo.widget.camera

import android.view.SurfaceHolder
import unnamed.CameraCallback
import unnamed.CameraPreviewController
import unnamed.SurfaceRenderer

/**
 * The previewing state of the camera: the surface shows the live preview, taps focus, pinches zoom,
 * and a shot hands the picture to the view and moves [machine] to its picture-shown state.
 */
internal class CameraController(private val machine: CameraPreviewController) : SurfaceRenderer {

    override fun onSurfaceChanged(holder: SurfaceHolder, offset: Float) {
        CloudSettingModel.startPreview(holder, offset)
    }

    /** [offset] is the pinch change; its sign zooms in or out by one step. */
    override fun onOffsetChanged(offset: Float) {
        CloudSettingModel.zoom(offset)
    }

    override fun onTouch(x: Float, y: Float, callback: CameraCallback) {
        // The view draws the focus box; a point it rejects is not focused.
        if (machine.view.containsPoint(x, y)) {
            CloudSettingModel.focus(callback)
        }
    }

    override fun takePicture() {
        CloudSettingModel.takePicture { bitmap, isMirrored ->
            machine.view.applyBitmap(bitmap, isMirrored)
            machine.currentController = machine.alternateController
        }
    }

    override fun stop() {
        CloudSettingModel.stopPreview()
    }

    override fun onDestroy() {
        CloudSettingModel.releaseCamera()
    }
}
