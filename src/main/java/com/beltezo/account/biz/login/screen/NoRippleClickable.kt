/*
 * Builds a click modifier with no visual indication. It hands ThrottleClick a remembered
 * interaction source, a null indication and a fixed 300 ms throttle window, and the throttle flag,
 * true by default, decides whether throttling applies.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * 无水波纹的点击修饰。
 */
class NoRippleClickable(
    val enabled: Boolean,
    val throttle: Boolean = true,
    val onClick: () -> Unit
) {
    /**
     * 使用 MutableInteractionSource 且不传 indication，点击间隔为 300 毫秒。
     */
    @Composable
    fun Modifier.noRippleClickable(): Modifier {
        // Remembered so recomposition reuses the same source rather than creating a new one each
        // pass.
        val interactionSource = remember { MutableInteractionSource() }
        return this.composed(
            factory = {
                ThrottleClick(
                    source = interactionSource,
                    indication = null,
                    enabled = enabled,
                    throttle = throttle,
                    throttleTime = 300L,
                    onClick = onClick
                ).throttleClick(this)
            }
        )
    }
}
