/*
 * Builds a Modifier that shows a ripple and, on a throttled click, toggles one book item's
 * selection in the view model through ThrottleClick with a fixed 300 ms delay. The constructor
 * supplies the ripple's bounded, radius and color values. The interaction source is remembered so
 * press state survives recomposition.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class RippleClickable(
    private val bounded: Boolean,
    private val radius: Dp,
    private val color: Color,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val vm: XTransFilterVM,
    private val item: XTransFilterBookItem
) {
    @Composable
    fun rippleClickable(modifier: Modifier): Modifier =
        modifier.composed {
            // 创建Ripple效果，但通过throttleClick包装它
            val rippleIndication = ripple(
                bounded = bounded,
                radius = radius,
                color = color
            )

            // 创建MutableInteractionSource
            val interactionSource = remember { MutableInteractionSource() }
            // The interaction source created in the outer composed block is passed with the ripple
            // to clickable, which feeds presses from it to the ripple.
            this.composed {
                // 使用throttleClick实现防抖动，但先创建带ripple效果的Modifier
                ThrottleClick(
                    interactionSource,
                    rippleIndication,
                    enabled,
                    throttle,
                    300,
                    vm,item
                ).throttleClick(this)
            }
        }

}
