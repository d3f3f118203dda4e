package unnamed

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import java.io.File

/**
 * Uri / cache-directory helpers of the image loading code.
 */
object UriUtils {
    private const val ASSET_FILE_PATH_ROOT = "android_asset"

    /** The app's cache directory, created when missing. */
    fun cacheDir(context: Context): File {
        val dir = context.cacheDir
        dir.mkdirs()
        return dir
    }

    /** A file uri whose first path segment is android_asset. */
    fun isAssetUri(uri: Uri): Boolean {
        return uri.scheme == ContentResolver.SCHEME_FILE && firstPathSegment(uri) == ASSET_FILE_PATH_ROOT
    }

    fun firstPathSegment(uri: Uri): String? = uri.pathSegments.firstOrNull()

    /** Hardware bitmaps from API 26 on, ARGB_8888 before. */
    fun defaultBitmapConfig(): Bitmap.Config {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888
    }
}
