/*
 * Maps a drawable resource id to an android.resource URI built from the context's package name and
 * the id. It returns null when the id does not resolve in the context's resources.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.DrawableRes

/**
 * Converts an [Int] drawable resource id to an [Uri].
 */
class DrawableResourceMapper : Mapper<Int, Uri> {

    override fun map(data: Int, options: ImageRequestOptions): Uri? {
        return data.resourceIdToUri(options)
    }

    private fun @receiver:DrawableRes Int.resourceIdToUri(options: ImageRequestOptions): Uri? {
        // Checking first keeps an unknown id from producing a URI that points at nothing.
        if (!resourceExists(options.context)) return null
        return Uri.parse("android.resource://${options.context.packageName}/$this")
    }

    private fun @receiver:DrawableRes Int.resourceExists(context: Context): Boolean {
        return try {
            // A missing id throws NotFoundException, which becomes false here.
            context.resources.getResourceEntryName(this) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
