/*
 * Turns a tap on a card into navigation. invoke adds clickable to the given Modifier, and when the
 * model has a scoreUrl, a tap asks CulEngine.router to open it with the stored context. With
 * throttling on, a remembered clicked flag turns the clickable off after each tap, and a
 * LaunchedEffect clears the flag after throttleTime milliseconds. With throttling off, every
 * enabled tap goes straight through.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.Context
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.ixterio.cometengine.core.CulEngine
import kotlinx.coroutines.delay
import unnamed.FinancialScoreCardModel

class CardThrottleClickModifier(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val cardModel: FinancialScoreCardModel,
    private val context: Context,
) {
    @Composable
    fun invoke(composed: Modifier): Modifier = if (enabledThrottle) {
        // remember keeps the flag across recompositions, and it is true only between a tap and the
        // end of the delay.
        var clicked by remember { mutableStateOf(false) }
        // Re-enables the click after the throttle time has passed
        LaunchedEffect(clicked) {
            if (clicked) {
                delay(throttleTime)
                // clicked is always true here, so this sets it to false. That change restarts the
                // effect, which then does nothing until the next tap.
                clicked = !clicked
            }
        }
        composed.clickable(
            enabled = enabled && !clicked,
            onClickLabel = null,
            interactionSource = interactionSource,
            indication = indication,
            role = null,
            onClick = {
                clicked = true

                cardModel.scoreUrl?.let {
                    // A null scoreUrl still starts the throttle window but opens nothing.
                    CulEngine.router.openPage(context, it)
                }
            },
        )
    } else {
        composed.clickable(
            enabled = enabled,
            onClickLabel = null,
            interactionSource = interactionSource,
            indication = indication,
            role = null,
            onClick = {
                cardModel.scoreUrl?.let {
                    CulEngine.router.openPage(context, it)
                }
            },
        )
    }
}
