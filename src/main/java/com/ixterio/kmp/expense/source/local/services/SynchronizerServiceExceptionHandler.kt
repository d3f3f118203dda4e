/*
 * A coroutine exception handler that logs uncaught synchronizer failures under the
 * SynchronizerService tag, with an empty message.
 */
package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.config.log.TLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Global exception handler for Synchronizer service
 */
class SynchronizerServiceExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * This method only logs, and nothing is rethrown from here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Log global exception
        TLog.e(SynchronizerService::class.simpleName!!, "", exception)
    }
}
