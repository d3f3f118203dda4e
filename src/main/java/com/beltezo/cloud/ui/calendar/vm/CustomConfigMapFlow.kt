/*
 * Maps each upstream string to a TransItemCardConfig, emitting exactly one config per string in
 * upstream order, inside the collector's coroutine.
 */
package com.beltezo.cloud.ui.calendar.vm

import unnamed.JsonUtils3
import unnamed.TransItemCardConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomConfigMapFlow(
    private val source: Flow<String>
)
    : Flow<TransItemCardConfig> {

    /**
     * Collects values from this flow.
     * @param collector receives the parsed configs.
     */
    override suspend fun collect(collector: FlowCollector<TransItemCardConfig>) {
        return source.collect { k: String ->
            collector.emit(
                if (k.isEmpty()) {
                    TransItemCardConfig()
                } else {
                    JsonUtils3.fromJsonClass(TransItemCardConfig::class.java, k)
                }
            )
        }
    }
}
