/*
 * Appends one query parameter, encoded by OkHttp's HttpUrl builder, to a URL.
 */
package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object UrlQueryBuilder {

    fun appendQueryParam(url: String, queryKey: String, queryValue: String): String {
        val httpUrl = url.toHttpUrlOrNull()?.newBuilder()?.addQueryParameter(queryKey, queryValue)
        val build = httpUrl?.build()
        // An unparseable url leaves the chain null, so the method returns the text "null".
        return (build?.toUrl()).toString()
    }

}
