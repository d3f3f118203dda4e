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
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import com.beltezo.cloud.ui.robot.model.RobotJob
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttled click on a job card: asks to delete the job and shows the delete dialog.
 */
class JobCardItemThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    /** Whether the component is enabled or not. */
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val viewModel: RobotDetailViewModel,
    private val updateSlideDeleteJobCardItem:(String) -> Unit,
    private val robotJob: RobotJob,
    private val isShowDeleteDialog: MutableState<Boolean>
) : (Modifier, Composer, Int) -> Modifier {
    /**
     * Rebuilds the clickable modifier on each composition; the flag, coroutine scope and pending
     * reset job come from remembered slots, so they persist across recompositions, and changed
     * only feeds tracing.
     */
    override fun invoke(composedModifier: Modifier, composer: Composer, changed: Int): Modifier {
        // This group is closed just before the return; starts and ends must stay balanced.
        composer.startReplaceableGroup(-1342578102)
        if (isTraceInProgress()) {
            traceEventStart(-1342578102, changed, -1, "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)")
        }
        composer.startReplaceableGroup(-492369756)
        // Composer.Empty means the first composition: a false flag is stored and returned later.
        // The slots are read by position, so reordering them would break the casts below.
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
            // Remembered in its wrapper, as rememberCoroutineScope does, so every recomposition
            // reuses one composition-bound scope.
            val scope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
            job = CompositionScopedCoroutineScopeCanceller(scope)
            composer.updateRememberedValue(job)
        }
        composer.endReplaceableGroup()
        val coroutineScope = (job as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-492369756)
        // job now reads a third slot, holding the pending reset job, null until the first
        // throttled click.
        job = composer.rememberedValue()
        if (job === Composer.Empty) {
            job = mutableStateOf<Job?>(null)
            composer.updateRememberedValue(job)
        }
        composer.endReplaceableGroup()
        val jobState = job as MutableState<Job?>
        // With enabled false the lambda is never called; no click label or role is given.
        val modifier = composedModifier.clickable(interactionSource, indication, enabled, null as String?, null as Role?) {
            if (enabledThrottle) {
                // Only a click while the flag is false runs the actions, but every click restarts
                // the timer. With throttleTime 500, clicks at 0, 300 and 700 run the actions once,
                // at 0, and clicks are taken again from 1200.
                if (!clickedState.value) {
                    // Same three calls, in the same order, as the unthrottled branch; keep the two
                    // branches in step.
                    viewModel.handleIntent(RobotDetailIntent.Start)
                    updateSlideDeleteJobCardItem(robotJob.jobId)
                    setStateToggle(isShowDeleteDialog, true)
                }
                clickedState.value = true
                if (jobState.value != null) {
                    // Otherwise an older reset would clear the flag before the newest window ends.
                    jobState.value!!.cancel()
                }
                // Accept clicks again once the throttle time has passed.
                jobState.value = coroutineScope.launch {
                    if (clickedState.value) {
                        // Zero or negative throttleTime makes delay return at once.
                        delay(throttleTime)
                        clickedState.value = false
                    }
                }
            } else {
                viewModel.handleIntent(RobotDetailIntent.Start)
                updateSlideDeleteJobCardItem(robotJob.jobId)
                setStateToggle(isShowDeleteDialog, true)
            }
        }
        // Guarded like the start, so the trace events pair up.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
