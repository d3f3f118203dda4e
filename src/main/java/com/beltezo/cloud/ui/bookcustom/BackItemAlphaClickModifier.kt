/*
 * Builds a modifier that makes its target clickable with no ripple, fades it while pressed through
 * autoPressAlpha, and sends each accepted click to onClick as a fixed back item with key "-1".
 * With enabledThrottle off, every click is passed through. With it on, only a click that arrives
 * while isClicked is false is passed through, and every click, ignored or not, restarts a 300 ms
 * timer that clears isClicked.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: (BookCustomItem.CommonItemData) -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Created outside composed so that one source feeds both clickable and the alpha applied
        // after composed, letting the press fade track this element's touches.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            val isClicked = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val job = remember { mutableStateOf<Job?>(null) }
            this
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Repeated clicks are ignored until the throttle delay has elapsed
                            if (!isClicked.value) {
                                onClick(BookCustomItem.CommonItemData("-1", title = "返回"))
                            }
                            isClicked.value = true
                            // Cancelling the pending reset makes rapid clicks extend the quiet
                            // window: clicks at 0 ms and 200 ms clear the flag at 500 ms, not at
                            // 300 ms.
                            job.value?.cancel()
                            job.value = scope.launch {
                                delay(300)
                                isClicked.value = false
                            }
                        } else {
                            onClick(BookCustomItem.CommonItemData("-1", title = "返回"))
                        }
                    }
                )
        }.alpha(interactionSource.autoPressAlpha())
    }
}
