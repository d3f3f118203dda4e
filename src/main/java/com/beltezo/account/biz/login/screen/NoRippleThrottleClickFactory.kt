/*
 * Builds a clickable modifier from the given interaction source, indication and enabled flag,
 * optionally throttling clicks. With throttling on, a remembered flag suppresses onClick while
 * set, and a remembered job clears it after throttleTime; every tap restarts that job, so the
 * window runs from the last tap. The private extension helpers only read and write those two
 * states.
 */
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

class NoRippleThrottleClickFactory(private val source: MutableInteractionSource,
                                   private val indication: Indication?,
                                   private val enabled: Boolean,
                                   private val throttle: Boolean,
                                   private val throttleTime: Long,
                                   private val onClick: () -> Unit) {
    /**
     * 使用节流操作和交互源和指定的指示器
     */
    @Composable
    fun Modifier.throttleClickModifier(): Modifier {
        // Remembered across recompositions so the throttle window survives redraws; true means a
        // click fired recently.
        val clicked = remember {
            mutableStateOf(false)
        }
        val coroutineScope = rememberCoroutineScope()
        val job: MutableState<Job?> = remember {
            mutableStateOf(null)
        }
        return clickable(interactionSource = source, indication = indication, enabled = enabled, onClick = {
            if (throttle) {
                if (!clicked.isClicked()) {
                    onClick.invoke()
                }
                clicked.setClicked(true)
                // Cancelling the pending reset before launching a new one keeps a single timer, so
                // an earlier reset cannot reopen the window early.
                job.getJob()?.cancel()
                // Example with throttleTime 500: taps at 0 and 300 ms invoke onClick only at 0;
                // the flag then clears at 800, not 500.
                job.setJob(coroutineScope.launch {
                    if (clicked.isClicked()) {
                        delay(throttleTime)
                        clicked.setClicked(false)
                    }
                })
            } else {
                // Without throttle, every click is forwarded immediately.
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
