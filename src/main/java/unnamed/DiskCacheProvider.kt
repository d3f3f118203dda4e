/*
 * Keeps one lazily built Coil DiskCache stored in an "image_cache" folder under UriUtils.cacheDir.
 */
package unnamed

import android.content.Context
import coil.disk.DiskCache

/** Process-level Coil disk cache, created on first use. */
object DiskCacheProvider {
    private var diskCache: DiskCache? = null

    /**
     * Synchronized so that concurrent first callers share one cache; once the cache exists, the
     * context passed on later calls is not used.
     */
    @Synchronized
    fun getDiskCache(context: Context): DiskCache {
        var cache = diskCache
        if (cache == null) {
            cache = DiskCache.Builder()
                .directory(UriUtils.cacheDir(context).resolve("image_cache"))
                .build()
            diskCache = cache
        }
        return cache
    }
}
