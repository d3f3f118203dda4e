/*
 * A camera preview layout holding a VideoView surface and a FocusView. Surface lifecycle events go
 * to the shared CloudSettingModel, which attaches, previews and releases the camera. A
 * CameraPreviewController handles focus, zoom steps and capture. startRecord starts the preview
 * with previewRatio, which is fixed from the first measurement, and marks the camera ready.
 * Captured bitmaps come in through applyBitmap, are kept in bitmap and are handed to the listener
 * set by setJCameraLisenter.
 */
package com.beltezo.widget.camera

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.beltezo.trans.R
import unnamed.BitmapCallback2
import unnamed.CameraCallback
import unnamed.CameraPreviewController
import unnamed.ErrorListener
import unnamed.ViewHitTarget
import unnamed.getScreenLongSide
import unnamed.getScreenShortSide

internal class JCameraView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CloudSettingModel.CloudSettingCard, SurfaceHolder.Callback, ViewHitTarget {
    private val appContext = context.applicationContext
    private var jCameraListener: BitmapCallback2? = null
    private var preview: VideoView? = null
    private var focusView: FocusView? = null
    private var camera: CameraPreviewController? = null
    private var screenWidth = 0
    private var screenHeight = 0
    private var previewRatio = 0f
    private var cameraReady = false
    private var pinchDistance = 0f
    private var zoomReady = true
    private var zoomStep = 0
    var bitmap: Bitmap? = null

    /**
     * Clamps the point so the square focus box stays inside screenWidth × screenHeight, centres
     * the box there, then plays a shrink followed by a blinking fade; it always returns true.
     * Example: box width 360 and x=50 give x=180, putting the box's left edge at 0.
     */
    override fun containsPoint(x: Float, y: Float):Boolean {
        var x = x
        var y = y
        focusView!!.visibility = VISIBLE
        if (x < focusView!!.width / 2) {
            x = (focusView!!.width / 2).toFloat()
        }
        if (x > screenWidth - focusView!!.width / 2) {
            x = (screenWidth - focusView!!.width / 2).toFloat()
        }
        if (y < focusView!!.width / 2) {
            y = (focusView!!.width / 2).toFloat()
        }
        if (y > screenHeight - focusView!!.width / 2) {
            y = (screenHeight - focusView!!.width / 2).toFloat()
        }
        focusView!!.x = x - focusView!!.width / 2
        focusView!!.y = y - focusView!!.height / 2
        val scaleX = ObjectAnimator.ofFloat(focusView, View.SCALE_X, 1f, 0.6f)
        val scaleY = ObjectAnimator.ofFloat(focusView, View.SCALE_Y, 1f, 0.6f)
        val alpha = ObjectAnimator.ofFloat(focusView, View.ALPHA, 1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f)
        val set = AnimatorSet()
        // The two scale animators run together and the alpha animator runs after them; the 400 ms
        // duration applies to each child, so the sequence lasts 800 ms.
        set.play(scaleX).with(scaleY).before(alpha)
        set.duration = 400L
        set.start()
        return true
    }

    init {
        // Screen sizes and the controller are set up before the surface callback is registered in
        // initView.
        initCamera()
        initView()
    }

    //打开预览
    override fun startRecord() {
        // previewRatio is still 0 if no measure pass has happened yet.
        CloudSettingModel.startPreview(preview!!.holder, previewRatio)
        cameraReady = true
    }

    override fun applyBitmap(bitmap: Bitmap, isMirrored: Boolean) {
        this.bitmap = bitmap;
        // This throws if no listener was set before a bitmap arrives.
        jCameraListener!!.onBitmapReady(bitmap, isMirrored)
    }

    //关闭预览
    fun release() {
        CloudSettingModel.releaseCamera()
    }

    fun initCamera() {
        screenWidth = appContext.getScreenShortSide()
        screenHeight = appContext.getScreenLongSide()
        // Example: a short side of 1080 gives zoomStep 67 px of pinch change per zoom step.
        zoomStep = (screenWidth / 16f).toInt()
        camera = CameraPreviewController(context, this)
    }

    fun initView() {
        // A FrameLayout skips drawing by default; this turns drawing on for the view.
        setWillNotDraw(false)
        // Inflating with this as root attaches view_camera's children here and returns this, so
        // the lookups below search this layout.
        val inflate = LayoutInflater.from(appContext).inflate(R.layout.view_camera, this)
        preview = inflate.findViewById<View>(R.id.vv_photo) as VideoView
        focusView = inflate.findViewById<View>(R.id.view_focus) as FocusView
        preview!!.holder.addCallback(this)
    }

    val isCameraReady: Boolean
        get() = cameraReady

    fun stopCamera() {
        camera!!.stop()
        CloudSettingModel.stopListening(appContext)
    }

    fun startCamera() {
        CloudSettingModel.prepare(appContext)
        camera!!.onSurfaceChanged(preview!!.holder, previewRatio)
    }

    fun openCamera() {
        CloudSettingModel.attachView(this)
    }

    fun focusAt(x: Float, y: Float) {
        camera!!.onTouch(x, y, object : CameraCallback {
            override fun onFocusEnd() {
                // The focus box is hidden once the controller reports that focusing has ended.
                focusView!!.visibility = INVISIBLE
            }
        })
    }

    fun takePicture() {
        camera!!.takePicture()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Attaching runs off the main thread and first clears cameraReady until startRecord sets
        // it again.
        Thread {
            cameraReady = false
            CloudSettingModel.attachView(this@JCameraView)
        }.start()
    }

    public override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    public override fun surfaceDestroyed(holder: SurfaceHolder) {
        CloudSettingModel.releaseCamera()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val x = preview!!.measuredWidth.toFloat()
        val y = preview!!.measuredHeight.toFloat()
        // The ratio is height over width and is set only once; a 1080 × 1920 preview gives about
        // 1.78.
        if (previewRatio == 0f) {
            previewRatio = y / x
        }
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 1) {
                    // One finger marks the next two-finger move as the start of a new pinch.
                    zoomReady = true
                }
                if (event.pointerCount == 2) {
                    val point1X = event.getX(0)
                    val point1Y = event.getY(0)
                    val point2X = event.getX(1)
                    val point2Y = event.getY(1)
                    val distance = Math.sqrt(
                        Math.pow(
                            (point1X - point2X).toDouble(),
                            2.0) + Math.pow((point1Y - point2Y).toDouble(), 2.0)).toFloat()
                    // The first two-finger move of a pinch records the baseline distance.
                    if (zoomReady) {
                        pinchDistance = distance
                        zoomReady = false
                    }
                    // Integer division fires only when the change reaches a whole zoomStep in
                    // either direction. With zoomStep 67, a delta of 70 gives 1 and zooms by 70,
                    // then resets the baseline. A delta of -30 gives 0 and does nothing.
                    if ((distance - pinchDistance).toInt() / zoomStep != 0) {
                        zoomReady = true
                        camera!!.onOffsetChanged(distance - pinchDistance)
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                if (event.pointerCount == 1) {
                    focusAt(event.x, event.y)
                }
            }
            MotionEvent.ACTION_UP -> zoomReady = true
        }
        // Consuming every event keeps the following move and up events coming to this view.
        return true
    }

    fun setErrorLisenter(errorLisenter: ErrorListener) {
        CloudSettingModel.setErrorListener(errorLisenter)
    }

    fun setJCameraLisenter(jCameraLisenter: BitmapCallback2) {
        jCameraListener = jCameraLisenter
    }

}
