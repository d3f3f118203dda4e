package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttled click handler that sets [onClickState] to false, ignoring repeat clicks
 * until [throttleTime] passes without another click.
 */
class SuperTransCardThrottledClick(
    private val throttle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val throttleJob: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClickState: MutableState<Boolean>
) : () -> Unit {
    fun onThrottledClick() {
        if (!throttle) {
            setBooleanState(onClickState, false)
            return
        }

        if (!clicked.value) {
            setBooleanState(onClickState, false)
        }
        clicked.value = true

        // Cancelling the old reset restarts the window at each call, so calls spaced closer than
        // throttleTime keep every call after the first blocked.
        throttleJob.value?.cancel()
        throttleJob.value = scope.launch {
            if (clicked.value) {
                delay(throttleTime)
                clicked.value = false
            }
        }
    }

    /**
     * Lets an instance be passed wherever a () -> Unit click lambda is expected.
     */
    override fun invoke() {
        onThrottledClick()
    }
}

/** Writes the flag into the card's state (the accessor the lifted click calls). */
private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
