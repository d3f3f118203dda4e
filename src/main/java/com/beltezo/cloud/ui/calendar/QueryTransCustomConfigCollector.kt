/*
 * Wraps a downstream collector, turning each emitted string into a TransItemCardConfig via
 * GsonUtil before passing it on.
 */
package com.beltezo.cloud.ui.calendar

import unnamed.TransItemCardConfig
import com.beltezo.utils.GsonUtil
import kotlinx.coroutines.flow.FlowCollector

class QueryTransCustomConfigCollector(
    private val collector: FlowCollector<TransItemCardConfig>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val transItemCardConfig =
            if (value.isEmpty()) {
                TransItemCardConfig()
            } else {
                GsonUtil.fromJson2(TransItemCardConfig::class.java, value)
            }

        collector.emit(transItemCardConfig)
    }
}
