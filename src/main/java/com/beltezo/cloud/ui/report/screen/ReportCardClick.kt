/*
 * Forwards a card click to onCardClick, throttled by a clicked flag and a reset job held in
 * caller-owned MutableState. Because the caller owns that state, the throttle window carries
 * across recompositions as long as the same state objects are passed in.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.YunReportApi
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import unnamed.launchWithDefaults

// Card click that, when throttling is enabled, ignores repeated clicks until throttleTime has passed.
class ReportCardClick(
    val enabledThrottle: Boolean,
    val scope: CoroutineScope,
    val clicked: MutableState<Boolean>,
    val job: MutableState<Job?>,
    val throttleTime: Long,
    val onCardClick: ClickListener,
    val reportForm: YunReportApi.ReportForm
) :
    Function0<kotlin.Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onCardClick(
                    reportForm
                )
            }
            clicked.value = true
            val lastJob = job.value
            // Every click, including ignored ones, cancels the pending reset and starts a new one.
            // With throttleTime 500, clicks every 300 ms stay ignored until 500 ms pass with no
            // click.
            lastJob?.cancel()
            job.value = scope.launchWithDefaults {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            onCardClick(reportForm)
        }
    }
}
