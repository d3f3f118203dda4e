package com.beltezo.cloud.ui.calendar.vm
import unnamed.ErrorMessage
import unnamed.LogHelper.logCaught
import unnamed.ToastUtils

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Error handler for month data loading operations.
 *
 * This handler processes errors that occur during month data loading,
 * logging them appropriately and showing user-friendly error messages
 * when no cache data is available and updates are needed.
 *
 * @param needUpdate Callback to determine if the view needs updating
 * @param hasCacheData Reference to track if cache data exists
 */
class LoadMonthDataErrorHandler(
  private val needUpdate: () -> Boolean,
  private val hasCacheData: Ref.BooleanRef,
) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    // Cancellation is neither logged nor shown. Kotlin's CancellationException aliases this class,
    // so coroutine cancellation is covered.
    if (it !is CancellationException) {
      logCaught("神象云账本", "suicloud", "CalendarTransVM", it)
      // With cached data on screen, errors are only logged; the toast needs no cache and a pending
      // update.
      if (!hasCacheData.element) {
        if (needUpdate()) {
          ToastUtils.showToast(ErrorMessage.messageOf(it) ?: "跳转失败，稍后重试或联系客服")
        }
      }
    }
  }
}
