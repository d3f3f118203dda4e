/*
 * Maps an HttpUrl to its full string form, ignoring the request options.
 */
package unnamed

import okhttp3.HttpUrl

class HttpUrlKeyer : Mapper<HttpUrl, String> {
    override fun map(data: HttpUrl, options: ImageRequestOptions): String = data.toString()
}
