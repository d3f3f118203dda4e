package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileDescriptor

/**
 * Shared decoder for images read through a file descriptor (ImageUtils decodes bounds first, then
 * the sampled bitmap, with the same options).
 */
class BitmapDecoder private constructor() {

    fun decodeFileDescriptor(fd: FileDescriptor, opts: BitmapFactory.Options?): Bitmap? {
        return BitmapFactory.decodeFileDescriptor(fd, null, opts)
    }

    companion object {
        private val INSTANCE = BitmapDecoder()

        @JvmStatic
        fun getInstance(): BitmapDecoder = INSTANCE
    }
}
