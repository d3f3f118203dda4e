/*
 * Wraps a flow of config item lists so every collection sends the source's emissions to a
 * CloudHomeConfigMapCollector built from the downstream collector and the repository.
 */
package com.beltezo.biz.main.v12.bottomboard.config

import unnamed.DataConfigItem
import unnamed.FlowCollector
import kotlinx.coroutines.flow.Flow

class CloudHomeConfigMapFlow(
    private val source: Flow<List<DataConfigItem>>,
    private val repository: CloudHomeFlowRepository,
) : Flow<List<DataConfigItem>> {
    override suspend fun collect(collector: FlowCollector<List<DataConfigItem>>) {
        source.collect(
            CloudHomeConfigMapCollector(
                originalCollector = collector,
                repository
            )
        )
    }
}
