package unnamed

import coil.key.Keyer as CacheKeyer
import coil.request.Options as LoadOptions
import java.io.File

class FileCacheKeyer(
    private val addLastModifiedToFileCacheKey: Boolean
) : CacheKeyer<File> {
    override fun key(data: File, options: LoadOptions): String {
        return if (addLastModifiedToFileCacheKey) {
            // Appending lastModified yields a new key once the file changes, e.g. "/a.jpg:1234".
            data.path + ":" + data.lastModified()
        } else {
            data.path
        }
    }
}
