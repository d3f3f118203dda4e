package com.beltezo.widget.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.SurfaceHolder
import unnamed.CameraCallback
import unnamed.ErrorListener
import kotlin.math.abs

/**
 * The device camera behind JCameraView (android.hardware.Camera, back camera): opened for a view
 * by [attachView], previewed on the view's surface, focused, zoomed and shot through
 * CameraController, released with the surface. The accelerometer gives the device angle, so a
 * picture taken with the phone turned comes out upright.
 */
@Suppress("DEPRECATION")
internal object CloudSettingModel {

    /** The view a camera is opened for; [startRecord] is called once the camera is open. */
    interface CloudSettingCard {
        fun startRecord()
    }

    private var camera: Camera? = null
    private val cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    private var previewing = false
    private var errorListener: ErrorListener? = null
    private var zoomLevel = 0

    /** Device rotation in degrees (0, 90, 180 or 270), kept by [sensorListener]. */
    @Volatile
    private var deviceAngle = 0

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
            val x = event.values[0]
            val y = event.values[1]
            // Gravity along x means the phone lies on a side, along y that it stands upright or upside down.
            deviceAngle = if (abs(x) > abs(y)) {
                when {
                    x > 4 -> 270
                    x < -4 -> 90
                    else -> deviceAngle
                }
            } else {
                when {
                    y > 7 -> 0
                    y < -7 -> 180
                    else -> deviceAngle
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun setErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    /** Starts following the device angle. */
    fun prepare(context: Context) {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        sensorManager.registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    fun stopListening(context: Context) {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        sensorManager.unregisterListener(sensorListener)
    }

    /** Opens the camera if it is not open yet, then tells [card]; a camera that cannot be opened goes to the error listener. */
    @Synchronized
    fun attachView(card: CloudSettingCard) {
        if (camera == null) {
            camera = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                errorListener?.onError()
                null
            }
        }
        if (camera != null) {
            card.startRecord()
        }
    }

    /** Shows the preview on [holder]; sizes are the closest to the surface's height/width [ratio]. */
    @Synchronized
    fun startPreview(holder: SurfaceHolder, ratio: Float) {
        val cam = camera ?: return
        if (previewing) return
        try {
            val params = cam.parameters
            val sizes = CameraParamUtil.getInstance()
            val previewSize = sizes.getPreviewSize(params.supportedPreviewSizes, 1000, ratio)
            val pictureSize = sizes.getPictureSize(params.supportedPictureSizes, 1200, ratio)
            params.setPreviewSize(previewSize.width, previewSize.height)
            params.setPictureSize(pictureSize.width, pictureSize.height)
            if (sizes.containsString(params.supportedFocusModes, Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
            params.pictureFormat = ImageFormat.JPEG
            params.jpegQuality = 100
            cam.parameters = params
            cam.setPreviewDisplay(holder)
            cam.setDisplayOrientation(displayOrientation())
            cam.startPreview()
            previewing = true
        } catch (e: Exception) {
            errorListener?.onError()
        }
    }

    @Synchronized
    fun stopPreview() {
        val cam = camera ?: return
        cam.stopPreview()
        previewing = false
    }

    @Synchronized
    fun releaseCamera() {
        val cam = camera ?: return
        cam.setPreviewCallback(null)
        cam.stopPreview()
        cam.release()
        camera = null
        previewing = false
        zoomLevel = 0
    }

    /** Focuses once and tells [callback] when done, focused or not. */
    @Synchronized
    fun focus(callback: CameraCallback) {
        val cam = camera
        if (cam == null || !previewing) {
            callback.onFocusEnd()
            return
        }
        try {
            cam.cancelAutoFocus()
            cam.autoFocus { _, _ -> callback.onFocusEnd() }
        } catch (e: RuntimeException) {
            callback.onFocusEnd()
        }
    }

    /** One zoom step in the direction of [change] (a pinch that widens zooms in). */
    @Synchronized
    fun zoom(change: Float) {
        val cam = camera ?: return
        val params = cam.parameters
        if (!params.isZoomSupported || change == 0f) return
        zoomLevel = (zoomLevel + if (change > 0) 1 else -1).coerceIn(0, params.maxZoom)
        params.zoom = zoomLevel
        cam.parameters = params
    }

    /** Takes a picture and hands it, turned upright, to [onTaken] with whether it is mirrored (front camera). */
    @Synchronized
    fun takePicture(onTaken: (Bitmap, Boolean) -> Unit) {
        val cam = camera ?: return
        if (!previewing) return
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val mirrored = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        val rotation = if (mirrored) (info.orientation - deviceAngle + 360) % 360 else (info.orientation + deviceAngle) % 360
        cam.takePicture(null, null) { data, _ ->
            previewing = false
            val picture = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return@takePicture
            val matrix = Matrix().apply {
                postRotate(rotation.toFloat())
                if (mirrored) postScale(-1f, 1f)
            }
            onTaken(Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, matrix, true), mirrored)
        }
    }

    /** Preview rotation for a portrait screen. */
    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - info.orientation % 360) % 360 else info.orientation
    }
}
