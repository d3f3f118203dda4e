/*
 * Packages a bitmap, format and quality as a function that compresses the bitmap into a given
 * stream and returns compress's success flag.
 */
package com.beltezo.utils

import android.graphics.Bitmap
import java.io.OutputStream

private class CompressBitmapToStream(
    private val bitmap: Bitmap,
    private val format: Bitmap.CompressFormat,
    private val quality: Int
) : (OutputStream) -> Boolean {
    override fun invoke(stream: OutputStream): Boolean =
        bitmap.compress(format, quality, stream)
}
