/*
 * Builds a clickable Modifier whose click handler is throttled. When the modifier is applied,
 * throttleClick remembers a clicked flag, a timer-job slot and a coroutine scope across
 * recompositions. It wraps them with onClick in a ThrottleAction and hands that to clickable. The
 * companion's public accessors are how ThrottleAction reads and writes the two remembered states.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Holds the clickable settings so the same instance can be applied as a (Modifier, Composer, Int)
 * -> Modifier factory.
 */
class ThrottleClick(
    val interactionSource: MutableInteractionSource,
    val indication: Indication?,
    val enabled: Boolean,
    val throttle: Boolean,
    val throttleTime: Long,
    val onClick: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {


    @Composable
    fun Modifier.throttleClick(composer: Composer, int: Int): Modifier {
        // Opens a replace group that endReplaceGroup closes just before returning; there is no
        // early return in between, so the two stay paired.
        composer.startReplaceGroup(-1342578102)
        if (isTraceInProgress()) {
            traceEventStart(
                -1342578102,
                int,
                -1,
                "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:228)"
            )
        }

        // Remembering the flag keeps a suppressed state across recompositions while an earlier
        // timer is still running.
        var clicked = remember<MutableState<Boolean>> {
            mutableStateOf(false)
        }
        // Timer jobs launched by ThrottleAction run in this scope, so they are cancelled when this
        // call site leaves the composition.
        val scope = rememberCoroutineScope { EmptyCoroutineContext }
        val job = remember<MutableState<Job?>> {
            mutableStateOf(null)
        }
        
        // A new ThrottleAction is built on every composition, but it works on the remembered
        // states, so throttling carries over between recompositions.
        val clickAction = ThrottleAction(
            throttle = throttle,
            scope = scope,
            clicked = clicked,
            job = job,
            throttleTime = throttleTime,
            onClick = onClick
        )



        // When enabled is false, clickable does not call clickAction at all, so neither onClick
        // nor the throttle state is touched.
        var result = this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = clickAction
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }

    /**
     * changed is forwarded as int, which throttleClick uses only as the trace argument.
     */
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        return modifier.throttleClick(composer = composer, int = changed)
    }

    companion object {
        private fun readClicked(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun writeClicked(state: MutableState<Boolean>, clicked: Boolean) {
            state.value = clicked
        }

        private fun readJob(state: MutableState<Job?>): Job? {
            return state.value
        }

        private fun writeJob(state: MutableState<Job?>, job: Job?) {
            state.value = job
        }

        /**
         * Each public accessor forwards to a private helper that only reads or writes state.value.
         */
        fun isClicked(clicked: MutableState<Boolean>): Boolean {
            return readClicked(clicked)
        }

        fun setClicked(clicked: MutableState<Boolean>, value: Boolean) {
            writeClicked(clicked, value)
        }

        fun getJob(job: MutableState<Job?>): Job? {
            return readJob(job)
        }
        
        fun setJob(job: MutableState<Job?>, value: Job?) {
            writeJob(job, value)
        }
    }
}
