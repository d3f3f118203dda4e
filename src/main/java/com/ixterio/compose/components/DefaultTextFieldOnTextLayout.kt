/*
 * Text-layout callback that ignores each TextLayoutResult it receives.
 */
package com.ixterio.compose.components

import androidx.compose.ui.text.TextLayoutResult

internal object DefaultTextFieldOnTextLayout : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
    }
}
