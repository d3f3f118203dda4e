/*
 * When the style config fails to load, this logs the error and then emits a default
 * TransItemCardConfig, so collectors still receive a value.
 */
package com.beltezo.cloud.ui.supertrans

import kotlinx.coroutines.flow.FlowCollector
import unnamed.LogHelper
import unnamed.TransItemCardConfig

/**
 * 样式配置加载失败时记录日志并发送默认配置
 */
internal suspend fun FlowCollector<TransItemCardConfig>.emitFallbackConfigOnError(it: Throwable) {
    LogHelper.logException(
        "神象云账本",
        "suicloud", "SuperTransVM",
        "流水页自定义样式配置加载失败",
        it
    )
    emit(TransItemCardConfig())
}
