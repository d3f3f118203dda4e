package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import kotlinx.coroutines.flow.first
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import unnamed.CabQueryApi
import unnamed.EtagContent
import unnamed.SummaryCoverPictureData

/**
 * Stand-in: the cul store calls of the edit-home and add-module pages, over the engine's
 * [CabQueryApi] (the pages were written against a network API that stands nowhere in the tree).
 * The home screen config lives at "/cul/screen/Home", the module list at "/cul/module".
 */
class CulNetworkApi(internal val api: CabQueryApi) {

    /** Downloads the book's home screen config; the etag makes it conditional. Result: content + ETag. */
    suspend fun fetchCulConfig(bookId: String, etag: String?): CulApiResponse<EtagContent> =
        fetchStore(bookId, HOME_PATH, etag)

    /**
     * The CUL document of one module ("/cul/module/<id>"), through the cache: the cached etag makes
     * the request conditional; new non-empty content is cached, else the cached content stays ("" if none).
     */
    suspend fun fetchModuleConfig(bookId: String, path: String): String {
        val cacheKey = CulCacheRepository.buildCacheKey(bookId, path)
        val cached = CulCacheRepository.get(cacheKey)
        val fetched = fetchStore(bookId, path, cached?.etag).result
        if (fetched != null && fetched.content.isNotEmpty()) {
            CulCacheRepository.save(cacheKey, fetched)
            return fetched.content
        }
        return cached?.content.orEmpty()
    }

    private suspend fun fetchStore(bookId: String, path: String, etag: String?): CulApiResponse<EtagContent> {
        val response = api.downloadStore(bookId = bookId, path = path, etag = etag.orEmpty())
        return CulApiResponse.of(response) { body ->
            EtagContent(response.headers()["etag"].orEmpty(), body.string())
        }
    }

    /** Saves the book's home screen config XML (the answer's body is not read, only closed). */
    suspend fun saveCulConfig(bookId: String, xml: String): CulApiResponse<Unit> =
        CulApiResponse.of(api.saveStore(bookId = bookId, path = HOME_PATH, title = HOME_TITLE, configBody = xml)) { it.close() }

    /** Saves the config XML at a store path under a title; a null version is the engine's config version. */
    suspend fun saveConfig(bookId: String, path: String, title: String, version: String?, xml: String): Response<ResponseBody> =
        api.saveStore(bookId = bookId, path = path, title = title, version = version ?: CulEngine.getConfigVersion(), configBody = xml)

    /** Deletes the stored artifact at a store path. */
    suspend fun deleteStore(bookId: String, path: String): Response<ResponseBody> =
        api.deleteStore(bookId = bookId, path = path)

    /** Lists the modules the book can add (the store list of "/cul/module"). */
    suspend fun getModuleList(bookId: String): CulApiResponse<ResponseBody> =
        CulApiResponse.of(api.storeList(bookId, CabQueryApi.StorePathBody(paths = listOf(MODULE_PATH)))) { it }

    /** The book's cover picture data, as the host's book service gives it. */
    suspend fun getSummaryCoverPicture(bookId: String): SummaryCoverPictureData =
        CulEngine.configSetting.getBookDetail(bookId).first()

    private companion object {
        const val HOME_PATH = "/cul/screen/Home"
        const val HOME_TITLE = "示例首页"
        const val MODULE_PATH = "/cul/module"
    }
}

/**
 * One store call's outcome: the HTTP code, the decoded body of a 2xx answer, and the server's
 * "message" of an error answer ("" when there is none).
 */
class CulApiResponse<T>(val code: Int, val body: T?, val errorMessage: String) {

    val isSuccess: Boolean
        get() = code in 200..299

    val result: T?
        get() = body

    companion object {
        fun <T> of(response: Response<ResponseBody>, decode: (ResponseBody) -> T): CulApiResponse<T> {
            if (response.isSuccessful) {
                return CulApiResponse(response.code(), response.body()?.let(decode), "")
            }
            val message = runCatching {
                val json = response.errorBody()?.string()
                if (json.isNullOrEmpty()) null else JSONObject(json).optString("message")
            }.getOrNull() ?: ""
            return CulApiResponse(response.code(), null, message)
        }
    }
}

/**
 * Caches a successful download and gives the content to use: the downloaded one when it has
 * content, else the cached one passed in.
 */
fun CulCacheRepository.saveResponse(key: String, response: CulApiResponse<EtagContent>, cached: EtagContent?): EtagContent? {
    val fetched = response.result?.takeIf { it.content.isNotEmpty() } ?: return cached
    save(key, fetched)
    return fetched
}

/** The server message of a failed store call, as parseErrorMessage gives it for a raw response. */
fun CBaseViewModel.parseErrorMessage(response: CulApiResponse<*>): String = response.errorMessage
