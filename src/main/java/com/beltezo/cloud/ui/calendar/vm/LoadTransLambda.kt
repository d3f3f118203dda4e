/*
 * Runs one load of a calendar day's transactions inside a coroutine. It builds a one-day filter
 * asking for a single page of up to 5000 items and records whether the cache already holds that
 * query. It then collects a flow of raw transaction lists from the network-bound resource,
 * converts each list, and publishes it. The two BooleanRef flags are written here, so whoever
 * holds them can see whether a cache entry existed and whether any list reached the UI.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.haibin.calendarview.Calendar
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.ui.supertrans.repository.SuperTransRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import unnamed.getDayEndMillis
import unnamed.getDayStartMillis

internal class LoadTransLambda(
    private val loadSilent: Boolean,
    private val viewModel: CalendarTransVM,
    private val newCalendar: Calendar,
    private val hasCacheData: Ref.BooleanRef,
    private val needUpdate: Function0<Boolean>,
    private val hasUpdateData: Ref.BooleanRef
)
    : suspend (CoroutineScope) -> Unit {

    /**
     * Loads the transactions of the selected day and publishes them to the UI state.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A silent load keeps the current list on screen until new data arrives; otherwise the
        // previous day's items are cleared and the spinner shown at once.
        if (!loadSilent) {
            viewModel.mutableUiState.update {
                it.copy(
                    transLoading = true,
                    selectTransList = emptyList()
                )
            }
        }

        val startTimeMillis = newCalendar.getDayStartMillis()
        val endTimeMillis = newCalendar.getDayEndMillis()

        // 流水筛选和分页条件
        val filterBody = YunTransApi.SuperTransBody(
            transFilterBody = YunTransApi.TransFilterBody(
                startTime = startTimeMillis.toString(),
                endTime = endTimeMillis.toString()
            ),
            pagerBody = YunTransApi.SuperTransPagerBody(
                pageOffset = 0,
                pageSize = 5000
            )
        )

        // 初始化缓存key
        val transCacheKey = CalendarCache.buildKey(viewModel.bookId, filterBody.toString())
        // 判断是否读缓存成功
        hasCacheData.element = CalendarCache.containsKey(transCacheKey)

        // 先读缓存，再从网络刷新
        val cacheReader = LoadTransCacheReader(transCacheKey)
        val dispatcher: CoroutineDispatcher = Dispatchers.IO
        val transFlow = LoadTransNetworkBoundResource(
            viewModel,
            dispatcher,
            filterBody,
            transCacheKey,
            cacheReader
        ).asFlow()

        // Each emission is a whole list; every item is converted with the book id, so each later
        // emission fully replaces the list published before it.
        transFlow
            .map { flow ->
                flow.map { trans ->
                    SuperTransRepository.convertTrans(viewModel.bookId, trans) { false }
                }
            }
            .collect { list ->
                if (!needUpdate()) {
                    // Drops this emission if another day has been selected since, so a slow load
                    // cannot overwrite the newer day's list; later emissions are still checked.
                    return@collect
                }
                // 更新交易流水数据
                viewModel.mutableUiState.update { uiState ->
                    uiState.copy(
                        calendarLoading = false,
                        transLoading = false,
                        noNetwork = false,
                        selectTransList = list
                    )
                }
                // Becomes true only after at least one list was published; dropped emissions leave
                // it unchanged.
                hasUpdateData.element = true
            }
    }
}
