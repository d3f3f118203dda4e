/*
 * Upscales a bitmap so its shorter side reaches targetLength, keeping the aspect ratio. It returns
 * the bitmap unchanged when that side is already long enough, so it never downscales.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.annotation.Px
import coil.size.Size
import kotlin.math.min

class ScaleToMaxSideTransformation(
    @Px private val targetLength: Int
) : BitmapTransformer {

    /**
     * targetLength is in the key and in equals, so different targets cache separately.
     */
    override val cacheKey: String = "${ScaleToMaxSideTransformation::class.java.name}-$targetLength"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = input.width
        val height = input.height
        if (min(width, height) >= targetLength) {
            return input
        }
        // For a 100x200 bitmap and a target of 300, the scale is 3 and the result is 300x600.
        val scale = targetLength.toFloat() / min(width, height).toFloat()
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        val newBitmap = Bitmap.createBitmap(input, 0, 0, width, height, matrix, true)

        return newBitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is ScaleToMaxSideTransformation && this.targetLength == other.targetLength
    }

    override fun hashCode(): Int {
        return (ScaleToMaxSideTransformation::class.java.hashCode() * 31) + targetLength
    }
}
