/*
 * Turns an image into a round picture with a white rim and a thin gray outline, for the image
 * loading pipeline. The input is circle-cropped first, then drawn shrunk and shifted onto a white
 * disk of the same size, and a 2-pixel stroke goes just inside the edge.
 */
package com.beltezo.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.Px
import androidx.core.graphics.createBitmap
import coil.size.Size
import kotlin.math.max
import unnamed.BitmapTransformer
import coil.transform.CircleCropTransformation

class HighLightCircleCoilTransformation(@param:Px private val padding: Int) :
    BitmapTransformer {
    private val cropper = CircleCropTransformation()

    /**
     * The key holds the padding and the cropper's key, so different paddings are cached apart.
     */
    override val cacheKey: String
        get() = "HighLightCircleCoilTransformation-" + padding + "-" + cropper.cacheKey

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val circleCropBitmap: Bitmap = cropper.transform(input, size)

        // The circle-cropped bitmap is square, so its width serves as both sides.
        val width: Int = circleCropBitmap.width
        val rect = Rect(0, 0, width, width)
        val rectF = RectF(rect)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val output: Bitmap = createBitmap(width, width, circleCropBitmap.config)
        output.density = circleCropBitmap.density

        val canvas = Canvas(output)
        canvas.setBitmap(output)
        paint.setColor(Color.WHITE)
        canvas.drawOval(rectF, paint)

        // Ensure the padding is at least 4 pixels.
        val accPadding = max(4, padding)
        // Example: width 100, padding 6 gives scale 88/100 = 0.88, so the image spans 6 to 94 and
        // leaves a 6-pixel white ring; padding 2 is raised to 4.
        val scale: Float = (width - accPadding * 2).toFloat() / width
        // save and restore bracket the translate and scale, so the outline is drawn unscaled.
        canvas.save()
        val offset = accPadding.toFloat()
        canvas.translate(offset, offset)
        canvas.scale(scale, scale)
        canvas.drawBitmap(circleCropBitmap, rect, rect, paint)
        canvas.restore()

        // Inset by half the 2-pixel stroke so the whole stroke stays inside the bitmap.
        rectF.inset(1F,1F)
        paint.setStyle(Paint.Style.STROKE)
        paint.setColor(Color.parseColor("#DBD8D8D8"))
        paint.strokeWidth = 2F
        canvas.drawOval(rectF, paint)
        return  output
    }

    /**
     * Equality uses padding and cropper, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HighLightCircleCoilTransformation) return false
        if (padding != other.padding) return false
        if (cropper != other.cropper) return false
        return true
    }

    override fun hashCode(): Int {
        var result = padding
        result = 31 * result + cropper.hashCode()
        return result
    }
}
