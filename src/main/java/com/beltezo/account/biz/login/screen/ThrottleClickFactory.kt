/*
 * Turns a plain action into a throttled clickable modifier. throttleClick remembers the clicked
 * flag, the pending reset job and a composition-bound coroutine scope, then hands them to
 * ThrottledClick as the onClick. Throttle state therefore survives recomposition, while the
 * ThrottledClick object itself is rebuilt each time.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

/**
 * 通用点击防抖
 */
class ThrottleClickFactory(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication? = null,
    private val enabled: Boolean,
    private val gate: Boolean = true,
    private val throttleTime: Long = 300L,
    val action: () -> Unit,
) {
    /**
     * 点击后在 throttleTime 毫秒内不再重复触发 action
     */
    @Composable
    fun Modifier.throttleClick(): Modifier {

        val clicked = remember { mutableStateOf(false) }
        // The scope is cancelled when this call leaves composition, which also stops any pending
        // reset.
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }

        // then appends the clickable after the existing modifiers.
        return this then Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottledClick(gate, coroutineScope, clicked, job, throttleTime, action),
        )
    }

    /** The same throttled click, in the form the alpha-click modifiers call. */
    @Composable
    fun Modifier.throttleClickModifier(): Modifier = throttleClick()
}
