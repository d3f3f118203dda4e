/*
 * Turns a string flow into a card-config flow; each collection collects the source through the
 * converting collector.
 */
package com.beltezo.cloud.ui.calendar

import unnamed.TransItemCardConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueryTransCustomConfigFlow(
    private val source: Flow<String>,
) : Flow<TransItemCardConfig> {
    override suspend fun collect(collector: FlowCollector<TransItemCardConfig>) {
        return source.collect(QueryTransCustomConfigCollector(collector))
    }
}
