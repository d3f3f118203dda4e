/*
 * Attaches a clickable to a Modifier whose handler is an AlphaClickAction, backed by state the
 * composition keeps: a clicked flag and the current reset job, both held in remember so they
 * survive recomposition, plus a scope tied to the composition. The companion reads and writes
 * those two states for AlphaClickAction and AlphaClickReset, which are handed the states rather
 * than owning their own.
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

/**
 * Builds a clickable modifier with optional click throttling.
 */
internal class AlphaClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val shouldThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {
    @Composable
    fun Modifier.composedClick(): Modifier {
        // Starts lowered, so the first click after composition reaches onClick whether or not
        // throttling is on.
        val clicked = remember { mutableStateOf(false) }
        // Jobs launched in this scope are cancelled when this call leaves the composition, so a
        // pending reset cannot outlive the element.
        val scope = rememberCoroutineScope()
        val jobState = remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
        // A new AlphaClickAction is built on each recomposition, but it gets the same remembered
        // states, so an open throttle window carries over.
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = AlphaClickAction(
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
        fun isClicked(state: MutableState<Boolean>): Boolean = readClicked(state)

        fun setClicked(state: MutableState<Boolean>, value: Boolean) {
            writeClicked(state, value)
        }

        fun getJob(state: MutableState<kotlinx.coroutines.Job?>): kotlinx.coroutines.Job? = readJob(state)

        fun setJob(state: MutableState<kotlinx.coroutines.Job?>, job: kotlinx.coroutines.Job?) {
            writeJob(state, job)
        }

        private fun readClicked(state: MutableState<Boolean>): Boolean = state.value

        private fun writeClicked(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun readJob(state: MutableState<kotlinx.coroutines.Job?>): kotlinx.coroutines.Job? = state.value

        private fun writeJob(state: MutableState<kotlinx.coroutines.Job?>, value: kotlinx.coroutines.Job?) {
            state.value = value
        }
    }
}
