/*
 * Click handler for a group item that adds or removes all of its sub-item ids in a shared
 * selection list, then reports the list and a CheckSort for the item through onClick. The throttle
 * flag and job are MutableState supplied by the caller, so handlers built with the same state
 * block each other. Throttling works as in noRippleThrottleClickable.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionEvent
import unnamed.CheckSort
import unnamed.ItemData

internal class SortSelectItemClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val isCheckedAll: Ref.BooleanRef,
    private val item: ItemData,
    private val onClick: (ActionEvent) -> Unit,
    private val updateSelectItemIds: MutableList<String>
) : Function0<Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                // Read at click time through the Ref, so the caller may change it after
                // construction. This handler never changes it, so the CheckSort carries the value
                // that chose the branch.
                if (isCheckedAll.element) {
                    for (subItem in item.subItems) {
                        updateSelectItemIds.remove(subItem.id)
                    }
                } else {
                    // Adds only missing ids, so there are no duplicates: subItems a,b with list
                    // [b,c] give [b,c,a], while the checked branch turns [b,c] into [c].
                    for (subItem in item.subItems) {
                        if (!updateSelectItemIds.contains(subItem.id)) {
                            updateSelectItemIds.add(subItem.id)
                        }
                    }
                }
                onClick(ActionEvent("2", updateSelectItemIds))
                onClick(
                    ActionEvent(
                        "5", CheckSort(item.id, item.name, isCheckedAll.element)
                    )
                )
            }
            clicked.value = true
            // Restarting the timer extends the block from the latest press.
            job.value?.cancel()
            // Further clicks are ignored until throttleTime has passed
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            // Same update and events as above, with no blocking.
            if (isCheckedAll.element) {
                for (subItem in item.subItems) {
                    updateSelectItemIds.remove(subItem.id)
                }
            } else {
                for (subItem in item.subItems) {
                    if (!updateSelectItemIds.contains(subItem.id)) {
                        updateSelectItemIds.add(subItem.id)
                    }
                }
            }
            onClick(ActionEvent("2", updateSelectItemIds))
            onClick(
                ActionEvent(
                    "5", CheckSort(item.id, item.name, isCheckedAll.element)
                )
            )
        }
    }
}
