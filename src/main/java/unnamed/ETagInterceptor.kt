/*
 * OkHttp interceptor that makes GET requests to whitelisted paths conditional by using stored
 * ETags. Before the request goes out, it looks up a tag for the path and query in one of two
 * key-value stores. It picks the book-level store when both the Authorization and Trading-Entity
 * headers are present, and the account-level store otherwise. It adds If-None-Match only when the
 * OkHttp cache already holds a response. After the response arrives, saveETag stores any new tag
 * in the same store. The whitelist is read from the widget config every time a path is checked.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.data.kv.AccountBookETagKv
import com.beltezo.data.kv.AccountETagKv
import okhttp3.Cache
import okhttp3.internal.cacheGet

/**
 * 处理请求的ETag
 * 1、在请求之前根据请求条件获取etag值，已有缓存时放到请求头If-None-Match中
 * 2、在请求成功之后检测返回的etag值，如果不为none则保存
 */
class ETagInterceptor constructor(private val cache: Cache) : okhttp3.Interceptor {
    private val logTag = "ETagInterceptor"

    /**
     * 加载ETag白名单配置
     */
    fun loadWhiteList(): List<String> {
        // The config is parsed again on every call. A missing config or an empty list yields an
        // empty whitelist, which means no path is whitelisted.
        val config = JsonUtils3.fromJsonClass(ETagConfig::class.java, WidgetManager.getInstance().getConfig("etag_white_list_config"))
        if (config != null && config.eTagWhiteList.isNotEmpty()) {
            return config.eTagWhiteList
        }
        return emptyList()
    }

    fun getETag(
        isAccountBookLevel: Boolean,
        token: String,
        bookId: String,
        requestUrlPath: String,
        query: String
    ): String {
        var etag = "none"
        if (isWhiteListed(requestUrlPath)) {
            // The store name is the hash of token and bookId joined together, so the same pair
            // always maps to the same store.
            val spName = (token + bookId).hashCode().toString()
            if (isAccountBookLevel) {
                // A book-level tag is read only while bookId is the current book. On a mismatch
                // the error is logged and "none" is returned.
                if (bookId == AccountBookUtils.getCurrentBookName()) {
                    etag = AccountBookETagKv.getInstance(spName).getETag(requestUrlPath, query)
                } else {
                    LogHelper.logDetailed("", "base", logTag, "Get ETag BookId Error: current: ${AccountBookUtils.getCurrentBookName()} origin: $bookId")
                }
            } else {
                etag = AccountETagKv.getInstance(spName).getETag(requestUrlPath, query)
            }
        }
        return etag
    }

    fun saveETag(
        response: okhttp3.Response,
        hasTotalKey: Boolean,
        token: String,
        bookId: String,
        requestUrlPath: String,
        query: String
    ) {
        if (response.isSuccessful)  {
            // A missing etag header becomes "none", and that value is never saved.
            val etag = response.header("etag", "none").orDefault("none")
            if ("none" != etag) {
                val spName = (token + bookId).hashCode().toString()
                if (hasTotalKey) {
                    if (bookId == AccountBookUtils.getCurrentBookName()) {
                        AccountBookETagKv.getInstance(spName).putETag(requestUrlPath, query, etag)
                    } else {
                        LogHelper.logDetailed("", "base", logTag, "Save ETag BookId Error: current: ${AccountBookUtils.getCurrentBookName()} origin: $bookId")
                    }
                } else {
                    AccountETagKv.getInstance(spName).setETag(requestUrlPath, query, etag)
                }
            }
        }
    }

    /**
     * Entries are matched as substrings. For example, the path "/v1/credit/task" is whitelisted by
     * the entry "credit".
     */
    fun isWhiteListed(url: String): Boolean = loadWhiteList().map { url.contains(it) }.contains(true)

    @Throws(java.io.IOException::class)
    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        var request = chain.request()
        val url = request.url
        val path = url.encodedPath
        val encodedQuery: String? = url.encodedQuery
        LogHelper.logDebug(logTag, "path=${path},query=${encodedQuery}")
        if ("GET" != request.method) {
            return chain.proceed(request)
        }
        if (!isWhiteListed(path)) {
            return chain.proceed(request)
        }
        val bookId = request.header("Trading-Entity") ?: ""
        val token = request.header("Authorization") ?: ""
        // A key counts only when both headers are non-empty. The same flag selects the book-level
        // store both when reading and when saving.
        val hasTonalKey = token.isNotEmpty() && bookId.isNotEmpty()
        if (hasTonalKey) {
            // A request for a book other than the current one gets no ETag handling at all: no tag
            // is read and none is saved.
            if (AccountBookUtils.getCurrentBookName() != bookId) {
                LogHelper.logDetailed("", "base", logTag, "Intercept BookId Error: current: ${AccountBookUtils.getCurrentBookName()} origin: $bookId")
                return chain.proceed(request)
            }
        }
        val headerValue = getETag(hasTonalKey, token, bookId, path, encodedQuery ?: "")
        LogHelper.logDebug(logTag, "headerValue:${headerValue}")
        // The cache entry is looked up only to learn whether one exists. Its body is closed at
        // once so it is not left open.
        val cachedResponse = cacheGet(cache, request)
        cachedResponse?.body?.close()
        if (cachedResponse != null && headerValue.isNotEmpty() && headerValue != "none") {
            request = request.newBuilder().header("If-None-Match", headerValue).build()
        }
        val response = chain.proceed(request)
        // isSuccessful covers only codes 200 to 299, so a 304 reply does not overwrite the stored
        // tag.
        saveETag(response, hasTonalKey, token, bookId, path, encodedQuery ?: "")
        return response
    }

    /**
     * ETag白名单配置
     */
    class ETagConfig {
        /**
         * Binds the JSON key etag_white_list to this list. Two configs are equal when their lists
         * are equal.
         */
        @SerializedName("etag_white_list")
        val eTagWhiteList: List<String>
        constructor(eTagWhiteList: List<String>) {
            this.eTagWhiteList = eTagWhiteList
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ETagConfig) {
                return false
            }
            if (eTagWhiteList != other.eTagWhiteList) {
                return false
            }
            return true
        }

        override fun hashCode(): Int = eTagWhiteList.hashCode()

        override fun toString(): String = "ETagConfig(eTagWhiteList=$eTagWhiteList)"
    }
}
