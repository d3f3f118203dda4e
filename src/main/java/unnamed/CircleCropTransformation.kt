/*
 * Coil bitmap transformation that crops the input to a circle whose diameter is the input's
 * shorter side. It draws a filled circle, then draws the centred input through SRC_IN.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.core.graphics.createBitmap
import kotlin.math.min

class CircleCropTransformation : BitmapTransformer {

    override val cacheKey = CircleCropTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: coil.size.Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // The requested size argument is shadowed here; the output side comes only from the
        // input's shorter edge.
        val size = min(input.width, input.height)
        val radius = size / 2f
        val bitmap = createBitmap(size, size, input.safeConfig)
        val canvas = Canvas(bitmap)
        canvas.drawCircle(radius, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Centres the input on the square. For example, a 200x100 input gives side 100 and radius
        // 50, so it is drawn at x = 50 - 100 = -50 and y = 0, which keeps the middle 100 pixel
        // columns.
        canvas.drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)

        return bitmap
    }

    /**
     * All instances are equal, which matches the constant cacheKey.
     */
    override fun equals(other: Any?) = other is CircleCropTransformation

    override fun hashCode() = CircleCropTransformation::class.java.hashCode()
}
