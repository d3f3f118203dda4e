/*
 * Defines an abstract attribute node that turns its query text into a JSON array, reading through
 * a cache keyed by account book, table and query. getDataInternal wraps a network-bound resource
 * in a flow and picks fetched or cached strings as they arrive. It keeps the first value that
 * passes and maps empty results to the no-data state.
 */
package com.ixterio.cometengine.parser.node.data

import androidx.annotation.Keep
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import com.ixterio.cometengine.parser.node.AttributeNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.xml.sax.Attributes
import unnamed.CardEngineLogger

@Keep
abstract class DataSourceChildNode(attributes: Attributes?) : AttributeNode(attributes) {
    /**
     * Query text for this node; an empty value makes getDataInternal return the no-data state
     * before any cache or fetch work.
     */
    var data = ""

    /**
     * 使用json数据查询
     * @param isCrossBookQuery 是否是跨账本查询
     * @param vtable 当前查询的表
     * @param useCache 是否使用缓存
     * @param fetchData 数据获取函数
     */
    suspend fun getDataInternal(
        isCrossBookQuery: Boolean,
        vtable: String,
        accountBookID: String,
        useCache: Boolean,
        fetchData: suspend () -> String
    ): Pair<Int, JSONArray> {

        if (data.isEmpty()) {
            CardEngineLogger.warn(TAG, "Vtable: $vtable, Not allow use empty data request")
            return BaseCardNode.JSON_STATE_NO_DATA_
        }
        // The key joins vtable, account book and query, so the same query on another table or book
        // gets its own cache entry.
        val cacheKey = CulCacheRepository.buildCacheKey(accountBookID, vtable + accountBookID + data)

        // Holds the last fetched string so the collector can fall back to it when the resource
        // emits an empty value.
        var fetchData_ = ""

        // Set by shouldFetch and read later in collect to tell whether this run took the fetch
        // path.
        var dataReq = false
        val responseData = flow {
            object : CulNetworkBoundResource<String>(Dispatchers.IO) {
                override fun shouldSkipUnchanged(): Boolean = true

                /**
                 * With useCache false every run fetches; otherwise only a null or empty cached
                 * value triggers a fetch.
                 */
                override fun shouldFetch(data: String?): Boolean {
                    if (!useCache) {
                        dataReq = true
                    } else {
                        dataReq = data.isNullOrEmpty()
                    }
                    return dataReq
                }

                override fun hasLocalCache(): Boolean {
                    return useCache || !CulEngine.getConfigSetting().isNewUser()
                }

                override suspend fun fetchFromNetwork(): String {
                    // Returns empty without calling fetchData unless the config reports a new
                    // user.
                    if (!CulEngine.getConfigSetting().isNewUser()) return ""
                    fetchData_ = fetchData()
                    return fetchData_
                }

                override suspend fun loadFromCache(): String {
                    return CulCacheRepository.readValue(cacheKey) ?: ""
                }

                override suspend fun saveFetchResult(result: String) {
                    CulCacheRepository.put(cacheKey, result)
                }

            }.resultFlow
                .catch { e ->
                    // 容错策略：网络错误时回退本地数据
                    if (isCrossBookQuery && CulEngine.getConfigSetting().getErrorMessage(e).isNotEmpty()) {
                        // For a cross-book query with a non-empty error message, the cache entry
                        // is dropped and the error propagates out of first(). Other errors are
                        // logged, and the cached string, or empty, goes through the collect step
                        // below.
                        CulCacheRepository.remove(cacheKey)
                        throw e
                    } else {
                        CardEngineLogger.warn(TAG, "Error: $e")
                        emit(CulCacheRepository.readValue(cacheKey) ?: "")
                    }
                }.collect {
                    var actualUseCacheData = false
                    val showLog = {
                        CardEngineLogger.debug(TAG) { "Need use cache: $useCache, Actual use cache: $actualUseCacheData, query: $accountBookID-$vtable-${data}" }
                    }
                    if (dataReq) { // use network data
                        showLog()
                        if (it.isNotEmpty()) {
                            emit(it)
                        } else {
                            // An empty resource value falls back to fetchData_, which may itself
                            // be empty and then yields the no-data state.
                            emit(fetchData_)
                            if (fetchData_.isNotEmpty()
                            ) CardEngineLogger.warn(TAG, "Save cache failed. use network data, $accountBookID>>$vtable")
                        }
                    } else { // use cache data
                        // Empty cache values are skipped, so first() waits for a later emission;
                        // if none passes, first() throws NoSuchElementException.
                        if (it.isNotEmpty()) {
                            actualUseCacheData = true
                            showLog()
                            emit(it)
                        } else {
                            CardEngineLogger.info(TAG, "Ignore empty cache data")
                        }
                    }
                }
        }

        // first() cancels collection after one value, so later resource emissions are not
        // processed.
        val retData: String = responseData.first()
        val arr: Pair<Int, JSONArray>
        if (retData.isEmpty()) {
            arr = BaseCardNode.JSON_STATE_NO_DATA_
        } else {
            // Throws JSONException if the string is not a JSON array, for example a JSON object.
            val retArr = JSONArray(retData)
            if (retArr.length() == 0) {
                arr = BaseCardNode.JSON_STATE_NO_DATA_
            } else {
                arr = 4 to retArr
            }
        }
        return arr
    }

    companion object {
        private const val TAG = "DataSourceChildNode"
    }
}
