/*
 * Shrinks overflowing text step by step: each overflowing layout result cuts the shared font size
 * by 10% (20, 18, 16.2), and a fitting one sets the ready flag.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class OverflowFontShrinker(
    private val fontSize: MutableState<Float>,
    private val readToDraw: MutableState<Boolean>
) : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
        if (it.didOverflowWidth) {
            fontSize.value = fontSize.value * 0.9f
        } else {
            readToDraw.value = true
        }
    }
}
