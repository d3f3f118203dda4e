/*
 * Builds the click-and-fade modifier for one bar item. A tap makes this item's index current, sets
 * the changed flag, and passes the index and item to the callback, while the alpha follows the
 * shared interaction source. With throttling on, the item ignores further taps for 300 ms after
 * each tap.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.parser.node.card.BarItemNode
import kotlinx.coroutines.delay

/**
 * curIndex and isChanged are shared MutableStates, so factories built with the same pair write to
 * the same selection.
 */
class AlphaClickFactory(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val index: Int,
    private val onClick: (Int, BarItemNode) -> Unit,
    private val item: BarItemNode,
    private val curIndex: MutableState<Int>,
    private val isChanged: MutableState<Boolean>
) {
    @Composable
    fun Modifier.invoke(): Modifier {
        // Remembered so the same source survives recomposition; it is passed both to clickable and
        // to autoPressAlpha, which ties the alpha to this element's press interactions.
        val interactionSource = remember { MutableInteractionSource() }
        val enabled = enabled
        val enabledThrottle = enabledThrottle
        // composed gives each modified element its own remember and LaunchedEffect slots, so the
        // throttle flag belongs to one element.
        val clickEvent = composed {
            if (enabledThrottle) {
                val clicked = remember { mutableStateOf(false) }

                // Re-enable the click once the throttle delay has passed
                LaunchedEffect(key1 = clicked.value) {
                    // The effect restarts whenever clicked changes, and only the true case waits.
                    // For example, a tap at 0 ms disables the item, and it re-enables at about 300
                    // ms; the reset to false then restarts the effect, which does nothing.
                    if (clicked.value) {
                        delay(300)
                        clicked.value = clicked.value.not()
                    }
                }

                // Setting clicked first disables clickable on the next recomposition. The callback
                // still runs when the item was already current.
                val onClick = {
                    clicked.value = true
                    val click = curIndex.value != index
                    if (click) {
                        curIndex.value = index
                        // isChanged only ever moves to true here; nothing in this class clears it.
                        if (!isChanged.value) {
                            isChanged.value = true
                        }
                    }
                    this@AlphaClickFactory.onClick(index, item)
                }
                // indication is null, so no ripple is drawn; the visible press response comes from
                // the alpha chained at the end.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled && !clicked.value,
                    onClick = onClick
                )
            } else {
                val onClick = {
                    val click = curIndex.value != index
                    if (click) {
                        curIndex.value = index
                        if (!isChanged.value) {
                            isChanged.value = true
                        }
                    }
                    this@AlphaClickFactory.onClick(index, item)
                }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = onClick
                )
            }

        }
        // then places the click handling before the alpha modifier in the chain.
        return clickEvent then Modifier.alpha(
            interactionSource.autoPressAlpha()
        )
    }
}
