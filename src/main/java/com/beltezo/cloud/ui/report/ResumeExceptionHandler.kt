/*
 * Logs exceptions the same way as InitExceptionHandler, but SettingCommonActivity installs this
 * one on the reload it launches in onResume.
 */
package com.beltezo.cloud.ui.report

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.ContextKeyElement
import unnamed.LogHelper

class ResumeExceptionHandler(
  key: CoroutineExceptionHandler.Key
) : ContextKeyElement(key),
  CoroutineExceptionHandler {
  override fun handleException(
    context: CoroutineContext,
    exception: Throwable
  ) {
    LogHelper.logCaught("神象云账本","suicloud", "SettingCommonActivity", exception)
  }
}
