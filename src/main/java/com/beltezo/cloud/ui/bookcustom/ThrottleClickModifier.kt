/*
 * Returns the given Modifier with clickable added, using a ThrottleClickAction as its handler. The
 * clicked flag, coroutine scope and job slot are remembered, so they survive recomposition and are
 * shared by all taps on this element. A new ThrottleClickAction is built on each recomposition,
 * but it works on the same remembered state.
 */
package com.beltezo.cloud.ui.bookcustom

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
 * Modifier.throttleClick 的 composed 实现，提供带有点击事件防抖功能的点击事件处理。
 *
 * 防抖功能在实际应用中经常被用于防止用户不小心触发多次快速连续的点击事件。
 * 通过在点击事件中设置一个标志 clicked，并在 throttleTime 时间间隔内忽略再次触发的点击事件，以实现点击事件的防抖效果。
 */
internal class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: ((BookCustomItem, String?) -> Unit),
) : @Composable (Modifier) -> Modifier {

    @Composable
    override operator fun invoke(com: Modifier): Modifier {
        // The flag starts false, so the first tap always reaches onClick.
        val clicked = remember { mutableStateOf(false) }
        // Reset jobs run in the composition's scope, so they are cancelled when this element
        // leaves the composition.
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }

        // enabled turns the clickable on or off as a whole, while enabledThrottle only switches
        // how the action handles taps.
        return com.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                enabledThrottle = enabledThrottle,
                scope = scope,
                clicked = clicked,
                job = job,
                throttleTime = throttleTime,
                onClick = onClick
            )
        )
    }
}
