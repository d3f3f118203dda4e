/*
 * Builds a clickable Modifier that calls vm.selectOtherBook and sets the element's alpha from
 * autoPressAlpha on the same interaction source. When enabledThrottle is true, each click sets a
 * remembered flag that disables the area until a LaunchedEffect keyed on that flag waits 300 ms
 * and clears it.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM
import kotlinx.coroutines.delay

/**
 * @param vm 接受一个自定的[AddModuleVM]的实现
 * @return 返回一个 [alpha] 值会随着点击事件而发生变化的新 [Modifier]
 */
@Composable
internal fun Modifier.addModuleToolBarAlphaClick(enabled: Boolean, enabledThrottle: Boolean, vm: AddModuleVM): Modifier {
    return composed {
        // The source is remembered once in the outer composed block, so the clickable and
        // autoPressAlpha share one instance and alpha follows the presses the clickable emits.
        val source = remember { MutableInteractionSource() }
        composed {
            if (enabledThrottle) {
                val clicked = remember { mutableStateOf(false) }
                val throttleTime = 300L
                // 点击后在节流时间内禁止再次点击
                LaunchedEffect(clicked.value) {
                    if (clicked.value) {
                        delay(throttleTime)
                        // Negating true gives false, which re-enables the area; for example, a
                        // click at 0 ms keeps it disabled until about 300 ms. The effect then
                        // relaunches with false and does nothing.
                        clicked.value = !clicked.value
                    }
                }
                // The area stays disabled while clicked is true, so vm.selectOtherBook runs at most once
                // per 300 ms.
                clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = enabled && !clicked.value
                ) {
                    clicked.value = true
                    vm.selectOtherBook()
                }
            } else {
                // Without throttling no flag is kept, so every click while enabled calls
                // selectOtherBook.
                clickable(
                    interactionSource = source, indication = null, enabled = enabled
                ) {
                    vm.selectOtherBook()
                }
            }
        }.then(Modifier.alpha(source.autoPressAlpha()))
    }
}
