package com.beltezo.biz.main.v12.bottomboard.config

import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import unnamed.BaseCard
import unnamed.DataConfigItem
import unnamed.LocalCacheFlowItem
import unnamed.LogHelper
import unnamed.SuspendableValue
import unnamed.TimelinePreviewState

class CloudHomeFlowRepository {

    fun getCloudHomeBoard() : Flow<List<BaseCard>> {
        return getCloudHomeConfig()
            .map { configList ->
                val superTransConfigMap = mutableMapOf<String, DataConfigItem>()
                // The super-transaction configs are collected only when a card of that type
                // exists, and collection finishes before the payload loop below reads the map.
                configList.find { it.type == "super_transaction" }?.let { _ ->
                    getAllSuperTransConfigFlow().collect(ConfigMapCollector(superTransConfigMap))
                }

                configList.forEach { it ->
                    if ("super_transaction" == it.type) {
                        // The payload is matched by the card's data; a card with no match gets a
                        // null payload.
                        it.payload = superTransConfigMap[it.data]?.payload
                    }
                }

                getBoardDataList(configList, true)
            }
    }

    fun getCloudHomeConfig() : Flow<List<DataConfigItem>> {
        return getHomeFlowConfigFlow()
            .map { jsonString ->
                var parsedList = parseHomeFlowConfigOf(jsonString).toMutableList()
                // A null or empty config string falls back to the sample config.
                if (jsonString.isNullOrEmpty()) {
                    parsedList = parseHomeFlowConfigOf(getSampleMetricJsonOf()).toMutableList()
                }

                val currentBook = StoreManager.getCurrentBook()
                // With no current book, the cache lookup uses an empty book id.
                val bookId = currentBook?.bookId ?: ""
                // 有缓存流水时加一个动态卡片
                val currentCacheList = TransCacheManager.getCachedTrans(bookId)
                if (currentCacheList?.isNotEmpty() == true) {
                    // The cache card goes in at index 1, right after the first configured card.
                    parsedList.add(1, DataConfigItem("trans_cached_card", "本地流水缓存"))
                }
                parsedList
            }
    }

    // 并发构建各卡片数据，单个卡片失败时跳过
    private suspend fun getBoardDataList(configList: List<DataConfigItem>, fillData: Boolean): List<BaseCard> {
        val boardList = mutableListOf<BaseCard>()
        coroutineScope {
            val startInDeferredList = mutableListOf<SuspendableValue<BaseCard>>()
            configList.forEach { config ->
                when (config.type) {
                    "time" -> {
                        // 时间block
                        when (config.data) {
                            "今天" -> startInDeferredList.startTaskOf(this) { getTodayBoardDataOf(config, fillData) }
                            "本周" -> startInDeferredList.startTaskOf(this) { buildWeekBoard(config, fillData) }
                            "本月" -> startInDeferredList.startTaskOf(this) { buildMonthBoardOf(config, fillData) }
                            else -> startInDeferredList.startTaskOf(this) { buildYearBoardOf(config, fillData) }
                        }
                    }

                    "panel" -> {
                        startInDeferredList.startTaskOf(this) { buildPanelBoard(config) }
                    }

                    "super_transaction" -> startInDeferredList.startTaskOf(this) { buildTemplateBoard(config, fillData) }
                    // 动态卡片：缓存的流水卡片
                    "trans_cached_card" -> startInDeferredList.startTaskOf(this) { LocalCacheFlowItem() }
                    // 动态卡片：时间轴卡片
                    "time_line_card" -> startInDeferredList.startTaskOf(this) { TimelinePreviewState(config) }
                    else -> {
                        // do nothing
                    }
                }
            }

            // Tasks run concurrently but are awaited in config order, so cards keep that order. A
            // failed card is logged and left out, and unknown types never start a task.
            startInDeferredList.forEach {
                try {
                    boardList.add(it.awaitValue())
                } catch (ex: Throwable) {
                    LogHelper.logDetailed(null, "", "CloudHomeFlowRepository","buildBoardData error")
                }

            }
        }
        return boardList
    }

}
