/*
 * Catches coroutine failures that nothing else handles and passes each one to LogHelper.logCaught
 * under fixed tags, with no rethrow or recovery.
 */
package com.beltezo.cloud.ui.report.setting

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.LogHelper

/**
 * The key must be CoroutineExceptionHandler.Key so that coroutines find this element as their
 * handler.
 */
class LoadErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogHelper.logCaught(
            "神象云账本",
            "suicloud",
            "SettingCommonActivity",
            exception
        )
    }
}
