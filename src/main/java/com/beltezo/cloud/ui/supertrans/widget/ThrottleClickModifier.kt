/*
 * Builds a ripple-free click modifier whose tap collapses the shared expandGroup state by setting
 * it to null. With throttling on, a remembered flag and a cancellable delay job let only the first
 * tap in a burst through, and each later tap pushes the end of the burst back.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BottomSelectGroup as Group

private class ThrottleClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val expandGroup: MutableState<Group?>
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        return modifier.composed {
            val interactionSource = remember { MutableInteractionSource() }
            // Click without ripple; with throttling, clicks within 300 ms of the previous one are ignored
            composed {
                // Remembered so the flag and the pending job survive recomposition; the scope is
                // cancelled when this leaves composition, which also drops any pending reset.
                val clicked = remember { mutableStateOf(false) }
                val coroutineScope = rememberCoroutineScope()
                val job = remember { mutableStateOf<Job?>(null) }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled
                ) {
                    if (enabledThrottle) {
                        if (!clicked.value) {
                            // Only the first tap of a burst clears the group, so readers of
                            // expandGroup see a single change per burst.
                            expandGroup.value = null
                        }
                        clicked.value = true
                        job.value?.cancel()
                        // Each tap replaces the job: a tap at 0 ms clears the group, one at 250 ms
                        // is skipped and moves the reset to 550 ms.
                        job.value = coroutineScope.launch {
                            if (clicked.value) {
                                delay(300)
                                clicked.value = false
                            }
                        }
                    } else {
                        expandGroup.value = null
                    }
                }
            }
        }
    }
}
