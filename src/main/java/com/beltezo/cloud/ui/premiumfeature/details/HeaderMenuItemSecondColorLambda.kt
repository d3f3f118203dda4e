/*
 * Pointer callback that sets both colour states to the second colour of their pairs on each event.
 * HeaderMenuItemFirstColorLambda writes the first colours.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange

internal class HeaderMenuItemSecondColorLambda(
    private val circleBgColor: MutableState<Color>,
    private val circleBgColorPair: Pair<Color, Color>,
    private val textColor: MutableState<Color>,
    private val textColorPair: Pair<Color, Color>
) : (PointerInputChange) -> Unit {
    /**
     * The event itself is ignored, and both states are written on every call.
     */
    override fun invoke(it: PointerInputChange) {
        circleBgColor.value = circleBgColorPair.second
        textColor.value = textColorPair.second
    }
}
