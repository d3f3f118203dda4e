/*
 * Forwards every SurfaceRenderer call to whichever controller is current. Both inner controllers
 * are built eagerly and receive this object. Calls go to the camera-backed one until
 * currentController is reassigned.
 */
package unnamed

import android.content.Context
import android.view.SurfaceHolder
import com.beltezo.widget.camera.CameraController

class CameraPreviewController(val context: Context, val view: ViewHitTarget) :
    SurfaceRenderer {
    /**
     * This controller starts as current, so camera handling serves every call until a swap.
     */
    val defaultController: SurfaceRenderer = CameraController(this)
    val alternateController: SurfaceRenderer = PreviewSurfaceCallback(this)

    /**
     * This is public and mutable, and reassigning it redirects all later calls. Nothing here stops
     * or destroys the controller being replaced.
     */
    var currentController: SurfaceRenderer = defaultController

    override fun onDestroy() {
        // Only the current controller gets onDestroy; the other one receives no call from this
        // method.
        currentController.onDestroy()
    }

    override fun onSurfaceChanged(holder: SurfaceHolder, screenRatio: Float) {
        currentController.onSurfaceChanged(holder, screenRatio)
    }

    override fun onOffsetChanged(offset: Float) {
        currentController.onOffsetChanged(offset)
    }

    override fun onTouch(x: Float, y: Float, callback: CameraCallback) {
        currentController.onTouch(x, y, callback)
    }

    override fun takePicture() {
        currentController.takePicture()
    }

    // 直接调用关闭摄像头
    override fun stop() {
        currentController.stop()
    }

}
