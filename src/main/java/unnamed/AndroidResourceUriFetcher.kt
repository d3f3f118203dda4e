/*
 * Resolves an android.resource URI naming a resource by type and name into one that carries the
 * numeric resource ID, looking the name up in the owning package's resources. Any other URI maps
 * to null.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri

class AndroidResourceUriFetcher : Mapper<Uri, Uri> {
    override fun map(data: Uri, options: ImageRequestOptions): Uri? {
        if (!isAndroidResourceUri(data)) return null

        val packageName = data.authority ?: ""
        val packageResources = options.context.packageManager.getResourcesForApplication(packageName)
        val pathSegments = data.pathSegments
        val resId = packageResources.getIdentifier(pathSegments[1], pathSegments[0], packageName)
        check(resId != 0) { "Invalid android.resource URI: $data" }
        return Uri.parse("android.resource://$packageName/$resId")
    }

    fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !data.authority.isNullOrBlank() && data.pathSegments.size == 2
    }
}
