/*
 * Clears focus from the modified element once the soft keyboard, having appeared during the
 * current focus, is hidden again. Focus events drive two remembered flags. While focused, IME
 * visibility is read and a keyed effect reacts to each change.
 */
package com.ixterio.compose.ext

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager

object ClearFocusOnKeyboardDismissModifier {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun Modifier.invoke() = run {
        var isFocused by remember { mutableStateOf(false) }
        var keyboardAppearedSinceLastFocused by remember { mutableStateOf(false) }
        if (isFocused) {
            val imeIsVisible = WindowInsets.isImeVisible
            val focusManager = LocalFocusManager.current
            // Keyed on visibility, so it reruns on every show or hide. If the element gains focus
            // with the keyboard hidden, nothing happens until the keyboard opens and then closes.
            LaunchedEffect(imeIsVisible) {
                if (imeIsVisible) {
                    keyboardAppearedSinceLastFocused = true
                } else if (keyboardAppearedSinceLastFocused) {
                    focusManager.clearFocus()
                }
            }
        }
        this.onFocusEvent {
            if (isFocused != it.isFocused) {
                isFocused = it.isFocused
                if (isFocused) {
                    // Resetting on each new focus keeps a keyboard show from an earlier focus from
                    // triggering a clear.
                    keyboardAppearedSinceLastFocused = false
                }
            }
        }
    }
}
