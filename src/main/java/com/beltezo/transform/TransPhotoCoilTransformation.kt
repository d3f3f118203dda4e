/*
 * Coil transformation that enlarges a bitmap proportionally until its shorter side reaches
 * targetLen pixels, and passes bitmaps that are already large enough through unchanged.
 */
package com.beltezo.transform

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.annotation.Px
import coil.size.Size
import coil.transform.Transformation

class TransPhotoCoilTransformation(
    @Px val targetLen: Int,
) : Transformation {
    override val cacheKey: String = "${TransPhotoCoilTransformation::class.java.name}-${targetLen}"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val w = input.width
        val h = input.height
        // Including targetLen in the minimum makes minSide equal targetLen only when both sides
        // are at least that long; e.g. 100x300 with targetLen 200 gives minSide 100, scale 2.0 and
        // a 200x600 result.
        val minSide = minOf(w, h, targetLen)
        if (minSide >= targetLen) return input
        // Scale up so that the shorter side reaches targetLen
        val scaleFactor = targetLen.toFloat() / minSide
        val matrix = Matrix().apply {
            setScale(scaleFactor, scaleFactor)
        }
        return Bitmap.createBitmap(input, 0, 0, w, h, matrix, true)
    }

    override fun equals(other: Any?) = other is TransPhotoCoilTransformation && targetLen == other.targetLen
    override fun hashCode() = TransPhotoCoilTransformation::class.java.hashCode() * 31 + targetLen.hashCode()
}
