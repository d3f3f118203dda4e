/*
 * Produces a rounded-corner bitmap at the requested size. transform resolves the target size,
 * centerCropBitmap cuts the source to the target aspect ratio, and applyRoundedMask scales that
 * crop into a new ARGB_8888 bitmap clipped by a painted mask. The target size lives in the mutable
 * outputSize field, so transform must set it before the crop and mask helpers read it. equals,
 * hashCode and cacheKey all cover the four constructor radii.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import coil.size.Dimension

class RoundedCornersTransformation3(
    private val topLeftRadius: Float = 0f,
    private val topRightRadius: Float = 0f,
    private val bottomLeftRadius: Float = 0f,
    private val bottomRightRadius: Float = 0f
) : BitmapTransformer {

    private var outputSize: Size = Size(0, 0)
    private var leftRadius: Float = 0f
    private var rightRadius: Float = 0f

    /**
     * Any negative radius fails here with IllegalArgumentException; the drawing radii take the
     * top-left and top-right values.
     */
    init {
        require(topLeftRadius >= 0 && topRightRadius >= 0 && bottomLeftRadius >= 0 && bottomRightRadius >= 0) {
            "All radii must be >= 0."
        }
        leftRadius = topLeftRadius
        rightRadius = topRightRadius
    }

    /**
     * Two-radius form: each side's radius is used for both its top and bottom corner.
     */
    constructor(leftRadius: Float, rightRadius: Float) : this(
        topLeftRadius = leftRadius,
        topRightRadius = rightRadius,
        bottomLeftRadius = leftRadius,
        bottomRightRadius = rightRadius
    )

    override suspend fun transform(
        input: Bitmap,
        size: coil.size.Size
    ): Bitmap {
        // A pixel dimension from the request wins; any other dimension falls back to the source
        // bitmap's own width or height.
        val width = when (val widthDimension = size.width) {
            is Dimension.Pixels -> widthDimension.px
            else -> input.width
        }
        val height = when (val heightDimension = size.height) {
            is Dimension.Pixels -> heightDimension.px
            else -> input.height
        }
        outputSize = Size(width, height)

        // outputSize must already hold the target size here, because the crop ratio is computed
        // from it.
        val resultBitmap = centerCropBitmap(input)

        return applyRoundedMask(resultBitmap)
    }

    private fun applyRoundedMask(
        sourceBitmap: Bitmap
    ): Bitmap {
        val output = Bitmap.createBitmap(outputSize.width, outputSize.height, Bitmap.Config.ARGB_8888)
        output.density = sourceBitmap.density

        val canvas = Canvas(output)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE // Mask is usually white
        }

        // Create rounded rectangle mask
        val rect = Rect(0, 0, outputSize.width, outputSize.height)
        val rectF = RectF(rect)
        val rx = rightRadius
        val ry = rightRadius
        canvas.drawRoundRect(rectF, rx, ry, paint)

        val rect2 = Rect(0, 0, outputSize.width / 2, outputSize.height)
        val rectF2 = RectF(rect2)
        val rx2 = leftRadius
        val ry2 = leftRadius
        canvas.drawRoundRect(rectF2, rx2, ry2, paint)

        // Use the mask to draw bitmap
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The crop already has the target aspect ratio, so scaling it to outputSize does not
        // distort it; filtering is off.
        val scaledInput = Bitmap.createScaledBitmap(
            sourceBitmap, outputSize.width, outputSize.height, false
        )
        canvas.drawBitmap(scaledInput, 0f, 0f, paint)

        return output
    }

    /**
     * Example: a 400x200 source with a 100x100 target crops 200x200 from x 100, y 0, keeping the
     * middle; scaling happens later in applyRoundedMask.
     */
    private fun centerCropBitmap(source: Bitmap): Bitmap {
        val width = source.width.toFloat()
        val height = source.height.toFloat()

        val (cropWidth, cropHeight) = calculateCropSize(width, height)

        // 居中裁剪，不缩放
        val x = ((width - cropWidth) / 2).toInt()
        val y = ((height - cropHeight) / 2).toInt()

        return Bitmap.createBitmap(
            source,
            x,
            y,
            cropWidth,
            cropHeight
        )
    }
    private fun calculateCropSize(width: Float, height: Float): Pair<Int, Int> {
        val targetRatio = outputSize.width.toFloat() / outputSize.height
        val inverseTargetRatio = outputSize.height.toFloat() / outputSize.width
        val sourceRatio = width / height

        // When the source is wider than the target, the full source height is kept, otherwise the
        // full width. Example: a 300x600 source with a 150x100 target has ratio 0.5 against 1.5,
        // so the crop is 300 by 300*100/150 = 200.
        return if (sourceRatio >= targetRatio) {
            // 原图更"宽"，按目标高度裁剪
            val newWidth = (height * targetRatio)
            newWidth.toInt() to height.toInt()
        } else {
            // 原图更"高"，按目标宽度裁剪
            val newHeight = (width * inverseTargetRatio)
            width.toInt() to newHeight.toInt()
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is RoundedCornersTransformation3 &&
                topLeftRadius == other.topLeftRadius &&
                topRightRadius == other.topRightRadius &&
                bottomLeftRadius == other.bottomLeftRadius &&
                bottomRightRadius == other.bottomRightRadius
    }

    /**
     * Changes whenever any of the four radii changes, matching equals and hashCode.
     */
    override val cacheKey: String
        get() = "${RoundedCornersTransformation3::class.java.name}-$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"

    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        return result
    }
}
