/*
 * Pointer callback that sets both colour states to the first colour of their pairs on each event
 * it receives. HeaderMenuItemSecondColorLambda writes the second colours instead.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange

internal class HeaderMenuItemFirstColorLambda(
    private val circleBgColor: MutableState<Color>,
    private val circleBgColorPair: Pair<Color, Color>,
    private val textColor: MutableState<Color>,
    private val textColorPair: Pair<Color, Color>
) : (PointerInputChange) -> Unit {
    /**
     * The pointer change is not read, so every event of any kind reassigns the same two colours.
     */
    override fun invoke(it: PointerInputChange) {
        circleBgColor.value = circleBgColorPair.first
        textColor.value = textColorPair.first
    }
}
