/*
 * Turns a Drawable into a Bitmap with a given config and target size. A BitmapDrawable whose
 * bitmap already has that config and needs no scaling is returned as it is. Anything else is drawn
 * into a new bitmap, sized by the multiplier from ImageScaleCalculator.computeScaleInt applied to
 * the intrinsic size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.WorkerThread
import androidx.core.graphics.createBitmap
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import kotlin.math.roundToInt

/**
 * Convenience functions to convert a [Drawable] to a [Bitmap].
 */
object DrawableBitmapConverter {
    @WorkerThread
    fun drawableToBitmap(
        drawable: Drawable,
        bitmapConfig: Bitmap.Config,
        size: Size,
        scale: Scale,
        allowInexactSize: Boolean,
    ): Bitmap {
        // Fast path: if the input is a BitmapDrawable with the correct config and size
        // return its bitmap immediately.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap.isSameConfig(bitmapConfig)
                && isExactSize(allowInexactSize, bitmap, size, scale)
            ) {
                // This returns the drawable's own bitmap, not a copy, so the bitmap stays shared
                // with the drawable.
                return bitmap
            }
        }

        // Slow path: draw the drawable into a bitmap with the correct size and config.
        val safeDrawable = drawable.mutate()
        // A width or height that is not positive falls back to 512 pixels on that side.
        val safeIntrinsicWidth = safeDrawable.width.takeIf { it > 0 } ?: 512
        val safeIntrinsicHeight = safeDrawable.height.takeIf { it > 0 } ?: 512

        val multiplier = ImageScaleCalculator.computeScaleInt(
            srcWidth = safeIntrinsicWidth,
            srcHeight = safeIntrinsicHeight,
            dstWidth = if (size.isOriginal) safeIntrinsicWidth else size.width.toPx(scale),
            dstHeight = if (size.isOriginal) safeIntrinsicHeight else size.height.toPx(scale),
            scale = scale
        )
        // For example, a multiplier of 0.5 on a 301 pixel width gives 150.5, which roundToInt
        // turns into 151.
        val outWidth = (multiplier * safeIntrinsicWidth).roundToInt()
        val outHeight = (multiplier * safeIntrinsicHeight).roundToInt()

        val bitmap = createBitmap(outWidth, outHeight, bitmapConfig.sanitize())
        // getBounds returns the drawable's own Rect, and setBounds changes that same Rect. The
        // edges are therefore copied out first and restored after drawing.
        val clipBounds = safeDrawable.getBounds()
        val prevLeft = clipBounds.left
        val prevTop = clipBounds.top
        val prevRight = clipBounds.right
        val prevBottom = clipBounds.bottom
        safeDrawable.setBounds(0, 0, outWidth, outHeight)
        safeDrawable.draw(Canvas(bitmap))
        safeDrawable.setBounds(prevLeft, prevTop, prevRight, prevBottom)
        return bitmap
    }

    fun Bitmap.isSameConfig(config: Bitmap.Config?): Boolean {
        return getConfig() == config.sanitize()
    }

    /**
     * Passing allowInexactSize skips the size check. Otherwise the bitmap counts as exact only
     * when the computed multiplier is exactly 1.0.
     */
    fun isExactSize(allowInexactSize: Boolean, bitmap: Bitmap, size: Size, scale: Scale): Boolean {
        return allowInexactSize || ImageScaleCalculator.computeScaleInt(
            srcWidth = bitmap.width,
            srcHeight = bitmap.height,
            dstWidth = if (size.isOriginal) bitmap.width else size.width.toPx(scale),
            dstHeight = if (size.isOriginal) bitmap.height else size.height.toPx(scale),
            scale = scale,
        ) == 1.0
    }
}
