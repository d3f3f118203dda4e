/*
 * Bitmap transformer that blurs the input, crops the blurred result to a fixed width and height,
 * then rounds its corners through a RoundedCornersTransformation3 delegate built from the same
 * radii. The cache key, equality and hash all cover size and radii, so differently configured
 * instances never share a cached result.
 */
package unnamed

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import androidx.annotation.Px
import coil.size.Size

class RoundedCornersTransformation2(
    @Px private val width: Int,
    @Px private val height: Int,
    @Px private val topLeftRadius: Float,
    @Px private val topRightRadius: Float,
    @Px private val bottomLeftRadius: Float,
    @Px private val bottomRightRadius: Float
) : BitmapTransformer {

    private val cornerRadii = RoundedCornersTransformation3(
        topLeftRadius = topLeftRadius,
        topRightRadius = topRightRadius,
        bottomLeftRadius = bottomLeftRadius,
        bottomRightRadius = bottomRightRadius
    )

    /**
     * Any negative radius fails construction with IllegalArgumentException.
     */
    init {
        require(topLeftRadius >= 0 && topRightRadius >= 0 && bottomLeftRadius >= 0 && bottomRightRadius >= 0) {
            "All radii must be >= 0."
        }
    }

    /**
     * Example: width 100 and height 50 give the class name, then -100,50-, then the delegate's own
     * key.
     */
    override val cacheKey: String =
        "${RoundedCornersTransformation2::class.java.name}-$width,$height-${cornerRadii.cacheKey}"

    constructor(
        @Px width: Int,
        @Px height: Int,
        @Px radius: Float
    ) : this(
        width,
        height,
        topLeftRadius = radius,
        topRightRadius = radius,
        bottomLeftRadius = radius,
        bottomRightRadius = radius
    )

    /**
     * The blur uses radius 20 through BlurUtil. When the blur succeeds and its width differs from
     * the target, ThumbnailUtils scales and crops it to width by height. Otherwise the original,
     * unblurred input goes straight to the delegate.
     */
    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val blurBitmap = BlurUtil.blur(BaseApplication.instance, input, 20, true)
        return if (blurBitmap != null && blurBitmap.width != width) {
            val croppedBitmap: Bitmap? =
                ThumbnailUtils.extractThumbnail(blurBitmap, width, height)
            cornerRadii.transform(croppedBitmap!!, size)
        } else {
            cornerRadii.transform(input, size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation2 &&
                width == other.width &&
                height == other.height &&
                topLeftRadius == other.topLeftRadius &&
                topRightRadius == other.topRightRadius &&
                bottomLeftRadius == other.bottomLeftRadius &&
                bottomRightRadius == other.bottomRightRadius &&
                cornerRadii == other.cornerRadii
    }

    /**
     * Combines every field compared in equals, so equal instances share a hash.
     */
    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        result = 31 * result + cornerRadii.hashCode()
        return result
    }
}
