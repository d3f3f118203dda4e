/*
 * Turns a modifier into a clickable one whose handler is a HeaderMenuItemAlphaClick. That handler
 * gets the throttle settings and state remembered across recompositions: a click flag, a coroutine
 * scope and a holder for one job.
 */
package com.beltezo.cloud.ui.premiumfeature.details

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
 * 带节流的点击修饰符：记住点击锁、协程作用域与延迟任务，交给 clickable 处理点击。
 */
class HeaderMenuItemAlphaClickLambda(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: () -> Unit
) {
    /**
     * This must run inside composition because it calls remember. It extends the passed modifier
     * rather than replacing it.
     */
    @Composable
    operator fun invoke(
        composed: Modifier
    ): Modifier {
        // The flag and job holder are remembered, so each recomposition hands the new handler the
        // same state objects instead of fresh ones.
        val clicked = remember { mutableStateOf(false) }
        // This scope is tied to the composition, so coroutines launched from it are cancelled when
        // it leaves.
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        val modifier = composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = HeaderMenuItemAlphaClick(
                enabledThrottle,
                scope,
                clicked,
                job,
                throttleTime,
                onItemClick
            )
        )
        return modifier
    }
}
