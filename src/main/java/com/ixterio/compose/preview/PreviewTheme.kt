/*
 * Wraps preview content in suiTheme and records in a global flag that a preview has run.
 */
package com.ixterio.compose.preview

import androidx.compose.runtime.Composable
import com.pritaro.ui.suiTheme

var previewActive = false

@Composable
fun SuiPreviewTheme(content: @Composable () -> Unit) {
    // Set on every composition and never reset here, so isPreviewActive stays true afterwards.
    previewActive = true
    suiTheme {
        content()
    }
}

fun isPreviewActive(): Boolean {
    return previewActive
}
