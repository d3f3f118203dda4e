/*
 * Builds a click modifier that sends a fixed SaveEvent only when the response in bookInfoState is
 * a success, and can drop repeat clicks within a 300 ms window. One interaction source feeds both
 * clickable and the trailing alpha, so press state drives opacity, while the click flag and reset
 * job live inside composed.
 */
package com.beltezo.cloud.compose.setting
import unnamed.BaseResponse

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SaveEvent

internal class AccBookInfoUIAlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onItemClick: (SaveEvent) -> Unit,
    private val bookInfoState: State<BaseResponse<BookInfoVoDTO?>>,
) {
    @Composable
    operator fun invoke(thisComposed: Modifier, i: Int): Modifier {
        // Remembered outside composed so the same source reaches both clickable and
        // autoPressAlpha.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        return thisComposed.composed {
            // True while the throttle window is open; survives recomposition.
            var clicked by remember {
                mutableStateOf(false)
            }
            val coroutineScope = rememberCoroutineScope()
            // Pending reset, kept so the next click can cancel it.
            var job by remember {
                mutableStateOf<Job?>(null)
            }

            // Read at click time, so the check sees the latest response.
            fun retrieveBookInfo() = bookInfoState.value

            return@composed clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
            ) {
                if (enabledThrottle) {
                    // Repeated clicks are ignored until the throttle delay has passed
                    if (!clicked) {
                        // A non-success response sends nothing, yet the window below still opens.
                        if (retrieveBookInfo().isSuccess()) {
                            onItemClick(SaveEvent(type = 20, content = "修改账本名称"))
                        }
                    }
                    clicked = true
                    // Each click restarts the timer: clicks at 0, 200 and 450 ms send one event,
                    // and clicks count again from 750 ms.
                    job?.cancel()
                    job = coroutineScope.launch {
                        if (clicked) {
                            delay(300)
                            clicked = false
                        }
                    }
                } else {
                    // Unthrottled, every click is checked and may send an event.
                    if (retrieveBookInfo().isSuccess()) {
                        onItemClick(SaveEvent(type = 20, content = "修改账本名称"))
                    }
                }
            }
        }.alpha(interactionSource.autoPressAlpha())
    }
}
