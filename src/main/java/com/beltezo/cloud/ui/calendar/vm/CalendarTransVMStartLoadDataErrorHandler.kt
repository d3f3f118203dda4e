/*
 * Error callback for the data load: any non-cancellation Throwable is logged through
 * LogHelper.logCaught, while CancellationException is swallowed so that cancelled loads leave no
 * log entries.
 */
package com.beltezo.cloud.ui.calendar.vm

import unnamed.LogHelper
import java.util.concurrent.CancellationException

object CalendarTransVMStartLoadDataErrorHandler : ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        if (throwable !is CancellationException) {
            LogHelper.logCaught("神象云账本", "suicloud", "CalendarTransVM", throwable)
        }
    }
}
