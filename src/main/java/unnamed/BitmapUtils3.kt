/*
 * Saves bitmaps as compressed files within a size limit and rescales bitmaps to exact pixel sizes.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

/**
 * 保存图片到文件
 */
fun Bitmap?.saveBitmap(outPath: String, maxSize: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Boolean {
    // A null receiver writes nothing and reports failure.
    if (null == this) return false

    val outputStream = ByteArrayOutputStream()

    var quality = 100
    compress(format, quality, outputStream)

    // Size is in whole kilobytes from integer division, so 1500 bytes count as 1. Quality drops
    // 100, 90, … down to at most 0, and the last attempt is written even if still too large.
    while (quality > 0 && outputStream.toByteArray().size / 1024 > maxSize) {
        quality -= 10

        outputStream.reset()
        compress(format, quality, outputStream)
    }

    var fileOutputStream: FileOutputStream? = null
    return try {
        fileOutputStream = FileOutputStream(outPath)
        fileOutputStream.write(outputStream.toByteArray())
        true
    } catch (e: Exception) {
        false
    } finally {
        // Close errors are swallowed so they cannot replace the result.
        runCatching { outputStream.close() }
        fileOutputStream?.run {
            runCatching {
                flush()
                close()
            }
        }
    }
}

fun Bitmap.scaleBitmap(w: Int, h: Int): Bitmap {
    val width = this.width
    val height = this.height

    val matrix = Matrix()
    // Scaling 200×100 to 100×100 gives factors 0.5 and 1.0.
    matrix.postScale(w.toFloat() / width, h.toFloat() / height)

    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
