/*
 * Builds Coil cache keys for files from their path, optionally adding the last-modified time.
 */
package unnamed

import coil.key.Keyer
import coil.request.Options
import java.io.File

class FileCacheKeyer(
    private val addLastModifiedToFileCacheKey: Boolean
) : Keyer<File> {
    override fun key(data: File, options: Options): String {
        return if (addLastModifiedToFileCacheKey) {
            // For example, /a/b.jpg modified at 1000 gives "/a/b.jpg:1000". A missing file reports
            // 0.
            data.path + ":" + data.lastModified()
        } else {
            data.path
        }
    }
}
