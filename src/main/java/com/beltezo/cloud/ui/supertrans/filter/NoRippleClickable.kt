/*
 * Builds a Modifier that makes an element clickable with no indication and a fixed 300 ms throttle
 * by delegating to NoRippleThrottleClick.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

class NoRippleClickable(
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    fun noRippleClickable(modifier: Modifier): Modifier =
        modifier.composed {
            // 使用我们自定义的NoRippleThrottleClick类
            // 创建MutableInteractionSource
            val interactionSource = remember { MutableInteractionSource() }
            
            // 使用NoRippleThrottleClick实现防抖动
            this.composed {
                // Passing null as the indication removes the ripple. The throttle flag and timer
                // are remembered inside throttleClick, so they survive recomposition even though
                // this object is rebuilt each time.
                NoRippleThrottleClick(
                    interactionSource, 
                    null,
                    enabled, 
                    throttle,
                    300, 
                    onClick
                ).throttleClick(this)
            }
        }
}
