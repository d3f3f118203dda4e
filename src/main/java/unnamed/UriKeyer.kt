package unnamed

import android.net.Uri

/**
 * Builds cache keys for Uri data, adding configuration detail only for Android resource URIs.
 */
class UriKeyer : DataFormatter<Uri> {

    override fun format(data: Uri, options: ImageRequestOptions): String {
        return if (data.scheme != "android.resource") {
            data.toString()
        } else {
            // The key from getConfigurationKey for the request's current configuration is appended
            // after a '-'.
            data.toString() + '-' + getConfigurationKey(options.context.resources.configuration)
        }
    }
}
