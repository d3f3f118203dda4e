/*
 * Internal twin of ThrottleClickable. It remembers the same flag, coroutine scope and last-job
 * state per call site and attaches them to a clickable, but passes them positionally to
 * NavigateClickAction instead of ThrottleClickAction. NoRippleClickableModifier uses it with
 * indication null and a 300 ms interval.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import kotlinx.coroutines.Job

internal class ThrottleClickableModifier(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val popBack: Boolean,
    private val intervalMillis: Long,
    private val navController: NavHostController
) {
    @Composable
    fun Modifier.throttleClick(): Modifier {
        // False until a click handler sets it; held in Compose state so it outlives recomposition.
        val clickable = remember { mutableStateOf(false) }
        // Cancelled, together with any job it is running, when this call leaves the composition.
        val scope = rememberCoroutineScope()
        val lastJob = remember { mutableStateOf<Job?>(null) }

        return clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClick = NavigateClickAction(popBack, scope, clickable, lastJob, intervalMillis, navController)
        )
    }

    /**
     * Same helpers as ThrottleClickable's companion: private pairs read or write
     * MutableState.value, and the internal ones forward to them.
     */
    companion object {
        private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

        private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun readJob(state: MutableState<Job?>): Job? = state.value

        private fun writeJob(state: MutableState<Job?>, job: Job?) {
            state.value = job
        }

        internal fun isFlagSet(state: MutableState<Boolean>): Boolean = readFlag(state)

        internal fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            writeFlag(state, value)
        }

        internal fun getJob(state: MutableState<Job?>): Job? = readJob(state)

        internal fun setJob(state: MutableState<Job?>, job: Job?) {
            writeJob(state, job)
        }
    }
}
