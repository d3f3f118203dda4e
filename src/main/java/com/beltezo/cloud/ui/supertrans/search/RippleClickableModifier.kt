/*
 * Adds ripple-indicated click handling to a modifier and reports each click as the type of the
 * entry at index in items together with the given child item. The outer composed block remembers
 * the ripple and the interaction source. The inner block keeps the per-call-site throttle state:
 * the clicked flag, a coroutine scope and the pending reset job.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.rippleClickable(
    bounded: Boolean,
    radius: Dp,
    color: Color,
    enabled: Boolean,
    throttle: Boolean,
    onClick: (type: Any, item: SuperTransSearchPageItem.ChildItem) -> Unit,
    items: List<SuperTransSearchPageItem>,
    index: Int,
    item: SuperTransSearchPageItem.ChildItem,
): Modifier = composed {
    val ripple = ripple(bounded = bounded, radius = radius, color = color)
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job by remember { mutableStateOf<Job?>(null) }
        clickable(
            interactionSource = interactionSource,
            indication = ripple,
            enabled = enabled,
            onClick = {
                if (throttle) {
                    // Only the first click within the throttle window is delivered
                    if (!clicked) {
                        // index must lie within items. The reported type is read from items, not
                        // from item.
                        onClick(items[index].type, item)
                    }
                    clicked = true
                    // Every click, delivered or not, cancels the pending reset and starts a new
                    // 300 ms one, so the window slides. For example, clicks at 0, 200 and 400 ms
                    // deliver only the first, and the flag clears at 700 ms.
                    job?.cancel()
                    job = scope.launch {
                        delay(300)
                        clicked = false
                    }
                } else {
                    onClick(items[index].type, item)
                }
            }
        )
    }
}
