/*
 * Conditional caching for POST calls whose path contains the statistics transactions path. A cache
 * key is made from the URL plus the request body text, and the stored response body and ETag are
 * looked up under it. When both are present, If-None-Match is sent. A 304 is turned into a 200
 * that carries the cached body, while other successful responses store the new ETag and body.
 * Calls whose Trading-Entity header names a book other than the current one pass through without
 * any caching.
 */
package unnamed

import com.beltezo.data.kv.AccountBookETagKv
import com.beltezo.vendor.http.postcache.PostCacheManager
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

//缓存post数据类型的接口，如果列表结果明细数据无改变，返回304，从缓存取post数据
class ETagPostInterceptor : Interceptor {

    private val tag: String = "ETagPostInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val orignRequest = chain.request()
        val url = orignRequest.url
        val requestPath = url.encodedPath
        // Non-POST calls and other paths go to the network untouched.
        if ("POST" != orignRequest.method || !isTargetPath(requestPath)) {
            return chain.proceed(orignRequest)
        }

        // Missing headers become empty strings so the book comparison and the store key can still
        // be built.
        var currentBookName = orignRequest.header("Trading-Entity")
        currentBookName = if (currentBookName == null) "" else currentBookName
        var token = orignRequest.header("Authorization")
        token = if (token == null) "" else token

        // A null header gives false, so logging is on only when the header reads "true", in any
        // case.
        var needLog = orignRequest.header("IS_UPLOAD_ETAG_ERROR").toBoolean()
        needLog = needLog or false

        if (currentBookName != AccountBookUtils.getCurrentBookName()) {
            if (needLog) {
                LogHelper.logDetailed(
                    "",
                    "base",
                    tag,
                    "Intercept BookId Error: current: ${AccountBookUtils.getCurrentBookName()} origin: $currentBookName"
                )
            }
            return chain.proceed(orignRequest)
        }

        val bid = orignRequest.header("Trading-Entity")
        // The bid parameter changes only the cache key, never the request that is sent, so each
        // book gets its own cache entry.
        val urlWithBid = if (!bid.isNullOrEmpty()) {
            url.newBuilder()
                .addQueryParameter("bid", currentBookName)
                .build()
        } else {
            url
        }

        val cacheKey = buildCacheKey(orignRequest.body, urlWithBid.toString())

        val cachedString = PostCacheManager.readCachedString(cacheKey)

        val lastETag = getCachedETag(token, currentBookName, cacheKey, needLog)

        // "none" marks an absent ETag, so the conditional header is added only for a real ETag
        // that has a cached body to fall back on.
        val request = if (cachedString != null && lastETag.isNotEmpty() && "none" != lastETag) {
            orignRequest.newBuilder().header("If-None-Match", lastETag).build()
        } else {
            orignRequest
        }
        val response = chain.proceed(request)
        try {
            // A 304 counts as a hit only when a cached body exists to replay.
            val isCached = if (cachedString != null) response.code == 304 else false

            if (isCached) {
                response.body!!.close()
                PostCacheManager.putCachedString(cacheKey, cachedString!!)
                // Headers and timing values are kept so callers see an ordinary 200 carrying the
                // cached text.
                return response
                    .newBuilder()
                    .headers(response.headers)
                    .code(200)
                    .body(cachedString.toResponseBody(response.body?.contentType()))
                    .sentRequestAtMillis(response.sentRequestAtMillis)
                    .receivedResponseAtMillis(response.receivedResponseAtMillis)
                    .build()
            } else if (response.isSuccessful) {
                // Any other 2xx response replaces the stored ETag and body.
                saveETag(
                    response,
                    token,
                    currentBookName,
                    cacheKey,
                    needLog
                )
            }
        } catch (e: Exception) {
            // Failures while caching are only printed, and the network response is still returned.
            e.printStackTrace()
        }

        return response
    }

    /**
     * The key is the URL text followed by the body, decoded with the body's charset or UTF-8. For
     * example, path ".../transactions?bid=A" with body {"page":1} and with body {"page":2} give
     * two separate keys. A null body or a write error leaves just the URL.
     */
    private fun buildCacheKey(requestBody: RequestBody?, urlWithFix: String): String {
        val postParams =
            StringBuilder()
        var charset: Charset? = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"))
        }
        val buffer = Buffer()
        //获取Post的内容
        try {
            requestBody?.writeTo(buffer)//写入到okio.Buffer中
        } catch (e: IOException) {
            e.printStackTrace()
        }
        postParams.append(urlWithFix).append(buffer.readString(charset!!))
        buffer.close()
        return postParams.toString()
    }

    /**
     * Buffers the whole body and reads a clone of the buffer, so the response body can still be
     * read by the caller afterwards.
     */
    private fun readResponseBody(response: Response): String? {
        val contentType = response.body?.contentType()
        val source = response.body?.source()
        source?.request(Long.MAX_VALUE)

        val bodyBuffer = source?.buffer
        val charset = if (contentType != null) contentType.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8") else Charset.forName("UTF-8")

        var responseBody: String? = null
        if (bodyBuffer != null) {
            responseBody = bodyBuffer.clone().readString(charset!!)
        }
        return responseBody
    }

    /**
     * Uses a substring match, so any path that contains a listed entry counts.
     */
    private fun isTargetPath(url: String): Boolean {
        val postPaths = listOf(
            "/cab-query-ws/v2/statistics/transactions"
        )

        val pathCheckResult = postPaths.map {
            url.contains(it)
        }

        return pathCheckResult.contains(true)
    }

    /**
     * Each token and book pair gets its own store, chosen by the hash of the two strings joined
     * together. If the current book differs from the request's book, "none" is returned so no
     * conditional header is sent.
     */
    private fun getCachedETag(token: String, bookId: String, cacheKey: String, needLog: Boolean): String {
        val localETag: String
        val bookName = bookId
        val kvKey = (token + bookName).hashCode().toString()
        if (bookId == AccountBookUtils.getCurrentBookName()) {
            localETag = AccountBookETagKv.getInstance(kvKey).getString(cacheKey)
        } else {
            if (needLog) {
                LogHelper.logDetailed(
                    "",
                    "base",
                    tag,
                    "Get ETag BookId Error: current: ${AccountBookUtils.getCurrentBookName()} origin: $bookId"
                )
            }
            localETag = "none"
        }
        return localETag
    }

    private fun saveETag(
        response: Response,
        token: String,
        bookId: String,
        cacheKey: String,
        needLog: Boolean
    ) {
        // Without an etag header the value is "none" and nothing is stored.
        val newETag = response.header("etag", "none").orDefault("none")
        val responseBodyString = readResponseBody(response)
        if (newETag != "none") {
            val bookName = bookId
            val kvKey = (token + bookName).hashCode().toString()
            // The current book is checked again after the response, since it can change while the
            // call is in flight.
            if (bookId == AccountBookUtils.getCurrentBookName()) {
                AccountBookETagKv.getInstance(kvKey).setString(cacheKey, newETag)
                // A null body is cached as an empty string.
                PostCacheManager.putCachedString(cacheKey, responseBodyString ?: "")
            } else {
                if (needLog) {
                    LogHelper.logDetailed(
                        "",
                        "base",
                        tag,
                        "Save ETag BookId Error: current: ${AccountBookUtils.getCurrentBookName()} origin: $bookId"
                    )
                }
            }
        }
    }
}
