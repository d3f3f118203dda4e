/*
 * Copies the input, unscaled, into the top-left corner of a new width by height ARGB_8888 bitmap.
 * The cache key includes both dimensions.
 */
package com.ixterio.library.advance.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import coil.size.Size
import unnamed.BitmapTransformer

/**
 * ResizeTransformation
 *
 * Draws the input onto a new bitmap of [width] x [height].
 *
 */
class ResizeTransformation(
    val width: Int,
    val height: Int,
) : BitmapTransformer {

    override val cacheKey: String
        get() = "OperateNotificationDialogTransformation-${width}x$height"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // Non-positive dimensions would make createBitmap throw, so the input is returned
        // unchanged.
        if (width <= 0 || height <= 0) return input

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)

        // The bitmap is drawn at the origin without scaling. A 200x100 input on a 100x100 target
        // keeps only its left half, and a smaller input leaves the rest transparent.
        canvas.drawBitmap(input, 0f, 0f, paint)

        return output
    }
}
