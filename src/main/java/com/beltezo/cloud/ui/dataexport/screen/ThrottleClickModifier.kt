/*
 * Builds a clickable modifier that toggles one item's id in a shared selection list and reports
 * the change through two action events. With throttling on, only the first click in a burst takes
 * effect. Every click, ignored ones included, restarts a coroutine timer that opens clicks again
 * after throttleTime milliseconds. The flag and the job are remembered, so they survive
 * recomposition.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionEvent
import unnamed.CheckSort
import unnamed.ItemData

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val isChecked: Boolean,
    private val updateSelectItemIds: MutableList<String>,
    private val subItem: ItemData,
    private val onClick: (ActionEvent) -> Unit
) {
    @Composable
    fun Modifier.throttleClick(): Modifier{
        // Stays true while a throttle window is open.
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // Holds the pending reset job so that a newer click can cancel it.
        val clickJob = remember { mutableStateOf<Job?>(null) }
        return this@throttleClick.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) {
            if (enabledThrottle){
                // Repeated clicks are ignored until the throttle time has passed
                if (!clicked.value){
                    // isChecked is the state before the click: a checked item is removed, an
                    // unchecked one is added, and the contains check prevents duplicates.
                    if (isChecked) {
                        updateSelectItemIds.remove(subItem.id)
                    } else {
                        if (!updateSelectItemIds.contains(subItem.id)) {
                            updateSelectItemIds.add(subItem.id)
                        }
                    }
                    // Event "2" carries the whole mutated list; event "6" then carries this item
                    // with its pre-click checked flag.
                    onClick.invoke(ActionEvent("2", updateSelectItemIds))
                    onClick.invoke(ActionEvent("6", CheckSort(subItem.id, subItem.name, isChecked)))
                }
                clicked.value = true
                // Cancelling extends the window: with throttleTime 500, clicks 100 ms apart stay
                // blocked until 500 ms after the last one.
                clickJob.value?.cancel()
                clickJob.value = scope.launch {
                    delay(throttleTime)
                    clicked.value = false
                }
            } else {
                // Without throttling, every click applies the toggle and sends both events at
                // once.
                if (isChecked) {
                    updateSelectItemIds.remove(subItem.id)
                } else {
                    if (!updateSelectItemIds.contains(subItem.id)) {
                        updateSelectItemIds.add(subItem.id)
                    }
                }
                onClick.invoke(ActionEvent("2", updateSelectItemIds))
                onClick.invoke(ActionEvent("6", CheckSort(subItem.id, subItem.name, isChecked)))
            }
        }
    }
}
