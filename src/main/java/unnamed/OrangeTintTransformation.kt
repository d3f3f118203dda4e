/*
 * Image transformation that recolors a bitmap into one fixed color while keeping each pixel's
 * alpha, so the shape survives but the colors do not. Every instance shares one cache key and
 * compares equal.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import coil.size.Size

class OrangeTintTransformation : BitmapTransformer {

    override val cacheKey: String = OrangeTintTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val color = Color.parseColor("#fca72c")
        val paint = Paint()
        // SRC_IN gives each pixel the filter color scaled by that pixel's alpha.
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        paint.colorFilter = filter
        // A new ARGB_8888 bitmap of the same size and density; the input is left untouched and
        // size is not used.
        val output =
            Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888).apply {
                density = input.density
            }
        val canvas = Canvas(output)
        canvas.drawBitmap(input, 0f, 0f, paint)
        return output
    }

    override fun equals(other: Any?): Boolean {
        return other is OrangeTintTransformation
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
