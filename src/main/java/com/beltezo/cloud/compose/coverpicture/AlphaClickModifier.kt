/*
 * Makes a composable clickable with no indication, sending CoverPictureEvent.Confirm to the view
 * model on each accepted click and setting alpha from autoPressAlpha on the same interaction
 * source. With throttling on, only the first click of a burst is sent: the clicked flag blocks
 * further sends until 300 ms pass after the latest click. Without throttling, every click sends
 * Confirm.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: CloudCoverPictureVM
){
    fun Modifier.alphaClick(): Modifier = composed {
        // Remembered in the outer composed so that clickable and alpha share one interaction
        // source, letting the press state drive the alpha.
        val interactionSource = remember { MutableInteractionSource() }
        this
            .composed {
                // 防抖逻辑
                val clicked = remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()
                val job = remember { mutableStateOf<Job?>(null) }
                this.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Later clicks inside the window skip the event but still reach the
                            // lines below, which extend the window.
                            if (!clicked.value) {
                                vm.sendEvent(CoverPictureEvent.Confirm)
                            }
                            clicked.value = true
                            // Cancelling the previous timer restarts the window from the latest
                            // click: clicks at 0, 200 and 400 ms send Confirm once, and clicks are
                            // accepted again from 700 ms.
                            job.value?.cancel()
                            job.value = scope.launch {
                                if (clicked.value) {
                                    delay(300)
                                    clicked.value = false
                                }
                            }
                        } else {
                            vm.sendEvent(CoverPictureEvent.Confirm)
                        }
                    }
                )
            }
            .alpha(
                interactionSource.autoPressAlpha()
            )
    }
}
