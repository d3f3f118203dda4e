package com.beltezo.biz.main.v12.bottomboard.config

import com.beltezo.cloud.api.YunTransApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import unnamed.DataConfigItem
import com.zenlanix.tlog.TLog as Logger

class CloudHomeFlowRepository {

    private class ConfigMapCollector(
        private val configsMap: MutableMap<String, DataConfigItem>
    ) : FlowCollector<List<DataConfigItem>> {
        override suspend fun emit(value: List<DataConfigItem>) {
            putConfigsByName(value)
        }

        private suspend fun putConfigsByName(data: List<DataConfigItem>) {
            data.forEach {
                // Keyed by name, so a later item with the same name replaces an earlier one; every
                // super transaction item shares one name.
                configsMap[it.name] = it
            }
        }
    }

    private class FillDataExceptionHandler(
            key: CoroutineExceptionHandler.Key
    ): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        /**
         * Only logs the message; nothing is rethrown or retried here.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.d("CloudHomeFlowRepository", "fillData error ${exception.message}")
        }
    }

    private fun getAllSuperTransConfig(): Flow<List<DataConfigItem>> {
        // A cold flow: each collection calls the template API again and emits one list, with one
        // item per template.
        return flow {
            emit(
                YunTransApi.create().getTransFilterTemplateList().map { templateItem ->
                    DataConfigItem(
                        name = "super_transaction",
                        id = templateItem.id
                    ).also { dataConfigItem ->
                        dataConfigItem.payload = templateItem
                    }
                }
            )
        }.catch {
            // A failed template request yields no super transaction configs
            emit(emptyList())
        }
    }

    private fun getAvailableBoard(source: Flow<List<DataConfigItem>>) = source.map { list ->
        val resultList = mutableListOf<DataConfigItem>()
        // Defaults go in before the fetched configs, so they always lead the list passed to
        // getBoardDataList; an empty source still yields the defaults.
        resultList.addAll(DEFAULT_BOTTOM_CONFIG_LIST)
        resultList.addAll(list)

        // fillData keeps its default value here
        getBoardDataList(resultList)
    }

    private suspend fun panelBoard(
            config: DataConfigItem,
    ) = buildPanelBoardOf(config)

    private suspend fun todayBoard(
        config: DataConfigItem,
        fillData: Boolean,
    ) = getTodayBoardDataOf(config, fillData)

    private suspend fun weekBoard(
            config: DataConfigItem,
            fillData: Boolean,
    ) = buildWeekBoardOf(config, fillData)

    private suspend fun monthBoard(
            config: DataConfigItem,
            fillData: Boolean,
    ) = buildMonthBoardOf(config, fillData)
}
