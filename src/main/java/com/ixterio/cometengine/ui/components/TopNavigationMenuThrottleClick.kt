/*
 * Adds click handling to a top navigation item. Each accepted click reports the item's index
 * through onItemClick, then launches topNavigationMenuItemAction in the given coroutine scope.
 * When throttling is on, a remembered clicked flag and a LaunchedEffect keyed on it turn the
 * clickable off for throttleTime milliseconds after each click.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.cometengine.parser.node.card.BarItemNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BookService

fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onItemClick: (Int) -> Unit,
    index: Int,
    coroutineScope: CoroutineScope,
    barItemNode: BarItemNode,
    configSetting: BookService,
    itemNotice: State<Boolean>
): Modifier = composed {
    if (enabledThrottle) {
        var clicked by remember { mutableStateOf(false) }
        // Clicking stays disabled until throttleTime has passed after a click.
        LaunchedEffect(clicked) {
            // The effect restarts whenever clicked changes. When clicked is reset to false it runs
            // again but does nothing, so the cycle stops until the next click.
            if (clicked) {
                delay(throttleTime)
                // A true value becomes false, which turns clicking back on. For example, with
                // throttleTime 500 the item ignores taps for about 500 ms.
                clicked = !clicked
            }
        }
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && clicked.not(),
            onClick = {
                clicked = true
                onItemClick(index)
                coroutineScope.launch {
                    topNavigationMenuItemAction(barItemNode, configSetting, itemNotice)
                }
            }
        )
    } else {
        // There is no flag here, so rapid taps each call onItemClick and each launch a separate
        // action coroutine.
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                onItemClick(index)
                coroutineScope.launch {
                    topNavigationMenuItemAction(barItemNode, configSetting, itemNotice)
                }
            }
        )
    }
}
