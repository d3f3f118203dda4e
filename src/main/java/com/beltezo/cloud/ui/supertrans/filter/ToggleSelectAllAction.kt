/*
 * Click handler that calls toggleSelectAll on the filter view model. With popBack true, it acts
 * only while NoRippleThrottleClick.getFlag reports the flag unset.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ToggleSelectAllAction(
    private val popBack: Boolean,
    private val scope: CoroutineScope,
    private val flagState: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val intervalMillis: Long,
    private val viewModel: ITransFilterVM
) : () -> Unit {
    override fun invoke() {
        handleClick()
    }

    private fun handleClick() {
        if (popBack) {
            if (!NoRippleThrottleClick.getFlag(flagState)) {
                viewModel.toggleSelectAll()
            }
            // The flag is set and the previous job cancelled on every click, even skipped ones.
            // Rapid tapping therefore keeps replacing the pending resetBooleanAfterDelay job with
            // a new one.
            NoRippleThrottleClick.setFlag(flagState, true)
            NoRippleThrottleClick.getJob(jobState)?.cancel()
            NoRippleThrottleClick.setJob(
                jobState,
                scope.launch { resetBooleanAfterDelay(intervalMillis, flagState) }
            )
        } else {
            viewModel.toggleSelectAll()
        }
    }
}
