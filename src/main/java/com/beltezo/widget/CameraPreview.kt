/*
 * Displays a Camera preview on this SurfaceView's holder. resetCamera swaps the device and its
 * callback, and startPreview attaches the holder as the preview display and then runs that
 * callback. surfaceChanged retries startPreview, so a surface that appears later still gets wired.
 * Destroying the surface drops the device reference.
 */
package com.beltezo.widget

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * display camera preview
 */
class CameraPreview @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attributeSet, defStyleAttr), SurfaceHolder.Callback {
    var cameraDevice: Camera? = null
    private var resetCallback: (() -> Unit)? = null

    init {
        holder.addCallback(this)
    }

    fun startPreview() {
        if (holder.surface == null) {
            return
        }
        cameraDevice?.run {
            // Any exception from setPreviewDisplay is swallowed, and the callback is then not run.
            try {
                this.setPreviewDisplay(holder)
                resetCallback?.invoke()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * reset the camera device which would be previewed
     */
    fun resetCamera(camera: Camera?, cameraResetCallback: () -> Unit) {
        // don't reset the camera device if it's unchanged
        if (this.cameraDevice == camera) {
            return
        }
        this.cameraDevice = camera
        this.resetCallback = cameraResetCallback
        startPreview()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // With the device cleared, a later resetCamera with the same camera is no longer skipped
        // as unchanged.
        cameraDevice = null
    }
}
