/*
 * Coil transformation that stretches a bitmap to exactly the pixel size Coil requests. It does not
 * keep the aspect ratio. A side whose requested size is not in pixels keeps the input's length.
 * When nothing changes, the input is returned as is. Otherwise the input is drawn with filtering
 * into a new bitmap of the target size.
 */
package com.beltezo.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import coil.size.Dimension
import coil.size.Size
import coil.transform.Transformation

class ResizeCoilTransformation : Transformation {
    /**
     * The transformation has no parameters, so every instance shares this key and equals every
     * other instance.
     */
    override val cacheKey: String = ResizeCoilTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val inputWidth = input.width
        val inputHeight = input.height
        // A size that is not in pixels keeps the input's own size on that side.
        val width = if (size.width is Dimension.Pixels) (size.width as Dimension.Pixels).px else inputWidth
        val height = if (size.height is Dimension.Pixels) (size.height as Dimension.Pixels).px else inputHeight

        // Returning the same bitmap avoids allocating a copy when the requested size already
        // matches.
        if (width == inputWidth && height == inputHeight) {
            return input
        }

        // A bitmap can report a null config, so ARGB_8888 is used for the output in that case.
        val config = input.config ?: Bitmap.Config.ARGB_8888
        val outputBitmap = Bitmap.createBitmap(width, height, config)

        val canvas = Canvas(outputBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        // A null source rect draws the whole input scaled into the destination rect. For example,
        // 200x100 drawn into 100x100 is squeezed horizontally.
        canvas.drawBitmap(input, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)

        return outputBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ResizeCoilTransformation
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }

}
