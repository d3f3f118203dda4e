package unnamed

import android.graphics.Bitmap

/**
 * A result holding a [Bitmap], an error or nothing.
 */
sealed class ImageResult {
    /**
     * The only case that carries a bitmap.
     */
    data class Success(
        val data: Bitmap,
    ) : ImageResult() {
        override fun toString(): String {
            return "Success(data=$data)"
        }
    }

    data class Error(
        val exception: Exception,
    ) : ImageResult()

    /**
     * A singleton for results with neither a bitmap nor an error.
     */
    object Empty : ImageResult()
}
