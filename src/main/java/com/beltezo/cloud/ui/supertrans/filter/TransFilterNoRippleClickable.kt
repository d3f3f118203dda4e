/*
 * Wraps ThrottleClickModifier with a null indication, so clicks show no ripple, and passes the
 * enabled, throttle and view-model settings through unchanged.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// 无涟漪效果的点击组合修饰符，点击间隔为 300 毫秒
class NoRippleClickable(
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val vm: ITransFilterVM
) {
    @Composable
    fun Modifier.noRippleClickable(): Modifier {
        // Remembered here so the same interaction source is passed on every recomposition.
        val clickSource = remember { MutableInteractionSource() }
        return composed {
            with(
                ThrottleClickModifier(
                    source = clickSource,
                    indication = null,
                    enabled = enabled,
                    throttle = throttle,
                    interval = 300L,
                    vm = vm
                )
            ) {
                // this@composed picks the Modifier receiver of the composed lambda, not the
                // ThrottleClickModifier brought in by with.
                this@composed.throttleClick()
            }
        }
    }
}
