package unnamed

import android.view.SurfaceHolder

interface SurfaceRenderer {

    /**
     * Called with the holder and the current offset whenever the surface changes.
     */
    fun onSurfaceChanged(holder: SurfaceHolder, offset: Float)

    fun onOffsetChanged(offset: Float)

    fun onTouch(x: Float, y: Float, callback: CameraCallback)

    /** Takes a picture; a state that already shows one does nothing. */
    fun takePicture()

    fun stop()

    /**
     * 销毁
     */
    fun onDestroy()
}
