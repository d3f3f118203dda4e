/*
 * Builds a click modifier that resets the module selection through ThrottleClickModifier, with
 * throttling, a fixed 300 ms interval and no indication. It then applies an alpha that
 * autoPressAlpha computes from the same interaction source. Because the clickable and the alpha
 * share one remembered MutableInteractionSource, press events reported by the clickable feed the
 * alpha value.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

/**
 * Alpha点击修饰符扩展
 *
 * @param enabled 控制元素的启用状态
 * @param enabledThrottle 是否启用Throttle功能
 */
class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val editModuleVM: EditModuleVM,
) {
    @Composable
    fun invoke(
        thisComposed: Modifier,
    ): Modifier {
        // Remembered so the same source outlives recomposition and the clickable and alpha keep
        // reading one instance.
        val interactionSource = remember { MutableInteractionSource() }

        val modifier = thisComposed
            .composed {
                // Built inside composed so the clicked state it remembers is kept separately for
                // each element this modifier is applied to.
                ThrottleClickModifier(
                    enabledThrottle = enabledThrottle,
                    // throttle interval in milliseconds
                    throttleTime = 300L,
                    enabled = enabled,
                    interactionSource = interactionSource,
                    indication = null,
                    editModuleVM = editModuleVM
                ).invoke(this)
            }
            .then(
                Modifier.alpha(
                    interactionSource.autoPressAlpha()
                )
            )

        return modifier
    }
}
