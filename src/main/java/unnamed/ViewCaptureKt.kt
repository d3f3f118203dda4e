package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toAndroidRect

/**
 * Captures the given root-space bounds of a view into a new ARGB_8888 bitmap. Any exception
 * becomes ImageResult.Error.
 */
internal fun View.captureBitmap(
    boundsInRoot: Rect
): ImageResult {
    try {
        // Width and height are truncated to Int, so a bound under one pixel gives zero, and that
        // throws and ends as Error.
        val bitmap = Bitmap.createBitmap(
            boundsInRoot.width.toInt(), boundsInRoot.height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the region is copied from the window, so context must be an
            // Activity or the cast fails into Error.
            PixelCopy.request(
                (context as Activity).window,
                boundsInRoot.toAndroidRect(), bitmap,
                {},
                Handler(Looper.getMainLooper()),
            )
        } else {
            val canvas = Canvas(bitmap)
            // Shifts drawing so the top-left of the bounds lands at the bitmap origin: with left
            // 40 and top 100, view point (40,100) draws at (0,0).
            canvas.translate(-boundsInRoot.left, -boundsInRoot.top)
            this.draw(canvas)
            // Detaches the bitmap from the canvas before it is returned.
            canvas.setBitmap(null)
        }
        return ImageResult.Success(bitmap)
    } catch (e: Exception) {
        return ImageResult.Error(e)
    }
}
