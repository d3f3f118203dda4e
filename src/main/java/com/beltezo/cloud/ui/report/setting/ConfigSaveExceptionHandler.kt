/*
 * Logs any uncaught exception from the coroutine that caches the server's month-start config
 * locally, using LogHelper.logCaught with fixed labels; it does not rethrow.
 */
package com.beltezo.cloud.ui.report.setting

import kotlin.coroutines.CoroutineContext
import unnamed.ContextKeyElement
import unnamed.CoroutineExceptionHandler
import unnamed.LogHelper

class ConfigSaveExceptionHandler(key: CoroutineExceptionHandler.Key) :
    ContextKeyElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogHelper.logCaught(
            "示例应用", "suicloud",
            "SettingCommonActivity", exception
        )
    }
}
