/*
 * Produces a clickable Modifier whose handler is a ThrottleClickAction tied to state the
 * composition keeps: a clicked flag, the running reset job and a coroutine scope. The flag and job
 * live in remember, so one element keeps its throttle window across recompositions, while the
 * companion gives ThrottleClickAction and ThrottleClickReset one place to read and write them.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

/**
 * Builds a clickable modifier with optional click throttling.
 */
internal class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val shouldThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {
    @Composable
    fun Modifier.throttleClick(): Modifier {
        // Starts false, so nothing is held back until a click raises it.
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // Null until the first throttled click launches a reset; the safe call on getJob in
        // ThrottleClickAction covers that null.
        val jobState = remember { mutableStateOf<Job?>(null) }
        // enabled goes to clickable itself, so while it is false no click reaches
        // ThrottleClickAction and the flag stays as it was.
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                shouldThrottle = shouldThrottle,
                scope = scope,
                clicked = clicked,
                jobState = jobState,
                throttleTime = throttleTime,
                onClick = onClick
            )
        )
    }

    companion object {
        fun isClicked(state: MutableState<Boolean>): Boolean = getClickedValue(state)

        fun setClicked(state: MutableState<Boolean>, value: Boolean) {
            setClickedValue(state, value)
        }

        fun getJob(state: MutableState<Job?>): Job? = getJobValue(state)

        fun setJob(state: MutableState<Job?>, value: Job?) {
            setJobValue(state, value)
        }

        private fun getClickedValue(state: MutableState<Boolean>): Boolean = state.value

        private fun setClickedValue(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun getJobValue(state: MutableState<Job?>): Job? = state.value

        private fun setJobValue(state: MutableState<Job?>, value: Job?) {
            state.value = value
        }
    }
}
