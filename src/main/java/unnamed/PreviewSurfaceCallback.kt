/*
 * Camera preview surface callback: on each surface change it passes holder and pitch to
 * CameraSurfaceHelper.configure and makes the controller's default its current one; all other
 * events are ignored.
 */
package unnamed

import android.view.SurfaceHolder

import com.beltezo.widget.camera.CameraSurfaceHelper

class PreviewSurfaceCallback(val machine: CameraPreviewController) : SurfaceRenderer {


    override fun onSurfaceChanged(holder: SurfaceHolder, pitch: Float) {
        CameraSurfaceHelper.configure(holder, pitch)
        machine.currentController = machine.defaultController
    }

    override fun onOffsetChanged(yaw: Float) {

    }

    override fun onTouch(x: Float, y: Float, callback: CameraCallback) {

    }

    override fun takePicture() {
    }

    override fun onDestroy() {
    }

    override fun stop() {
    }
}
