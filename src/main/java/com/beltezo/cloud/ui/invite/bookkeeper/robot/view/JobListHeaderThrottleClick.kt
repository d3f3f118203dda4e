// The composition scope helpers are published for inlined code only.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttled click on the job list header: opens the robot check record.
 */
class JobListHeaderThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    /** Whether the component is enabled or not. */
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val openRobotCheckRecord: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    /**
     * Called with the modifier to extend and the current Composer; it returns that modifier plus a
     * click handler whose throttle state lives in remembered slots, so it survives recomposition.
     */
    override fun invoke(composedModifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Balanced by the endReplaceableGroup call just before the return.
        composer.startReplaceableGroup(-1342578102)
        if (isTraceInProgress()) {
            traceEventStart(-1342578102, changed, -1, "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)")
        }
        composer.startReplaceableGroup(-492369756)
        // On first composition this slot holds Composer.Empty and gets a new false flag;
        // afterwards the same state object returns. The three remembered slots are matched by
        // position, so their order must not change.
        var mClicked = composer.rememberedValue()
        if (mClicked === Composer.Empty) {
            mClicked = mutableStateOf(false)
            composer.updateRememberedValue(mClicked)
        }
        composer.endReplaceableGroup()
        val clickedState: MutableState<Boolean>
        clickedState = mClicked as MutableState<Boolean>
        composer.startReplaceableGroup(773894976)
        composer.startReplaceableGroup(-492369756)
        var job = composer.rememberedValue()
        if (job === Composer.Empty) {
            // One scope is created per composition point and reused, as rememberCoroutineScope
            // does.
            val scope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
            job = CompositionScopedCoroutineScopeCanceller(scope)
            composer.updateRememberedValue(job)
        }
        composer.endReplaceableGroup()
        val coroutineScope = (job as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-492369756)
        // The job variable is reused for the slot of the pending reset job.
        job = composer.rememberedValue()
        if (job === Composer.Empty) {
            job = mutableStateOf<Job?>(null)
            composer.updateRememberedValue(job)
        }
        composer.endReplaceableGroup()
        val jobState = job as MutableState<Job?>
        val modifier = composedModifier.clickable(interactionSource, indication, enabled, null as String?, null as Role?) {
            if (enabledThrottle) {
                // Throttled: openRobotCheckRecord runs only while the flag is false. Each click,
                // even an ignored one, cancels the pending reset and starts a fresh one, so with
                // throttleTime 1000, clicks at 0 and 900 open the record once and the next is
                // accepted from 1900.
                if (!clickedState.value) {
                    openRobotCheckRecord()
                }
                clickedState.value = true
                if (jobState.value != null) {
                    // Cancelling first keeps an older reset from reopening the window early.
                    jobState.value!!.cancel()
                }
                // Accept clicks again once the throttle time has passed.
                jobState.value = coroutineScope.launch {
                    if (clickedState.value) {
                        // After the wait the flag clears and the next click opens the record
                        // again.
                        delay(throttleTime)
                        clickedState.value = false
                    }
                }
            } else {
                // Unthrottled: each click on an enabled element opens the record.
                openRobotCheckRecord()
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
