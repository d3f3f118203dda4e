/*
 * Maps a Uri with a file scheme or no scheme, whose path contains a slash, to a File; asset Uris
 * and any other Uri map to null.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri

import java.io.File

class UriToFileMapper : Mapper<Uri, File> {

    fun handles(data: Uri): Boolean {
        return !UriUtils.isAssetUri(data) &&
                (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
                (data.path ?: "").contains('/') &&
                UriUtils.firstPathSegment(data) != null
    }

    override fun map(data: Uri, options: ImageRequestOptions): File? {
        if (!handles(data)) return null
        // A file Uri uses its path; for a scheme-less Uri, the whole string becomes the path.
        return if (data.scheme == ContentResolver.SCHEME_FILE) File(data.path ?: return null) else File(data.toString())
    }
}
