/*
 * Builds a clickable modifier whose click handler is a ThrottleClickAction. throttleClick
 * remembers the clicked flag, a coroutine scope tied to the composition and the reset job slot,
 * then passes them to a new action each time it runs. Throttling state therefore survives
 * recomposition even though the action object does not. The companion wraps reads and writes of
 * those two states, and both throttle action classes use it.
 */
package com.beltezo.cloud.ui.chat

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import kotlinx.coroutines.Job

class ThrottleClickModifier(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttled: Boolean,
    private val throttleTime: Long,
    private val action: () -> Unit,
) {

    /**
     * This is a member extension, so it can only be called where a ThrottleClickModifier instance
     * is in scope as a receiver.
     */
    @Composable
    fun Modifier.throttleClick(): Modifier {
        var clicked = remember { mutableStateOf(false) }
        var coroutineScope = rememberCoroutineScope()
        // Holds the pending reset coroutine so that a later click can cancel it.
        var job = remember { mutableStateOf<Job?>(null) }
        // source, indication and enabled go to clickable unchanged; with enabled false, clickable
        // does not call the action.
        return this@throttleClick.clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                throttled,
                coroutineScope,
                clicked,
                job,
                throttleTime,
                action,
            ),
        )
    }

    /**
     * Thin accessors over MutableState.value, so both throttle action classes read and write the
     * flag and job in the same way.
     */
    companion object {
        fun isClicked(state: MutableState<Boolean>): Boolean {
            return readClicked(state)
        }

        fun setClicked(state: MutableState<Boolean>, clicked: Boolean) {
            writeClicked(state, clicked)
        }

        fun getJob(state: MutableState<Job?>): Job? {
            return readJob(state)
        }

        fun setJob(state: MutableState<Job?>, job: Job?) {
            writeJob(state, job)
        }

        private fun readClicked(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun writeClicked(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun readJob(state: MutableState<Job?>): Job? {
            return state.value
        }

        private fun writeJob(state: MutableState<Job?>, value: Job?) {
            state.value = value
        }
    }
}
