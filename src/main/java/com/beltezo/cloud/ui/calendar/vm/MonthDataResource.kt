/*
 * Supplies one month's query result as raw JSON text through a network-bound resource. Cached text
 * comes from the injected cacheReader, and fresh text from the query API. Results are saved under
 * cacheKey, and hasNetworkResult is set whenever fetchFromNetwork returns.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import com.ixterio.cometengine.model.query.Query
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.CabQueryApi
import unnamed.JsonUtils3

/**
 * 按月查询数据，结果缓存在 CulCacheRepository 中
 */
class MonthDataResource(
    private val cacheReader: (CulCacheRepository) -> String,
    dispatcher: CoroutineDispatcher,
    private val refresh: Boolean,
    private val viewModel: CalendarTransVM,
    private val year: Int,
    private val month: Int,
    queryOwner: CalendarTransVM,
    private val query: Query,
    private val hasNetworkResult: Ref.BooleanRef,
    private val markMonthLoaded: Boolean,
    private val markYear: Int,
    private val markMonth: Int,
    cacheOwner: CalendarTransVM,
    private val cacheKey: String
)
    : CulNetworkBoundResource<String>(dispatcher) {

    override fun shouldSkipUnchanged(): Boolean {
        return true
    }

    override fun hasLocalCache(): Boolean {
        return true
    }

    override suspend fun fetchFromNetwork(): String {
        // When offline, the fetch returns an empty string at once and still sets hasNetworkResult,
        // but does not mark the month loaded.
        if (!viewModel.isNetworkAvailable()) {
            hasNetworkResult.element = true
            return ""
        }
        val api = CulEngine.networkCreator() as CabQueryApi
        return api.query(viewModel.bookId, query.vtable, JsonUtils3.toJsonString(query))
            .use { it.string() }
            .also {
                if (markMonthLoaded) {
                    viewModel.markMonthLoaded(markYear, markMonth)
                }
                hasNetworkResult.element = true
            }
    }

    override suspend fun loadFromCache(): String {
        return cacheReader.invoke(CulCacheRepository)
    }

    override suspend fun saveFetchResult(result: String) {
        val repo = CulCacheRepository
        // For example, an offline empty result is not stored, so the older cache entry survives;
        // online, even an empty body is stored.
        if (result.isNotEmpty() || viewModel.isNetworkAvailable()) {
            repo.put(cacheKey, result)
        }
    }

    override fun shouldFetch(data: String?): Boolean {
        // With refresh false this always fetches; with refresh true it fetches only while the
        // month is not yet marked loaded.
        return !refresh || !viewModel.isMonthLoaded(year, month)
    }
}
