/*
 * Text-layout callback whose invoke discards the result and does nothing.
 */
package com.ixterio.compose.components

import androidx.compose.ui.text.TextLayoutResult

internal object TextLayoutNoOpB : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
    }
}
