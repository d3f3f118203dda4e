package com.beltezo.account.biz.login.screen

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds a clickable that, when throttle is on, ignores repeat clicks until throttleTime ms pass
 * with no click.
 */
class ThrottleClickFactory(private val source: MutableInteractionSource,
                           private val indication: Indication?,
                           private val enabled: Boolean,
                           private val throttle: Boolean,
                           private val throttleTime: Long,
                           private val onClick: () -> Unit) {
    /**
     * 使用节流操作和动画交互源和指定的指示器
     */
    @Composable
    fun Modifier.throttleClickModifier(): Modifier {
        // Remembered so the blocked flag survives recomposition; the coroutine scope cancels its
        // reset job when this leaves composition.
        val clicked = remember {
            mutableStateOf(false)
        }
        val coroutineScope = rememberCoroutineScope()
        val job: MutableState<Job?> = remember {
            mutableStateOf(null)
        }
        return clickable(interactionSource = source, indication = indication, enabled = enabled, onClick = {
            if (throttle) {
                // Only the first click of a burst fires; with throttleTime 300, clicks at 0, 200,
                // 400 ms fire once, next accepted at 700.
                if (!clicked.isClicked()) {
                    onClick.invoke()
                }
                clicked.setClicked(true)
                // Cancelling the pending reset restarts the window on every click, so rapid
                // tapping keeps clicks blocked.
                job.getJob()?.cancel()
                job.setJob(coroutineScope.launch {
                    if (clicked.isClicked()) {
                        delay(throttleTime)
                        clicked.setClicked(false)
                    }
                })
            } else {
                onClick.invoke()
            }
        })
    }

    private fun MutableState<Boolean>.isClicked(): Boolean = this.getClickedValue()

    private fun MutableState<Boolean>.setClicked(value: Boolean) = this.setClickedValue(value)

    private fun MutableState<Boolean>.getClickedValue(): Boolean = this.value

    private fun MutableState<Boolean>.setClickedValue(value: Boolean) {
        this.value = value
    }

    private fun MutableState<Job?>.getJob(): Job? = this.getJobValue()

    private fun MutableState<Job?>.setJob(job: Job?) = this.setJobValue(job)

    private fun MutableState<Job?>.getJobValue(): Job? = this.value

    private fun MutableState<Job?>.setJobValue(value: Job?) {
        this.value = value
    }
}
