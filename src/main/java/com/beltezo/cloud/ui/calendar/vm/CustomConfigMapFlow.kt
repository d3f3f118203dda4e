package com.beltezo.cloud.ui.calendar.vm

import unnamed.JsonUtils3
import unnamed.TransItemCardConfig
import unnamed.jj3
import unnamed.lj3

/**
 * Emits one parsed config for each JSON string the source emits.
 */
class CustomConfigMapFlow(
    private val source: jj3<String>
)
    : jj3<TransItemCardConfig> {

    /**
     * Collects values from this flow.
     * @param collector receives the parsed configs.
     */
    override suspend fun collect(collector: lj3<TransItemCardConfig>) {
        return source.collect { k: String ->
            collector.emit(
                if (k.isEmpty()) {
                    // An empty string yields a default config instead of being parsed.
                    TransItemCardConfig()
                } else {
                    JsonUtils3.fromJsonClass(TransItemCardConfig::class.java, k)
                }
            )
        }
    }
}
