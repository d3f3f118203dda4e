/*
 * Holds image loader settings as read-only values. By default all three flags are true,
 * parallelism is 4 and the EXIF policy is RESPECT_PERFORMANCE.
 */
package unnamed

import coil.decode.ExifOrientationPolicy

class ImageLoaderConfig constructor(

    val addLastModifiedToFileCacheKey: Boolean = true,
    val networkObserverEnabled: Boolean = true,
    val respectCacheHeaders: Boolean = true,
    val bitmapFactoryMaxParallelism: Int = 4,
    val bitmapFactoryExifOrientationPolicy: ExifOrientationPolicy = ExifOrientationPolicy.RESPECT_PERFORMANCE,
) {


}
