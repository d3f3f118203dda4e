/*
 * Builds a click modifier for a selectable item that, on tap, passes its own item and the
 * currently expanded group from the shared state to the callback, and does nothing if no group is
 * expanded. With throttling on, a remembered flag and a cancellable delay job let only the first
 * tap in a burst through.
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
import unnamed.SelectItem
import unnamed.BottomSelectGroup as Group

private class SelectCardClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onSelectClick: (SelectItem, Group) -> Unit,
    private val expandItem: SelectItem,
    private val expandGroup: MutableState<Group?>
    ) : Function3<Modifier, Composer, Int, Modifier> {

        override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
            return modifier.composed {
                // Remembered in the outer scope so the inner clickable keeps one interaction
                // source across recompositions; with indication null no ripple is drawn.
                val indicationSource = remember { MutableInteractionSource() }
                // Click without ripple; with throttling, clicks within 300 ms of the previous one are ignored
                composed {
                    val clicked = remember { mutableStateOf(false) }
                    val coroutineScope = rememberCoroutineScope()
                    val job = remember { mutableStateOf<Job?>(null) }
                    clickable(
                        interactionSource = indicationSource,
                        indication = null,
                        enabled = enabled
                    ) {
                        fun selectItem() {
                            // The group is read when the tap happens, so changes to expandGroup
                            // after this modifier is built are still seen.
                            expandGroup.value?.let { group -> onSelectClick(expandItem, group) }
                        }
                        if (enabledThrottle) {
                            if (!clicked.value) {
                                selectItem()
                            }
                            clicked.value = true
                            // Cancelling the pending reset before starting a new one means every
                            // tap, even an ignored one, restarts the 300 ms window: taps at 0, 200
                            // and 450 ms fire only the first, and clicked is cleared at 750 ms.
                            job.value?.cancel()
                            job.value = coroutineScope.launch {
                                if (clicked.value) {
                                    delay(300)
                                    clicked.value = false
                                }
                            }
                        } else {
                            selectItem()
                        }
                    }
                }
            }
        }
    }
