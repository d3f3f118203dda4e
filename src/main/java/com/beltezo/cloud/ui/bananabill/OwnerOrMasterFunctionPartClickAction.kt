/*
 * Serves as a plain click callback that reports a tap on the latest payment record as a
 * BananaBillClickEvent with code 5, a fixed label and that record's url. It holds no throttle
 * state of its own: the caller supplies the clicked flag, the job holder and the coroutine scope.
 * The throttle window therefore lasts across recompositions and is shared by every instance given
 * the same state objects.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.BananaBillClickEvent
import unnamed.BananaBillAmountCardUiState as BillAmountCardUiState

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OwnerOrMasterFunctionPartClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val cardUiState: BillAmountCardUiState
) : () -> Unit {

    override fun invoke() {
        if (enabledThrottle) {
            // While throttled, further clicks are swallowed and restart the cool-down
            if (clicked.value.not()) onItemClick(
                BananaBillClickEvent(
                    5,
                    "交易记录",
                    cardUiState.latestPaymentRecord.url
                )
            )
            clicked.value = true
            job.value?.cancel()
            // With throttleTime 300, clicks at 0 and 250 ms yield one event. The window then ends
            // 300 ms after the last click, at 550 ms.
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            onItemClick(
                BananaBillClickEvent(
                    5,
                    "交易记录",
                    cardUiState.latestPaymentRecord.url
                )
            )
        }
    }
}
