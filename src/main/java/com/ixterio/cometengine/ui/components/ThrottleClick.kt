/*
 * Adds click handling that first runs the supplied callback. It then launches a notice update in
 * the given coroutine scope and writes the result into the bar item node's notice state. The
 * composed wrapper gives each modified element its own remembered flag.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.parser.node.card.BarItemNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BookService

@Composable
fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication,
    onItemClick:()->Unit,
    coroutineScope:CoroutineScope,
    barItemNode: BarItemNode,
    configSetting: BookService,
    itemNotice: State<BarItemNotice>
)=composed{
    // With throttling on, the flag turns the clickable off after each click until throttleTime
    // passes, so taps in that window are ignored.
    if (enabledThrottle) {
        var clicked by remember {
            mutableStateOf(false)
        }
        // Restarts whenever clicked changes. After a click with throttleTime 500, it waits 500 ms
        // and then resets the flag, which re-enables the click.
        LaunchedEffect(clicked) {
            if (clicked) {
                delay(throttleTime)
                clicked = !clicked
            }
        }
        // The clickable stays off while the flag is set, even when enabled is true.
        this.clickable(interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !clicked,
            onClick = {
                clicked = true
                onItemClick();

                coroutineScope.launch {
                    // A notice of type zero is left unchanged. Any other notice is replaced by
                    // what updateBarItemNotice returns for this node and notice with false.
                    if (!itemNotice.value.isTypeZero()) {
                        barItemNode.noticeState.value =
                            configSetting.updateBarItemNotice(
                                barItemNode,
                                itemNotice.value,
                                false
                            )
                    }
                }
            }
        )
    } else {
        // Without throttling, every tap while enabled runs the callback and the same notice
        // update, however fast taps come.
        this.clickable(interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                onItemClick();
                coroutineScope.launch {
                    if (!itemNotice.value.isTypeZero()) {
                        barItemNode.noticeState.value =
                            configSetting.updateBarItemNotice(
                                barItemNode,
                                itemNotice.value,
                                false
                            )
                    }
                }
            }
        )
    }
}
