/*
 * Builds a clickable modifier whose clicks pass through ThrottleClickAction. The clicked flag and
 * the pending reset job are remembered across recompositions. A fresh action object is built on
 * each pass and reads and writes that shared state through the companion helpers. The coroutine
 * scope is tied to the composition, so a pending reset is cancelled when this leaves composition.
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

/**
 * 带防抖的点击修饰。
 */
class ThrottleClick(
    val source: MutableInteractionSource,
    val indication: Indication?,
    val enabled: Boolean,
    val throttle: Boolean,
    val throttleTime: Long,
    val onClick: () -> Unit
) {
    @Composable
    fun throttleClick(modifier: Modifier): Modifier {
        // Stays true while the throttle window is open and is shared by every action instance
        // built here.
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val jobState = remember { mutableStateOf<Job?>(null) }
        val action = ThrottleClickAction(
            throttle = throttle,
            scope = scope,
            clicked = clicked,
            jobState = jobState,
            throttleTime = throttleTime,
            action = onClick
        )
        // Interaction source, indication and enabled pass straight through; only the callback is
        // wrapped.
        return modifier.clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClick = action::onClick
        )
    }
    companion object {
        fun isClicked(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        fun setClicked(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun getJob(state: MutableState<Job?>): Job? {
            return state.value
        }

        fun setJob(state: MutableState<Job?>, value: Job?) {
            state.value = value
        }
    }
}
