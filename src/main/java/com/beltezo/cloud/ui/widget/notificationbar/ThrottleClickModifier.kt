/*
 * Builds a clickable modifier for a notice bar that can throttle its right-side action, written
 * directly against the Composer API. invoke keeps three remembered slots across recompositions: a
 * throttling flag, a coroutine scope bound to the composition, and the job that clears the flag.
 * Every start group call is paired with an end group call, and the slots must be read in the same
 * order on every pass, since remembered values are matched by position. The file-level suppression
 * lets the code reach internal Compose runtime members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.beltezo.cloud.ui.widget.notificationbar

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import unnamed.NoticeData
import unnamed.TriFunction

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val rightAction: (NoticeData) -> Unit,
    private val noticeData: NoticeData
) : TriFunction<Modifier, Composer, Int, Modifier> {

    override operator fun invoke(composedModifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-1342578102)
        if (isTraceInProgress()) {
            traceEventStart(
                -1342578102,
                changed,
                -1,
                "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)"
            )
        }

        // 是否处于节流中
        composer.startReplaceableGroup(-492369756)
        var throttlingState = composer.rememberedValue()
        // Empty marks a slot never written, so the flag is created once and reused on later
        // passes.
        if (throttlingState === Composer.Empty) {
            throttlingState = mutableStateOf(false)
            composer.updateRememberedValue(throttlingState)
        }
        composer.endReplaceableGroup()
        @Suppress("UNCHECKED_CAST")
        var lastEventTimeMs by throttlingState as MutableState<Boolean>

        // 与组合生命周期绑定的协程作用域
        composer.startReplaceableGroup(773894976)
        composer.startReplaceableGroup(-492369756)
        var scopeCanceller = composer.rememberedValue()
        if (scopeCanceller === Composer.Empty) {
            // The canceller cancels this scope when it leaves composition, so a pending delay ends
            // with the modifier.
            scopeCanceller = CompositionScopedCoroutineScopeCanceller(
                createCompositionCoroutineScope(EmptyCoroutineContext, composer)
            )
            composer.updateRememberedValue(scopeCanceller)
        }
        composer.endReplaceableGroup()
        val coroutineScope = (scopeCanceller as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()

        // 节流计时的任务
        composer.startReplaceableGroup(-492369756)
        var jobState = composer.rememberedValue()
        if (jobState === Composer.Empty) {
            jobState = mutableStateOf<Job?>(null)
            composer.updateRememberedValue(jobState)
        }
        composer.endReplaceableGroup()
        @Suppress("UNCHECKED_CAST")
        var lastJob by jobState as MutableState<Job?>

        val modifier = composedModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) {
            // With throttleTime 500, clicks at 0 ms and 300 ms run rightAction once; a click at
            // 600 ms runs it again, because the job has cleared the flag by then.
            if (enabledThrottle) {
                if (!lastEventTimeMs) {
                    lastEventTimeMs = true
                    rightAction(noticeData)
                    // The job resets the flag after throttleTime ms and then drops its own
                    // reference.
                    lastJob = coroutineScope.launch {
                        delay(throttleTime)
                        lastEventTimeMs = false
                        lastJob = null
                    }
                }
            } else {
                // Without throttling each click runs rightAction at once.
                rightAction(noticeData)
            }
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the outermost group opened at the top; dropping it would unbalance the composer's
        // groups.
        composer.endReplaceableGroup()
        return modifier
    }
}
